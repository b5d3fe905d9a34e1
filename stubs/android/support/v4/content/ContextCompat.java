/*
 * Stand-in (jetifier substitute) for the Android Support Library class of this name, which Google's repository
 * serves and Maven Central does not: SmartRefreshLayout (io.github.scwang90:refresh-layout-kernel, the only served
 * build) is compiled against the support library and names it. The called member hands on to AndroidX ContextCompat.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
