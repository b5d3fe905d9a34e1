/*
 * ButterKnife binding that fills CourseListActivity's refresh layout, list and switch view from
 * its layout and nulls them on unbind, which may run only once.
 */
package com.garvabex.scratchJr.mvp.view.course;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.widget.refresh.HTRefreshLayout;

public class CourseListActivity_ViewBinding implements Unbinder {
  private CourseListActivity target;

  @UiThread
  public CourseListActivity_ViewBinding(CourseListActivity target) {
    // Uses the window decor view as the search root, so this must run after the activity has set
    // its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseListActivity_ViewBinding(CourseListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not the requested class, so a layout
    // change shows up at bind time.
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", HTRefreshLayout.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.switch_view = Utils.findRequiredViewAsType(source, R.id.switch_view, "field 'switch_view'", CourseListSwitchView.class);
  }

  @Override
  public void unbind() {
    CourseListActivity target = this.target;
    // Calling unbind a second time throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh_layout = null;
    target.recycler_view = null;
    target.switch_view = null;
  }
}
