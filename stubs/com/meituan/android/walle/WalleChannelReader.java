/*
 * Stand-in for Walle's channel reader (com.meituan.android.walle:library, not served): the real one reads the
 * channel written into the APK's signing block. The app here runs from no signed APK, so no channel was written
 * and the reader answers null, as the real one does for an APK without a channel (callers fall back to
 * "app_default").
 */
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
