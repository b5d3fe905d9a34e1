/*
 * ButterKnife binding for VideoListActivity that fills its list and refresh layout fields and
 * nulls them on unbind.
 */
package com.garvabex.scratchJr.mvp.view.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.widget.refresh.HTRefreshLayout;

public class VideoListActivity_ViewBinding implements Unbinder {
  private VideoListActivity target;

  public VideoListActivity_ViewBinding(VideoListActivity target) {
    // Searches the window decor view, which holds the content only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public VideoListActivity_ViewBinding(VideoListActivity target, View source) {
    this.target = target;

    // Throws if either id is absent or its view has another type.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", HTRefreshLayout.class);
  }

  @Override
  public void unbind() {
    VideoListActivity target = this.target;
    // A repeat unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.refresh_layout = null;
  }
}
