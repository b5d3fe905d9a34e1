/*
 * Binds UserInfoActivity's form views into its fields and sends taps on the next button and the
 * birthday row to its click method. Each view is looked up by id under a root, and both clickable
 * views are kept in fields so unbind can detach their listeners. unbind clears every bound field
 * on the activity, then removes the listeners.
 */
package com.garvabex.scratchJr.mvp.view.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvabex.scratchJr.R;
import com.garvabex.widget.ClickTextView;
import com.garvabex.widget.edit.FilterEditView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View view2131296386;

  private View view2131296656;

  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // With no root given, the activity's decor view is used, so ids are searched across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing or its view is not the expected class, so
    // a layout mismatch fails when binding starts.
    target.radio_group = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radio_group'", RadioGroup.class);
    target.rb_1 = Utils.findRequiredViewAsType(source, R.id.rb_1, "field 'rb_1'", RadioButton.class);
    target.rb_2 = Utils.findRequiredViewAsType(source, R.id.rb_2, "field 'rb_2'", RadioButton.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", FilterEditView.class);
    target.et_nickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'et_nickname'", FilterEditView.class);
    target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
    target.iv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
    // btn_next is both a field and a click source, so it is found once, cast for the field and
    // then given the listener.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'click'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", ClickTextView.class);
    view2131296386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The birthday row has no field; it is bound only for clicks.
    view = Utils.findRequiredView(source, R.id.ll_birthday, "method 'click'");
    view2131296656 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the fields be cleared after this.target is nulled, and a second call fails
    // the null check.
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields keeps it from holding views after unbinding; touching
    // them later throws NullPointerException.
    target.radio_group = null;
    target.rb_1 = null;
    target.rb_2 = null;
    target.et_name = null;
    target.et_nickname = null;
    target.tv_birthday = null;
    target.iv_arrow = null;
    target.btn_next = null;

    // Removing the listeners drops the anonymous classes that hold the activity.
    view2131296386.setOnClickListener(null);
    view2131296386 = null;
    view2131296656.setOnClickListener(null);
    view2131296656 = null;
  }
}
