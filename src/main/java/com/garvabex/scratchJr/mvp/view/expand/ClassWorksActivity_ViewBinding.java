/*
 * ButterKnife binding for ClassWorksActivity that fills the top background image, refresh layout
 * and list from the layout and clears them in unbind.
 */
package com.garvabex.scratchJr.mvp.view.expand;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.widget.refresh.HTRefreshLayout;

public class ClassWorksActivity_ViewBinding implements Unbinder {
  private ClassWorksActivity target;

  public ClassWorksActivity_ViewBinding(ClassWorksActivity target) {
    // The decor view is the search root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public ClassWorksActivity_ViewBinding(ClassWorksActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes these lookups throw at bind time.
    target.iv_top_bg = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'iv_top_bg'", ImageView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", HTRefreshLayout.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ClassWorksActivity target = this.target;
    // Guards against a double unbind, which throws once target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_top_bg = null;
    target.refresh_layout = null;
    target.recycler_view = null;
  }
}
