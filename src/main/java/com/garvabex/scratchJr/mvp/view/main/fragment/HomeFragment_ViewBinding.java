/*
 * ButterKnife binding for HomeFragment: the constructor assigns ten view fields from the
 * fragment's root view and wires three click targets to fragment methods, keeping each clicked
 * view in a field of its own. unbind nulls the fragment's fields, then uses those stored views to
 * detach the listeners, so the old views no longer reach the fragment. Each required lookup throws
 * at bind time if its id is missing or the view has the wrong type, and unbind may run only once.
 */
package com.garvabex.scratchJr.mvp.view.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.widget.refresh.HTRefreshLayout;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    /**
     * These three fields hold the clickable views so unbind can remove their listeners without
     * searching the layout again.
     */
    private View btnClassWorksView;

    private View btnMyWorksView;

    /**
     * tv_more has no field on the fragment, so this is the only handle unbind has on it.
     */
    private View tvMoreView;

    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", HTRefreshLayout.class);
        target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", NestedScrollView.class);
        target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.ll_maker = Utils.findRequiredViewAsType(source, R.id.ll_maker, "field 'll_maker'", LinearLayout.class);
        target.maker_recycler_view = Utils.findRequiredViewAsType(source, R.id.maker_recycler_view, "field 'maker_recycler_view'", RecyclerView.class);
        // The untyped lookup is used because the same view serves both the typed field and the
        // click listener.
        view = Utils.findRequiredView(source, R.id.btn_class_works, "field 'btn_class_works' and method 'classWorks'");
        target.btn_class_works = Utils.castView(view, R.id.btn_class_works, "field 'btn_class_works'", ImageView.class);
        btnClassWorksView = view;
        // DebouncingOnClickListener drops a repeat click that arrives before it re-enables itself,
        // so a fast double tap runs classWorks once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.classWorks();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_my_works, "field 'btn_my_works' and method 'btn_my_works'");
        target.btn_my_works = Utils.castView(view, R.id.btn_my_works, "field 'btn_my_works'", ImageView.class);
        btnMyWorksView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_my_works();
            }
        });
        target.ll_parent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'll_parent'", LinearLayout.class);
        target.parent_recycler_view = Utils.findRequiredViewAsType(source, R.id.parent_recycler_view, "field 'parent_recycler_view'", RecyclerView.class);
        // tv_more is looked up only for its click handler; there is no fragment field to assign.
        view = Utils.findRequiredView(source, R.id.tv_more, "method 'more'");
        tvMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.more();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.refresh_layout = null;
        target.scroll_view = null;
        target.rl_title = null;
        target.banner = null;
        target.ll_maker = null;
        target.maker_recycler_view = null;
        target.btn_class_works = null;
        target.btn_my_works = null;
        target.ll_parent = null;
        target.parent_recycler_view = null;

        // Removing the listeners drops the anonymous classes, which capture target, so the views
        // no longer keep the fragment reachable.
        btnClassWorksView.setOnClickListener(null);
        btnClassWorksView = null;
        btnMyWorksView.setOnClickListener(null);
        btnMyWorksView = null;
        tvMoreView.setOnClickListener(null);
        tvMoreView = null;
    }
}
