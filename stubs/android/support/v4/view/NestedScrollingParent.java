/*
 * Stand-in (jetifier substitute) for the Android Support Library class of this name, which Google's repository
 * serves and Maven Central does not: SmartRefreshLayout (io.github.scwang90:refresh-layout-kernel, the only served
 * build) is compiled against the support library and names it. It hands on to the AndroidX interface.
 */
package android.support.v4.view;

public interface NestedScrollingParent extends androidx.core.view.NestedScrollingParent {
}
