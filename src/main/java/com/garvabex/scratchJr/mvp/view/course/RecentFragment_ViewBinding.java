/*
 * Binds eight view fields of RecentFragment to their views by id and releases them again. The
 * constructor looks up each view in source and assigns it to the target. unbind clears the stored
 * target first and then nulls every field, so it can be called only once; a second call throws.
 */
package com.garvabex.scratchJr.mvp.view.course;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garvabex.scratchJr.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class RecentFragment_ViewBinding implements Unbinder {
  private RecentFragment target;

  @UiThread
  public RecentFragment_ViewBinding(RecentFragment target, View source) {
    this.target = target;

    // Each lookup needs the id to be present in source with the stated type. The quoted text names
    // the field in the failure message.
    target.mSelectCourseCategoryBtn = Utils.findRequiredViewAsType(source, R.id.select_course_category_btn, "field 'mSelectCourseCategoryBtn'", RelativeLayout.class);
    target.mCourseListRecycleView = Utils.findRequiredViewAsType(source, R.id.course_list_recycleview, "field 'mCourseListRecycleView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mCourseCategoryDisplayTv = Utils.findRequiredViewAsType(source, R.id.course_category_display_tv, "field 'mCourseCategoryDisplayTv'", TextView.class);
    target.mCategoryRedDotsView = Utils.findRequiredViewAsType(source, R.id.catetory_red_dots_view, "field 'mCategoryRedDotsView'", SimpleDraweeView.class);
    target.mNextCategoryTipsView = Utils.findRequiredViewAsType(source, R.id.next_category_tips_view, "field 'mNextCategoryTipsView'", RelativeLayout.class);
    target.mUserPollInfoView = Utils.findRequiredViewAsType(source, R.id.user_poll_info_view, "field 'mUserPollInfoView'", RelativeLayout.class);
    target.mRecentScrollView = Utils.findRequiredViewAsType(source, R.id.recent_scrollview, "field 'mRecentScrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    RecentFragment target = this.target;
    // A null target marks a finished unbind, so a repeated unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so this binder no longer holds the
    // fragment.
    this.target = null;

    target.mSelectCourseCategoryBtn = null;
    target.mCourseListRecycleView = null;
    target.mRefreshLayout = null;
    target.mCourseCategoryDisplayTv = null;
    target.mCategoryRedDotsView = null;
    target.mNextCategoryTipsView = null;
    target.mUserPollInfoView = null;
    target.mRecentScrollView = null;
  }
}
