/*
 * Home page with a banner carousel, a two-column grid of maker videos and a two-column grid of
 * parent-course items, recoloring the title and status bars as the page scrolls. initData builds
 * the adapters over lists the fragment keeps, and loadData asks the presenter for all home data in
 * a single request. The result (action 257) refills each list in place, hides any section whose
 * data is null or empty, and then tracks which sections were shown. The first load,
 * pull-to-refresh and the retry view all go through loadData.
 */
package com.garvabex.scratchJr.mvp.view.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvabex.data_track.HTDataTrackKit;
import com.garvabex.framwork.request.HTImageLoad;
import com.garvabex.framwork.widget.StatusBarManage;
import com.garvabex.mvp.factory.RequiresPresenter;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.adapter.HomeBannerAdapter;
import com.garvabex.scratchJr.adapter.VideoListAdapter;
import com.garvabex.scratchJr.base.BaseFragment;
import com.garvabex.scratchJr.bean.BannerBean;
import com.garvabex.scratchJr.bean.VideoInfoBean;
import com.garvabex.scratchJr.entity.HomeEntity;
import com.garvabex.scratchJr.mvp.presenter.HomePresenter;
import com.garvabex.scratchJr.mvp.view.WebActivity;
import com.garvabex.scratchJr.mvp.view.expand.ClassWorksActivity;
import com.garvabex.scratchJr.mvp.view.expand.FreeDesignActivity;
import com.garvabex.scratchJr.mvp.view.home.ArticleDetailsActivity;
import com.garvabex.scratchJr.mvp.view.home.MakerListActivity;
import com.garvabex.scratchJr.mvp.view.home.VideoListActivity;
import com.garvabex.scratchJr.mvp.view.login.LoginActivity;
import com.garvabex.scratchJr.utils.CommonHelper;
import com.garvabex.scratchJr.utils.RouterHelper;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.scratchJr.widget.refresh.HTRefreshLayout;
import com.garvabex.utils.helper.ActivityLaunch;
import com.garvabex.utils.helper.LocalDisplayHelper;
import com.garvabex.utils.utils.ToastUtils;
import com.garvabex.widget.recycler_view.divider.GridDividerItemDecoration;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页
 */
@RequiresPresenter(HomePresenter.class)
public class HomeFragment extends BaseFragment<HomePresenter> implements NestedScrollView.OnScrollChangeListener {

    private static final String PAGE_NAME = "home_page";

