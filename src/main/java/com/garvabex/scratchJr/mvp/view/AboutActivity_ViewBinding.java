/*
 * Binds AboutActivity's views with ButterKnife. It finds three text views and the ll_attention
 * container in a source view, stores them in the activity's fields and routes clicks on the
 * container to openWechat. unbind reverses all of this once.
 */
package com.garvabex.scratchJr.mvp.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvabex.scratchJr.R;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    /**
     * Kept so unbind can remove the click listener that refers back to the activity.
     */
    private View llAttentionView;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target) {
        // Uses the window's decor view as the search root, so it must run after the activity has
        // set its content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, and the
        // quoted text names the field in that error.
        target.tv_protocol = Utils.findRequiredViewAsType(source,
                R.id.tv_protocol, "field 'tv_protocol'", TextView.class);
        target.tv_version_name = Utils.findRequiredViewAsType(source,
            R.id.tv_version_name, "field 'tv_version_name'", TextView.class);
        target.tv_attention = Utils.findRequiredViewAsType(source,
            R.id.tv_attention, "field 'tv_attention'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.ll_attention, "method 'openWechat'");
        llAttentionView = view;
        // ButterKnife's debouncing listener ignores repeated clicks arriving in quick succession
        // before calling the target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openWechat();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        if (target == null) {
            // A second unbind fails here, because target was cleared by the first call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_protocol = null;
        target.tv_version_name = null;
        target.tv_attention = null;

        // Removes the listener, which captures the activity, before dropping the view reference.
        llAttentionView.setOnClickListener(null);
        llAttentionView = null;
    }
}
