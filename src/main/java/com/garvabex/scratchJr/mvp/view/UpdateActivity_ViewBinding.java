/*
 * ButterKnife binding that finds UpdateActivity's progress bar and Lottie loading animation,
 * assigns them to its fields, and clears them again on unbind.
 */
package com.garvabex.scratchJr.mvp.view;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.garvabex.scratchJr.R;

public class UpdateActivity_ViewBinding implements Unbinder {
    private UpdateActivity target;

    @UiThread
    public UpdateActivity_ViewBinding(UpdateActivity target) {
        // Binds against the window decor view, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdateActivity_ViewBinding(UpdateActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // named type.
        target.progress_bar = Utils.findRequiredViewAsType(source,
                R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
        target.loading_anim = Utils.findRequiredViewAsType(source,
                R.id.loading_anim, "field 'loading_anim'", LottieAnimationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds target already null and throws instead of passing silently.
        UpdateActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.progress_bar = null;
        target.loading_anim = null;
    }
}