    @BindView(R.id.refresh_layout)
    HTRefreshLayout refresh_layout;
    @BindView(R.id.scroll_view)
    NestedScrollView scroll_view;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.ll_maker)
    LinearLayout ll_maker;
    @BindView(R.id.maker_recycler_view)
    RecyclerView maker_recycler_view;
    @BindView(R.id.btn_class_works)
    ImageView btn_class_works;
    @BindView(R.id.btn_my_works)
    ImageView btn_my_works;
    @BindView(R.id.ll_parent)
    LinearLayout ll_parent;
    @BindView(R.id.parent_recycler_view)
    RecyclerView parent_recycler_view;

    //创客课视频数据源
    private ArrayList<VideoInfoBean> makerList;
    private VideoListAdapter makerListAdapter;
    private List<VideoInfoBean> parentList;
    private VideoListAdapter parentListAdapter;
    private HomeBannerAdapter bannerAdapter;
    /**
     * Read by the banner click handler by position, so it must hold exactly what bannerAdapter
     * shows.
     */
    private List<BannerBean> bannerList;
    //最终颜色
    private int changeColor;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initData() {
        changeColor = 0;
        // A pull reruns the full load; finishRefresh is called on both success and failure.
        refresh_layout.setOnRefreshListener(layout -> loadData());
        scroll_view.setOnScrollChangeListener(this);

        //创客课
        makerList = new ArrayList<>();
        makerListAdapter = new VideoListAdapter(getContext(), makerList);
        maker_recycler_view.setHasFixedSize(true);
        maker_recycler_view.setItemAnimator(new DefaultItemAnimator());
        maker_recycler_view.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // 15dp gap between the cells of the two-column grid.
        maker_recycler_view.addItemDecoration(new GridDividerItemDecoration(LocalDisplayHelper.getSingle().dp2px(15)));
        maker_recycler_view.setAdapter(makerListAdapter);
        // The whole maker list is sent with the clicked position, so the video list screen can
        // start at that item.
        makerListAdapter.setOnItemClickListener((view, position) -> {
            mPageTracker.cardShow("chuangke_video",position,makerList.get(position).getVideoName());
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            // makerList is declared as ArrayList because putParcelableArrayList requires one.
            bundle.putParcelableArrayList("videoList", makerList);
            ActivityLaunch.builder(this).setLaunchActivity(VideoListActivity.class).setBundle(bundle).build().start();
        });

        //亲子课
        parentList = new ArrayList<>();
        parentListAdapter = new VideoListAdapter(getContext(), parentList);
        parent_recycler_view.setHasFixedSize(true);
        parent_recycler_view.setItemAnimator(new DefaultItemAnimator());
        parent_recycler_view.setLayoutManager(new GridLayoutManager(getContext(), 2));
        parent_recycler_view.addItemDecoration(new GridDividerItemDecoration(LocalDisplayHelper.getSingle().dp2px(15)));
        parent_recycler_view.setAdapter(parentListAdapter);
        // Parent-course items open the article screen by the item's id only.
        parentListAdapter.setOnItemClickListener((view, position) -> {
            mPageTracker.cardShow("parent_class",position,parentList.get(position).getVideoName());
            Bundle bundle = new Bundle();
            bundle.putInt("id", parentList.get(position).getId());
            ActivityLaunch.builder(this).setLaunchActivity(ArticleDetailsActivity.class).setBundle(bundle).build().start();
        });

        //主页Banner
        bannerList = new ArrayList<>();
        // The adapter is given bannerList itself; onDataSuccess refills that list in place and
        // calls notifyDataSetChanged.
        bannerAdapter = new HomeBannerAdapter(bannerList);
        bannerAdapter.setOnBannerListener((data, position) -> {
            Map<String, Object> trackParam = new HashMap<>();
            trackParam.put("jr_banner_ID", bannerList.get(position).getId());
            // The tracked URL follows the same rule as the jump below: appJump 0 uses noAppUrl,
            // any other value uses androidUrl.
            trackParam.put("jr_banner_Url", bannerList.get(position).getAppJump() == 0 ? bannerList.get(position).getNoAppUrl() : bannerList.get(position).getAndroidUrl());
            trackParam.put("title", bannerList.get(position).getDataTitle());
            trackParam.put("loginStatus", UserHelper.getInstance().isLogin());
            HTDataTrackKit.getInstance().trackEvent("jr_homePage_banner_click", trackParam);
            // appJump 0 opens the URL inside WebActivity; any other value is resolved as an in-app
            // route.
            if (bannerList.get(position).getAppJump() == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("webUrl", bannerList.get(position).getNoAppUrl());
                ActivityLaunch.builder(this).setLaunchActivity(WebActivity.class).setBundle(bundle).build().start();
                return;
            }
            Intent intent = RouterHelper.getInstance().analyzeRoute(getContext(), bannerList.get(position).getAndroidUrl());
            if (intent != null && intent.getComponent() != null) {//未知路由不跳转
                startActivity(intent);
            }
        });
        // The banner follows this fragment's lifecycle, with pages spaced 15dp apart and a dot
        // indicator.
        banner.addBannerLifecycleObserver(this)
                .setAdapter(bannerAdapter)
                .setPageTransformer(new MarginPageTransformer(LocalDisplayHelper.getSingle().dp2px(15)))
                .setIndicator(new CircleIndicator(getContext()));

        // 作品
        HTImageLoad.getInstance().loadImage(btn_class_works, R.mipmap.bg_class_works,0, 200);
        HTImageLoad.getInstance().loadImage(btn_my_works, R.mipmap.bg_my_works,0, 200);
    }

    @Override
    public void loadData() {
        getMainView().showLoading();
        getPresenter().requestHomeData();
        // The stored scroll color is re-applied, so the bars keep matching the scroll position
        // after a reload.
        setColor(changeColor);
    }

    /**
     * 设置颜色
     *
     * @param color 颜色
     */
    private void setColor(int color) {
        changeColor = color;
        rl_title.setBackgroundColor(color);
        StatusBarManage.setColor(getMActivity(), color);
    }

    @OnClick(R.id.tv_more)
    void more() {
        ActivityLaunch.builder(this).setLaunchActivity(MakerListActivity.class).build().start();
    }

    @OnClick(R.id.btn_my_works)
    void btn_my_works() {
        // Tracked before the login check, so taps by logged-out users are counted too.
        mPageTracker.buttonClick("my_works");
        if (!UserHelper.getInstance().isLogin()) {
            ToastUtils.show(getContext(), "请先登录");
            // A plain start, not for a result, so returning from login does not reload this page
            // by itself.
            ActivityLaunch.builder(this).setLaunchActivity(LoginActivity.class).build().start();
            return;
        }
        ActivityLaunch.builder(this).setLaunchActivity(FreeDesignActivity.class).build().start();
    }

    @OnClick(R.id.btn_class_works)
    void classWorks() {
        mPageTracker.buttonClick("class_works");
        if (!UserHelper.getInstance().isLogin()) {
            ToastUtils.show(getContext(), "请先登录");
            ActivityLaunch.builder(this).setLaunchActivity(LoginActivity.class).build().start();
            return;
        }
        ActivityLaunch.builder(this).setLaunchActivity(ClassWorksActivity.class).build().start();
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Same scroll-to-color rule as the expand page: only the vertical offset and the toolbar
        // color feed CommonHelper.
        setColor(CommonHelper.getSingle().calcColor(getContext(), getResources().getColor(R.color.tool_bar), scrollY));
    }

    @Override
    public void onDataSuccess(int action, Object o) {
        super.onDataSuccess(action, o);
        // Ends the pull animation for any action, before the action is checked.
        refresh_layout.finishRefresh();
        switch (action) {
            case 257:
                //统计需要打点的模块内容
                StringBuilder mModule = new StringBuilder();

                HomeEntity entity = (HomeEntity) o;

                //Banner
                if (entity.getBannerList() == null || entity.getBannerList().size() < 1) {
                    banner.setVisibility(View.GONE);
                } else {
                    mModule.append("banner,");
                    banner.setVisibility(View.VISIBLE);

                    // Cleared and refilled instead of replaced, because the adapter holds this
                    // same list object.
                    bannerList.clear();
                    bannerList.addAll(entity.getBannerList());
                    bannerAdapter.notifyDataSetChanged();
                }

                //创客课
                if (entity.getMakerList() == null || entity.getMakerList().size() < 1) {
                    ll_maker.setVisibility(View.GONE);
                } else {
                    // Sections add their names in order; with all three present expo is
                    // "banner,chaungke,familycourse", and with only the maker grid it is
                    // "chaungke,".
                    mModule.append("chaungke,");
                    ll_maker.setVisibility(View.VISIBLE);

                    makerList.clear();
                    makerList.addAll(entity.getMakerList());
                    makerListAdapter.notifyDataSetChanged();
                }
                //亲子课
                if (entity.getParentList() == null || entity.getParentList().size() < 1) {
                    ll_parent.setVisibility(View.GONE);
                } else {
                    mModule.append("familycourse");
                    ll_parent.setVisibility(View.VISIBLE);

                    parentList.clear();
                    parentList.addAll(entity.getParentList());
                    parentListAdapter.notifyDataSetChanged();
                }

                // Sent on every 257 result, even when no section is shown.
                Map<String, Object> trackParam = new HashMap<>();
                trackParam.put("expo", mModule.toString());
                trackParam.put("loginStatus", UserHelper.getInstance().isLogin());
                HTDataTrackKit.getInstance().trackEvent("jr_homePage_modular_exposure", trackParam);
                break;
        }
    }

    @Override
    public void onDataFail(int action, String msg) {
        super.onDataFail(action, msg);
        // The failure message is shown as a toast on top of the base class handling.
        ToastUtils.show(getContext(), msg);
        refresh_layout.finishRefresh();
    }

    @Override
    public void onMultiStateViewClick(View v) {
        super.onMultiStateViewClick(v);
        // Retry reloads everything, since the whole page comes from a single request.
        loadData();
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}
