/*
 * Stand-in (jetifier substitute) for the Android Support Library class of this name, which Google's repository
 * serves and Maven Central does not: SmartRefreshLayout (io.github.scwang90:refresh-layout-kernel, the only served
 * build) is compiled against the support library and names it. The called member hands on to AndroidX ViewCompat.
 */
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static boolean isNestedScrollingEnabled(View view) {
        return androidx.core.view.ViewCompat.isNestedScrollingEnabled(view);
    }
}
