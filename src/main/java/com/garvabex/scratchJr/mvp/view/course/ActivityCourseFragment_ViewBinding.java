/*
 * ButterKnife binding for ActivityCourseFragment: the constructor assigns the course list and
 * refresh layout from the given view, and unbind clears them once.
 */
package com.garvabex.scratchJr.mvp.view.course;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvabex.scratchJr.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class ActivityCourseFragment_ViewBinding implements Unbinder {
  private ActivityCourseFragment target;

  @UiThread
  public ActivityCourseFragment_ViewBinding(ActivityCourseFragment target, View source) {
    this.target = target;

    // Throws at bind time if either id is missing or its view has another type.
    target.mCourseListRecycleView = Utils.findRequiredViewAsType(source, R.id.course_list_recycleview, "field 'mCourseListRecycleView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    ActivityCourseFragment target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCourseListRecycleView = null;
    target.mRefreshLayout = null;
  }
}
