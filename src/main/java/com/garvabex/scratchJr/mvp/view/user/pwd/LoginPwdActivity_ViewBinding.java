/*
 * Connects LoginPwdActivity to its layout. The constructor finds the two password fields, the two
 * eye icons and the finish button. Clicks on either icon go to eyeClick with the clicked view, and
 * clicks on the finish button go to the no-argument click, each through DebouncingOnClickListener
 * so rapid repeat clicks are dropped. unbind clears the fields and listeners once and throws
 * IllegalStateException on a second call.
 */
package com.garvabex.scratchJr.mvp.view.user.pwd;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvabex.scratchJr.R;
import com.garvabex.widget.ClickTextView;
import com.garvabex.widget.edit.FilterEditView;

public class LoginPwdActivity_ViewBinding implements Unbinder {
  private LoginPwdActivity target;

  /**
   * view7f080268, view7f080258 and view7f080380 keep the clickable views so unbind can remove
   * their listeners.
   */
  private View view7f080268;

  private View view7f080258;

  private View view7f080380;

  public LoginPwdActivity_ViewBinding(LoginPwdActivity target) {
    // Binds against the window's decor view, so the content view has to be set first.
    this(target, target.getWindow().getDecorView());
  }

  public LoginPwdActivity_ViewBinding(final LoginPwdActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type throws here, naming the field, instead of leaving it null.
    target.et_login_pwd = Utils.findRequiredViewAsType(source, R.id.et_login_pwd, "field 'et_login_pwd'", FilterEditView.class);
    target.et_again_login_pwd = Utils.findRequiredViewAsType(source, R.id.et_again_login_pwd, "field 'et_again_login_pwd'", FilterEditView.class);
    view = Utils.findRequiredView(source, R.id.iv_eye, "field 'iv_eye' and method 'eyeClick'");
    target.iv_eye = Utils.castView(view, R.id.iv_eye, "field 'iv_eye'", ImageView.class);
    view7f080268 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.eyeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_again_eye, "field 'iv_again_eye' and method 'eyeClick'");
    target.iv_again_eye = Utils.castView(view, R.id.iv_again_eye, "field 'iv_again_eye'", ImageView.class);
    view7f080258 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.eyeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btn_finish' and method 'click'");
    target.btn_finish = Utils.castView(view, R.id.btn_finish, "field 'btn_finish'", ClickTextView.class);
    view7f080380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // click takes no view, so the clicked view is not forwarded.
        target.click();
      }
    });
  }

  @Override
  public void unbind() {
    LoginPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first, so a repeated unbind is caught by the null check above.
    this.target = null;

    target.et_login_pwd = null;
    target.et_again_login_pwd = null;
    target.iv_eye = null;
    target.iv_again_eye = null;
    target.btn_finish = null;

    view7f080268.setOnClickListener(null);
    view7f080268 = null;
    view7f080258.setOnClickListener(null);
    view7f080258 = null;
    view7f080380.setOnClickListener(null);
    view7f080380 = null;
  }
}
