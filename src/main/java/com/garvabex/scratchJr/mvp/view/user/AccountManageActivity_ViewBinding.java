/*
 * Wires AccountManageActivity's password, cancellation and logout views to its click method. Each
 * listener forwards the tapped view, so click picks the action by id. The three views are kept in
 * fields so that unbind can detach their listeners later.
 */
package com.garvabex.scratchJr.mvp.view.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvabex.scratchJr.R;

public class AccountManageActivity_ViewBinding implements Unbinder {
  private AccountManageActivity target;

  private View view2131296658;

  private View view2131296669;

  private View view2131296383;

  public AccountManageActivity_ViewBinding(AccountManageActivity target) {
    // With no root given, the activity's decor view is used, so ids are searched across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public AccountManageActivity_ViewBinding(final AccountManageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, so a renamed or removed view
    // fails at binding time rather than on first tap.
    view = Utils.findRequiredView(source, R.id.ll_login_pwd, "method 'click'");
    view2131296669 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not open two screens
    // or dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cancellation, "method 'click'");
    view2131296658 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'click'");
    view2131296383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws instead of passing silently. Clearing target first makes any later
    // call fail this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    view2131296669.setOnClickListener(null);
    view2131296669 = null;
    view2131296658.setOnClickListener(null);
    view2131296658 = null;
    view2131296383.setOnClickListener(null);
    view2131296383 = null;
  }
}
