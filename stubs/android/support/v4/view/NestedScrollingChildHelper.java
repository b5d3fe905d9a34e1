/*
 * Stand-in (jetifier substitute) for the Android Support Library class of this name, which Google's repository
 * serves and Maven Central does not: SmartRefreshLayout (io.github.scwang90:refresh-layout-kernel, the only served
 * build) is compiled against the support library and names it. It hands on to the AndroidX helper.
 */
package android.support.v4.view;

import android.view.View;

public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {
    public NestedScrollingChildHelper(View view) {
        super(view);
    }
}
