/*
 * Stand-in (jetifier substitute) for the Android Support Library class of this name, which Google's repository
 * serves and Maven Central does not: SmartRefreshLayout (io.github.scwang90:refresh-layout-kernel, the only served
 * build) is compiled against the support library and names it. Reached only inside a CoordinatorLayout of the support library, which no AndroidX view is.
 */
package android.support.design.widget;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class AppBarLayout extends LinearLayout {
    public AppBarLayout(Context context) {
        super(context);
    }

    public abstract int getTotalScrollRange();

    public abstract void addOnOffsetChangedListener(OnOffsetChangedListener listener);

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }
}
