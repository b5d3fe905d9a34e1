/*
 * Profile tab that switches between a signed-in menu and a login entry. initData looks up the four
 * views and sets click handlers that each log a button name through mPageTracker and then open a
 * screen. showUser reads login state and phone number from UserHelper and sets the label text and
 * view visibilities; it runs from loadData and again on each resume once the views exist.
 */
package com.garvabex.scratchJr.mvp.view.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.base.BaseFragment;
import com.garvabex.scratchJr.mvp.view.AboutActivity;
import com.garvabex.scratchJr.mvp.view.login.LoginActivity;
import com.garvabex.scratchJr.mvp.view.user.AccountManageActivity;
import com.garvabex.scratchJr.mvp.view.user.UserInfoActivity;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.utils.helper.ActivityLaunch;

/**
 * 我的：孩子资料、账号管理、关于我们；未登录时为登录入口
 */
public class MineFragment extends BaseFragment {

    /**
     * Returned by getPageName as this page's name.
     */
    private static final String PAGE_NAME = "personal_page";

    private TextView tv_user;
    private View tv_child_info;
    private View tv_account;
    private View btn_login;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initData() {
        View root = getMainView();
        tv_user = root.findViewById(R.id.tv_user);
        tv_child_info = root.findViewById(R.id.tv_child_info);
        tv_account = root.findViewById(R.id.tv_account);
        btn_login = root.findViewById(R.id.btn_login);

        // Starts UserInfoActivity with 1 under the bundle key "type".
        tv_child_info.setOnClickListener(v -> {
            mPageTracker.buttonClick("child_info");
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            ActivityLaunch.builder(this).setLaunchActivity(UserInfoActivity.class).setBundle(bundle).build().start();
        });
        tv_account.setOnClickListener(v -> {
            mPageTracker.buttonClick("account_manage");
            ActivityLaunch.builder(this).setLaunchActivity(AccountManageActivity.class).build().start();
        });
        // The about row is shown in both states, so it needs no field for visibility changes.
        root.findViewById(R.id.tv_about).setOnClickListener(v -> {
            mPageTracker.buttonClick("about");
            ActivityLaunch.builder(this).setLaunchActivity(AboutActivity.class).build().start();
        });
        btn_login.setOnClickListener(v -> {
            mPageTracker.buttonClick("login");
            ActivityLaunch.builder(this).setLaunchActivity(LoginActivity.class).build().start();
        });
    }

    @Override
    public void loadData() {
        showUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check skips the refresh while initData has not yet found the views; otherwise
        // each return to this page re-reads login state, for example after LoginActivity closes.
        if (tv_user != null) {
            showUser();
        }
    }

    /**
     * 按登录状态显示入口
     */
    private void showUser() {
        // Label choice: not logged in shows mine_not_login; logged in with an empty phone shows
        // mine_logged_in; logged in with a phone number shows that number.
        boolean isLogin = UserHelper.getInstance().isLogin();
        String phone = UserHelper.getInstance().getUser().getPhoneNumber();
        tv_user.setText(!isLogin ? getString(R.string.mine_not_login)
                : TextUtils.isEmpty(phone) ? getString(R.string.mine_logged_in) : phone);
        // The child-info and account rows and the login button use opposite conditions, so only
        // one group is visible at a time.
        tv_child_info.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        tv_account.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        btn_login.setVisibility(isLogin ? View.GONE : View.VISIBLE);
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}
