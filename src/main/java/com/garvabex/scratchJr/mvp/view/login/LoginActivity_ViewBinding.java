/*
 * Connects LoginActivity's fields to the views in its layout and sends clicks to its handler
 * methods. The constructor looks up each view by resource id, lets Utils throw on a missing or
 * wrongly typed view, and assigns it to the activity field. Clickable views also get a
 * DebouncingOnClickListener that calls titleClick, click or login, and are kept in the view fields
 * so unbind can remove those listeners. unbind works once; it clears every field both on the
 * activity and here.
 */
package com.garvabex.scratchJr.mvp.view.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.garvabex.scratchJr.R;
import com.garvabex.widget.ClickTextView;
import com.garvabex.widget.edit.FilterEditView;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which also marks the binding as used up.
   */
  private LoginActivity target;

  /**
   * Each of these fields keeps one clickable view found in the constructor, only so unbind can
   * detach its listener.
   */
  private View view7f0800b1;

  private View view7f080102;

  private View view7f080146;

  private View view7f0800ad;

  private View view7f0800aa;

  private View view7f0800bb;

  private View view7f0800b5;

  private View view7f0800a9;

  /**
   * Binds against the activity's decor view, so every id must exist somewhere in its window.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in sequence; the first missing required view throws and leaves later fields
   * unassigned.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // iv_back and btn_skip share titleClick, which tells them apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'titleClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view7f0800b1 = view;
    // The debouncing listener suppresses repeat taps in quick succession before forwarding to the
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.titleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_skip, "field 'btn_skip' and method 'titleClick'");
    target.btn_skip = Utils.castView(view, R.id.btn_skip, "field 'btn_skip'", TextView.class);
    view7f080102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.titleClick(p0);
      }
    });
    // Views with no click handler are found and cast in one call.
    target.iv_title = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'iv_title'", ImageView.class);
    target.tv_title_tip = Utils.findRequiredViewAsType(source, R.id.tv_title_tip, "field 'tv_title_tip'", TextView.class);
    // Form controls all go to click(), so a new control there needs a listener here and a case in
    // that switch.
    view = Utils.findRequiredView(source, R.id.btn_country_code, "field 'btn_country_code' and method 'click'");
    target.btn_country_code = Utils.castView(view, R.id.btn_country_code, "field 'btn_country_code'", TextView.class);
    view7f080146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.et_phone_num = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'et_phone_num'", FilterEditView.class);
    target.ll_pwd_login = Utils.findRequiredViewAsType(source, R.id.ll_pwd_login, "field 'll_pwd_login'", LinearLayout.class);
    target.et_login_pwd = Utils.findRequiredViewAsType(source, R.id.et_login_pwd, "field 'et_login_pwd'", FilterEditView.class);
    view = Utils.findRequiredView(source, R.id.iv_eye, "field 'iv_eye' and method 'click'");
    target.iv_eye = Utils.castView(view, R.id.iv_eye, "field 'iv_eye'", ImageView.class);
    view7f0800bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.ll_sms_login = Utils.findRequiredViewAsType(source, R.id.ll_sms_login, "field 'll_sms_login'", LinearLayout.class);
    target.et_sms_code = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'et_sms_code'", FilterEditView.class);
    view = Utils.findRequiredView(source, R.id.btn_auth_code, "field 'btn_auth_code' and method 'click'");
    target.btn_auth_code = Utils.castView(view, R.id.btn_auth_code, "field 'btn_auth_code'", ClickTextView.class);
    view7f0800ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_login, "field 'btn_change_login' and method 'click'");
    target.btn_change_login = Utils.castView(view, R.id.btn_change_login, "field 'btn_change_login'", ClickTextView.class);
    view7f0800aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forget_pwd, "field 'btn_forget_pwd' and method 'click'");
    target.btn_forget_pwd = Utils.castView(view, R.id.btn_forget_pwd, "field 'btn_forget_pwd'", ClickTextView.class);
    view7f0800b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.check_anim = Utils.findRequiredViewAsType(source, R.id.check_anim, "field 'check_anim'", LottieAnimationView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.tv_protocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tv_protocol'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'login'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", ClickTextView.class);
    view7f0800a9 = view;
    // login() takes no view argument because only this button calls it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields; code reaching them after this must null-check, as
    // LoginActivity's posted runnable, listener and onDestroy do.
    target.iv_back = null;
    target.btn_skip = null;
    target.iv_title = null;
    target.tv_title_tip = null;
    target.btn_country_code = null;
    target.et_phone_num = null;
    target.ll_pwd_login = null;
    target.et_login_pwd = null;
    target.iv_eye = null;
    target.ll_sms_login = null;
    target.et_sms_code = null;
    target.btn_auth_code = null;
    target.btn_change_login = null;
    target.btn_forget_pwd = null;
    target.check_anim = null;
    target.checkbox = null;
    target.tv_protocol = null;
    target.btn_login = null;

    // Each listener is removed before its reference is dropped, so the view no longer holds the
    // activity through the anonymous listener.
    view7f0800b1.setOnClickListener(null);
    view7f0800b1 = null;
    view7f080102.setOnClickListener(null);
    view7f080102 = null;
    view7f080146.setOnClickListener(null);
    view7f080146 = null;
    view7f0800bb.setOnClickListener(null);
    view7f0800bb = null;
    view7f0800ad.setOnClickListener(null);
    view7f0800ad = null;
    view7f0800aa.setOnClickListener(null);
    view7f0800aa = null;
    view7f0800b5.setOnClickListener(null);
    view7f0800b5 = null;
    view7f0800a9.setOnClickListener(null);
    view7f0800a9 = null;
  }
}
