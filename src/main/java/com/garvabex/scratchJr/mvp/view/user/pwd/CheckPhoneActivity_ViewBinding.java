/*
 * Connects CheckPhoneActivity to its layout. The constructor finds the eight annotated views in
 * the source view, casts each to its field type and stores it in the activity. It routes clicks on
 * the country code, code and next buttons to target.click through ButterKnife's
 * DebouncingOnClickListener, which drops rapid repeat clicks. unbind reverses this once, clearing
 * the fields and listeners; a second call throws IllegalStateException.
 */
package com.garvabex.scratchJr.mvp.view.user.pwd;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvabex.scratchJr.R;
import com.garvabex.widget.ClickTextView;
import com.garvabex.widget.edit.FilterEditView;

public class CheckPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as already released.
   */
  private CheckPhoneActivity target;

  /**
   * view7f080380, view7f080386 and view7f08037a keep the three clickable views so unbind can
   * detach their listeners after the activity's fields are nulled.
   */
  private View view7f080380;

  private View view7f080386;

  private View view7f08037a;

  public CheckPhoneActivity_ViewBinding(CheckPhoneActivity target) {
    // Uses the window's decor view as the root, so it must run after the activity's content view
    // is set.
    this(target, target.getWindow().getDecorView());
  }

  public CheckPhoneActivity_ViewBinding(final CheckPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when an id is missing or has
    // another type, instead of leaving the field null.
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    target.tv_phone_tip = Utils.findRequiredViewAsType(source, R.id.tv_phone_tip, "field 'tv_phone_tip'", TextView.class);
    target.ll_phone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'll_phone'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_country_code, "field 'btn_country_code' and method 'click'");
    target.btn_country_code = Utils.castView(view, R.id.btn_country_code, "field 'btn_country_code'", TextView.class);
    view7f080380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.et_phone_num = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'et_phone_num'", FilterEditView.class);
    target.et_sms_code = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'et_sms_code'", FilterEditView.class);
    view = Utils.findRequiredView(source, R.id.btn_auth_code, "field 'btn_auth_code' and method 'click'");
    target.btn_auth_code = Utils.castView(view, R.id.btn_auth_code, "field 'btn_auth_code'", ClickTextView.class);
    view7f080386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'click'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", ClickTextView.class);
    view7f08037a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CheckPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so any later unbind call hits the null check above.
    this.target = null;

    target.tv_tip = null;
    target.tv_phone_tip = null;
    target.ll_phone = null;
    target.btn_country_code = null;
    target.et_phone_num = null;
    target.et_sms_code = null;
    target.btn_auth_code = null;
    target.btn_next = null;

    view7f080380.setOnClickListener(null);
    view7f080380 = null;
    view7f080386.setOnClickListener(null);
    view7f080386 = null;
    view7f08037a.setOnClickListener(null);
    view7f08037a = null;
  }
}
