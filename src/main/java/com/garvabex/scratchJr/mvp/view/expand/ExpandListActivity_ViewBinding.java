/*
 * Links ExpandListActivity's annotated view fields and its back-button handler to views found
 * under a source view, and clears those links in unbind. Each lookup uses findRequiredView or
 * findRequiredViewAsType, so a missing id or a wrong view type fails during construction rather
 * than later. unbind works once, and a second call throws.
 */
package com.garvabex.scratchJr.mvp.view.expand;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.widget.refresh.HTRefreshLayout;

public class ExpandListActivity_ViewBinding implements Unbinder {
  private ExpandListActivity target;

  /**
   * Kept so that unbind can detach the back-button listener.
   */
  private View view7f090159;

  public ExpandListActivity_ViewBinding(ExpandListActivity target) {
    // The activity form looks views up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ExpandListActivity_ViewBinding(final ExpandListActivity target, View source) {
    this.target = target;

    View view;
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", RelativeLayout.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", HTRefreshLayout.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.tv_copyright = Utils.findRequiredViewAsType(source, R.id.tv_copyright, "field 'tv_copyright'", TextView.class);
    target.iv_title = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'iv_title'", ImageView.class);
    target.bg_expand_list = Utils.findRequiredViewAsType(source, R.id.bg_expand_list, "field 'bg_expand_list'", ImageView.class);
    target.bg_expand_list2 = Utils.findRequiredViewAsType(source, R.id.bg_expand_list2, "field 'bg_expand_list2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'backClick'");
    view7f090159 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls backClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
  }

  @Override
  public void unbind() {
    ExpandListActivity target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding these views after unbinding.
    target.ll_title = null;
    target.refresh_layout = null;
    target.recycler_view = null;
    target.tv_copyright = null;
    target.iv_title = null;
    target.bg_expand_list = null;
    target.bg_expand_list2 = null;

    view7f090159.setOnClickListener(null);
    view7f090159 = null;
  }
}
