/*
 * Main screen with four tab pages (home, course, expand, mine) in a ViewPager bound to a
 * TabLayout. initData builds the fragment list and adapter, adds a page listener that sends a
 * tab-click tracking event, binds the tabs and gives each one an icon layout, then registers for
 * EventBus events. onDestroy unregisters those events. Back presses return to page 0 and exit the
 * app only on a second press within three seconds. onNewIntent or launchPager can switch to a page
 * by index.
 */
package com.garvabex.scratchJr.mvp.view.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.garvabex.data_track.HTDataTrackKit;
import com.garvabex.framwork.widget.StatusBarManage;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.adapter.MainTabPagerAdapter;
import com.garvabex.scratchJr.base.BaseActivity;
import com.garvabex.scratchJr.base.BaseFragment;
import com.garvabex.scratchJr.bean.AppInstallEvent;
import com.garvabex.scratchJr.mvp.view.main.fragment.CourseFragment;
import com.garvabex.scratchJr.mvp.view.main.fragment.ExpandFragment;
import com.garvabex.scratchJr.mvp.view.main.fragment.HomeFragment;
import com.garvabex.scratchJr.mvp.view.main.fragment.MineFragment;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.scratchJr.utils.WAVAudioManage;
import com.garvabex.scratchJr.widget.toolbar.HTToolbar;
import com.garvabex.scratchjr.library.manager.IHTScratchjrService;
import com.garvabex.utils.helper.ActivityLaunch;
import com.garvabex.utils.helper.ActivityStackHelper;
import com.garvabex.utils.utils.FileUtils;
import com.garvabex.utils.utils.PhoneUtils;
import com.garvabex.utils.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  主页
 */
public class MainActivity extends BaseActivity {

    /**
     * Page name reported through getPageName.
     */
    private static final String PAGE_NAME = "home_base_page";

    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.view_pager)
    ViewPager view_pager;

    private MainTabPagerAdapter pagerAdapter;
    /**
     * Time in milliseconds of the last back press on page 0 that did not exit. It starts at 0, so
     * the first press always shows the prompt.
     */
    private long currTime;

    /**
     * Root content view of the window, looked up in initData so tab selection can set its
     * background.
     */
    private View content;

    @Override
    protected void initData() {
        content = findViewById(android.R.id.content);

        List<BaseFragment> fragments = new ArrayList<>();
        // This order fixes each page's index. onPageSelected, the icon array in createTabView and
        // onBackClick's page 0 all rely on home being 0 and mine being 3.
        fragments.add(HomeFragment.newInstance());
        fragments.add(CourseFragment.newInstance());
        fragments.add(ExpandFragment.newInstance());
        fragments.add(MineFragment.newInstance());

        pagerAdapter = new MainTabPagerAdapter(getSupportFragmentManager(), fragments);
        // With four pages, a limit of 4 keeps every other page alive, so switching tabs does not
        // rebuild any of them.
        view_pager.setOffscreenPageLimit(fragments.size());
        view_pager.setAdapter(pagerAdapter);
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                Map<String, Object> map = new HashMap<>();
                String jr_page;
                // Maps the selected index to the name sent in the tracking event. Any index above
                // 2 counts as "personal"; for example, 3 gives "personal".
                if (position ==0){
                    jr_page = "homePage";
                }else if (position ==1){
                    jr_page = "major";
                }else if (position ==2){
                    jr_page = "expand";
                }else {
                    jr_page = "personal";
                }
                // Login state is read when each page is selected, so it reflects the current user
                // at that moment.
                map.put("loginStatus", UserHelper.getInstance().isLogin());
                map.put("jr_page", jr_page);
                HTDataTrackKit.getInstance().trackEvent("jr_tabButton_click", map);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Creates one tab per adapter page, so this must run before createTabView, which works on
        // those tabs.
        tab_layout.setupWithViewPager(view_pager);
        tab_layout.setTabMode(TabLayout.MODE_FIXED);
        tab_layout.setTabGravity(TabLayout.GRAVITY_FILL);
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Applies the value from getStatusBarColor to the status bar each time a tab is
                // selected.
                StatusBarManage.setColor(MainActivity.this, getStatusBarColor());
                if (content != null) {
                    if (tab.getPosition() == tab_layout.getTabCount() - 1) {
                        content.setBackgroundResource(R.mipmap.bg_main2);
                    } else {
                        content.setBackgroundResource(R.mipmap.bg_main2);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Called after setupWithViewPager so the four tabs already exist when their custom views
        // are set.
        createTabView();
        // Registered last, after the views are ready. The sticky AppInstallEvent handler can still
        // receive an event posted before this point.
        EventBus.getDefault().register(this);
    }

    public void createTabView() {
        getResources().getStringArray(R.array.main_tab);
        int[] tabIcon = new int[]{R.drawable.selector_main_tab_home,
                R.drawable.selector_main_tab_course,
                R.drawable.selector_main_tab_expand,
                R.drawable.selector_main_tab_mine};

        // tabIcon is indexed by tab position, so the tab count must not exceed its four entries.
        // The loop stops at the first null tab, which leaves any later tabs without custom views.
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tab_layout.getTabAt(i);
            if (tabAt == null) {
                return;
            } else {
                tabAt.setCustomView(R.layout.layout_main_tab);
                ((ImageView) tabAt.getCustomView().findViewById(R.id.iv_tab_logo)).setImageResource(tabIcon[i]);
            }
        }
    }

    @Override
    public void onBackClick() {
        // On any page other than 0, back returns to page 0 instead of exiting.
        if (view_pager.getCurrentItem() == 0) {
            long time = System.currentTimeMillis();
            // Example: a press at 10,000 ms stores currTime. A second press at 12,500 ms gives
            // 2,500 < 3,000 and exits. A second press at 13,500 ms gives 3,500, which only
            // restarts the window.
            if (time - currTime < 3000) {
                // Audio, the service and pending toasts are released before the activity stack is
                // closed.
                WAVAudioManage.getInstance().release();
                IHTScratchjrService.recycle();
                ToastUtils.cancelAll();
                ActivityStackHelper.getSingle().exitApp();
            } else {
                currTime = time;
                ToastUtils.show(this, "再按一次退出App");
            }
        } else {
            view_pager.setCurrentItem(0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            // A missing "pager" extra defaults to page 0. Indexes at or above the tab count are
            // ignored.
            int pagerIndex = intent.getExtras().getInt("pager", 0);
            if (pagerIndex >= tab_layout.getTabCount()) {
                return;
            }
            view_pager.setCurrentItem(pagerIndex);
        }
    }

    /**
     * Starts this activity with the page index under the same "pager" key that onNewIntent reads.
     */
    public static void launchPager(Activity activity, int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("pager", index);
        ActivityLaunch.builder(activity)
                .setLaunchActivity(MainActivity.class)
                .setBundle(bundle)
                .build()
                .start();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    /**
     * Sticky, so the latest AppInstallEvent posted before registration is delivered on register.
     * It runs on the main thread and installs the file built from the event's path and name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void appInstall(AppInstallEvent event) {
        // A null event is ignored.
        if (event == null) return;
        PhoneUtils.installApk(getApplicationContext(), FileUtils.getFile(event.getPath(), event.getName()));
    }

    @Override
    protected HTToolbar getHTToolbar(HTToolbar.Builder builder) {
        return null;
    }

    /**
     * Value applied to the status bar on each tab selection.
     */
    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call at the end of initData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String getPageName() {
        return PAGE_NAME;
    }
}
