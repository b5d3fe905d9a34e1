/*
 * Shows the signed-in user's class works in a two-column pull-to-refresh grid and opens a tapped
 * work in the Cocos IDE. When the user is logged in, loading is a chain of presenter results.
 * Action 1025 and action 1026 each either move on to the works list or show an empty state or a
 * follow-up request. Action 1024 and its paged results fill dataList, which the presenter merges
 * into the list the adapter draws. errorType remembers which step failed or which empty state is
 * shown, so the state view's button retries that step. EventBus is registered in initData and
 * unregistered in onDestroy.
 */
package com.garvabex.scratchJr.mvp.view.expand;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garvabex.data_track.HTDataTrackKit;
import com.garvabex.mvp.factory.RequiresPresenter;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.adapter.ClassWorksAdapter;
import com.garvabex.scratchJr.base.BaseActivity;
import com.garvabex.scratchJr.bean.ClassWorksBean;
import com.garvabex.scratchJr.bean.CocosRefreshBean;
import com.garvabex.scratchJr.bean.WorksBean;
import com.garvabex.scratchJr.common.AppEnvManage;
import com.garvabex.scratchJr.entity.WorksEntity;
import com.garvabex.scratchJr.mvp.presenter.WorksPresenter;
import com.garvabex.scratchJr.mvp.view.login.LoginActivity;
import com.garvabex.scratchJr.mvp.view.main.MainActivity;
import com.garvabex.scratchJr.utils.CommonHelper;
import com.garvabex.scratchJr.utils.CourseUtils;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.scratchJr.utils.WAVAudioManage;
import com.garvabex.scratchJr.widget.dialog.BaseDialog;
import com.garvabex.scratchJr.widget.dialog.FollowWechatDialog;
import com.garvabex.scratchJr.widget.refresh.HTRefreshLayout;
import com.garvabex.scratchJr.widget.toolbar.HTToolbar;
import com.garvabex.utils.helper.ActivityLaunch;
import com.garvabex.utils.helper.LocalDisplayHelper;
import com.garvabex.utils.utils.ToastUtils;
import com.garvabex.widget.recycler_view.OnRecyclerViewItemClickListener;
import com.garvabex.widget.recycler_view.OnRecyclerViewItemLongClickListener;
import com.garvabex.widget.recycler_view.divider.GridDividerItemDecoration;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.functions.Consumer;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.IDEInfo;
import org.cocos2dx.javascript.UserInfo;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(WorksPresenter.class)
public class ClassWorksActivity extends BaseActivity<WorksPresenter> implements OnRefreshLoadMoreListener,
        OnRecyclerViewItemClickListener {

    /**
     * Returned by getPageName and used by the page tracker for every pageShow call below.
     */
    public static final String PAGE_NAME = "project_sys_page";

    @BindView(R.id.iv_top_bg)
    ImageView iv_top_bg;
    @BindView(R.id.refresh_layout)
    HTRefreshLayout refresh_layout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    /**
     * Raw homework records gathered over all loaded pages; each merge is run on this whole list,
     * not only on the newest page.
     */
    private List<WorksBean> dataList;
    /**
     * The adapter keeps this same list, so it is only ever cleared and refilled in place;
     * assigning a new list would leave the adapter showing stale data.
     */
    private List<ClassWorksBean> list;
    private ClassWorksAdapter adapter;

    /**
     * Stays 0 until a result sets it, and the state-view click has no case for 0, so while logged
     * in that button does nothing before a result arrives.
     */
    private int errorType;//1.未报课 2.没作品 3/4/5.请求失败
    /**
     * Request code for the login screen; onActivityResult reloads only for this code with
     * RESULT_OK.
     */
    private final int LOGIN_CODE = 11;

    /**
     * Running vertical scroll offset that decides the toolbar colour; reset here so a new setup
     * starts from the top.
     */
    private int scrollY;

    @Override
    protected HTToolbar getHTToolbar(HTToolbar.Builder builder) {
        return builder.setTitleText(getString(R.string.class_works_show)).build();
    }

    @Override
    protected void initData() {
        scrollY = 0;
        getMainView().setTextColor(Color.parseColor("#696972"));
        refresh_layout.setTextColor(Color.parseColor("#9E9FA6"));
        changeMaxWidth(refresh_layout);
        dataList = new ArrayList<>();
        list = new ArrayList<>();
        // The adapter receives the list reference here, which is why later updates mutate list
        // instead of replacing it.
        adapter = new ClassWorksAdapter(this, list);
        recycler_view.setHasFixedSize(true);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recycler_view.addItemDecoration(new GridDividerItemDecoration(LocalDisplayHelper.getSingle().dp2px(15.0F)));
        adapter.setOnItemClickListener(this);
        // Class works cannot be deleted, so a long press only shows a toast and plays the matching
        // audio cue.
        adapter.setOnItemLongClickListener(new OnRecyclerViewItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                ToastUtils.show(getContext(), "该作品不能删除哦");
                WAVAudioManage.getInstance().play(getContext(), WAVAudioManage.AUDIO_TYPE.NOT_DELETE_CLASS_WORKS);
            }
        });
        recycler_view.setAdapter(adapter);
        refresh_layout.setEnableLoadMore(true);
        refresh_layout.setOnRefreshLoadMoreListener(this);
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Sums the deltas, e.g. scrolling down 40 then up 15 gives 25, which is passed on
                // to set the toolbar colour.
                scrollY += dy;
                CommonHelper.getSingle().changeToolbarColor(getActivity(), scrollY);
            }
        });
        // Sets the top background height from the scaled size of 168 before the first layout pass.
        iv_top_bg.getLayoutParams().height = LocalDisplayHelper.getSingle().getBestSize(168);
        // Registered before loadData so refresh events are received from the start of loading.
        EventBus.getDefault().register(this);
        loadData();
    }

    /**
     * Logged in, it shows loading and starts with requestCourseStatus. It also turns off automatic
     * page-show tracking, because onDataSuccess sends pageShow itself once productStatus is known.
     * Logged out, it shows the login state and sets productStatus to nologin while automatic
     * tracking stays on.
     */
    private void loadData() {
        if (UserHelper.getInstance().isLogin()) {
            getMainView().showLoading();
            getPresenter().requestCourseStatus();
            mPageTracker.setAutoPageShowTrack(false);//mPageTracker.setCustomPageTrackInfo(map)调用前手动关闭自动打点
        } else {
            getMainView().showOther("您还没有登录哦", "登录", R.mipmap.ic_state_no_login);
            //没登录 上报埋点参数
            Map<String, Object> map = new HashMap<>();
            map.put("productStatus", "nologin");
            mPageTracker.setCustomPageTrackInfo(map);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_class_works;
    }

    /**
     * Pull-to-refresh always asks for the first works page, without checking course status again.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getPresenter().requestWorksList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getPresenter().requestNextWorksList();
    }

    /**
     * The position indexes the merged list. The tracking label is built from level, unit and
     * title, e.g. level 2, unit 3, title "Cat" gives "L2-3_Cat". The IDE gets the current user's
     * id and token, and its flag is true outside the release environment.
     */
    @Override
    public void onItemClick(View view, int position) {
        ClassWorksBean bean = list.get(position);
        IDEInfo info = new IDEInfo("free_class");
        info.setSjrfrom(1);
        info.setHomeworkJson(bean.getHomeworkJson());
        String s = "L" + bean.getCourseLevel() + "-" + bean.getUnitOrder() + "_" + bean.getTitle();
        mPageTracker.cardShow("class_works", position, s);//系统作品栏点击埋点
        UserInfo userInfo = new UserInfo(!(AppEnvManage.with().isRelease()));
        userInfo.setUserId(UserHelper.getInstance().getUser().getUserId());
        userInfo.setToken(UserHelper.getInstance().getUser().getToken());
        AppActivity.launchIDE(this, userInfo, info);
    }

    /**
     * Every success closes the refresh indicator. The map is shared by all branches and is also
     * filled inside the merge callback.
     */
    @Override
    public void onDataSuccess(int action, Object data) {
        super.onDataSuccess(action, data);
        refresh_layout.finishRefresh();
        Map<String, Object> map = new HashMap<>();
        switch (action) {
            case 1025:
                // Any value other than -1 goes on to the works list via onCocosRefresh(null). -1
                // sets errorType 1 and shows the no-plan state with a tracked pageShow.
                if (CourseUtils.hasPurchase((List) data) != -1) {
                    onCocosRefresh(null);//当前条目状态不为-1走作品接口请求
                } else {
                    //没报名课程 上报埋点
                    map.put("productStatus", "no_course");
                    mPageTracker.setCustomPageTrackInfo(map);
                    mPageTracker.pageShow(getPageName());
                    errorType = 1;
                    getMainView().showOther("您还没有学习计划哦", "了解计划", R.mipmap.ic_state_no_class2);
                }
                break;
            case 1026:
                // When a course is found the works list is loaded. Otherwise requestPurchaseStatus
                // is called, and its result is handled by another case.
                if (CourseUtils.hasCourse((List) data)) {
                    onCocosRefresh(null);
                } else {
                    getPresenter().requestPurchaseStatus();
                }
                break;
            case 1024:
                WorksEntity entity = (WorksEntity) data;
                // A first-page result replaces everything gathered so far; loading more pages
                // appends instead.
                dataList.clear();
                dataList.addAll(entity.getHomeworks());
                // Paging stops once the gathered count reaches the server total, e.g. 20 of 20
                // turns load-more off, while 20 of 35 keeps it on.
                refresh_layout.setNoMoreData(dataList.size() >= entity.getTotalCount());
                getPresenter().mergeClassWorks(dataList, new Consumer<List<ClassWorksBean>>() {
                    @Override
                    public void accept(List<ClassWorksBean> data) {
                        ClassWorksActivity.this.list.clear();
                        ClassWorksActivity.this.list.addAll(data);
                        // With nothing merged, errorType 2 shows the empty state and the adapter
                        // is not notified; otherwise the grid is redrawn. Each branch reports its
                        // own productStatus with pageShow.
                        if (list.size() < 1) {
                            errorType = 2;
                            //作品没数据报埋点start
                            getMainView().showOther("您还没有作品哦~", "去学习", R.mipmap.ic_state_no_class);
                            map.put("productStatus", "no_project");
                            mPageTracker.setCustomPageTrackInfo(map);
                            mPageTracker.pageShow(getPageName());//作品没数据报埋点 end
                        } else {
                            //作品有数据报埋点 start
                            map.put("productStatus", "have_project");
                            mPageTracker.setCustomPageTrackInfo(map);
                            mPageTracker.pageShow(getPageName());//作品有数据报埋点 end
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Appends the next page and merges the whole gathered list again, then replaces list with the
     * result. For example 20 + 20 of 35 gives 40, which is at least 35, so load-more is turned
     * off.
     */
    @Override
    public void onMoreDataSuccess(int action, Object data) {
        super.onMoreDataSuccess(action, data);
        refresh_layout.finishLoadMore();
        WorksEntity entity = (WorksEntity) data;
        dataList.addAll(entity.getHomeworks());
        refresh_layout.setNoMoreData(dataList.size() >= entity.getTotalCount());
        getPresenter().mergeClassWorks(dataList, new Consumer<List<ClassWorksBean>>() {
            @Override
            public void accept(List<ClassWorksBean> data) {
                ClassWorksActivity.this.list.clear();
                ClassWorksActivity.this.list.addAll(data);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Records which step failed so the state-view button can retry it. Only the 1024 case closes
     * the refresh and load-more indicators.
     */
    @Override
    public void onDataFail(int action, String error) {
        super.onDataFail(action, error);
        switch (action) {
            case 1025:
                errorType = 3;
                break;
            case 1026:
                errorType = 4;
                break;
            case 1024:
                errorType = 5;
                refresh_layout.finishRefresh();
                refresh_layout.finishLoadMore();
                break;
        }
    }

    /**
     * A logged-out user is sent to login for a result. Otherwise the action follows errorType: 1
     * offers the follow dialog, 2 goes to the learning tab, and 3 to 5 retry the failed request.
     */
    @Override
    public void onMultiStateViewClick(View v) {
        if (!UserHelper.getInstance().isLogin()) {
            ActivityLaunch.builder(this).setLaunchActivity(LoginActivity.class).build().startForResult(LOGIN_CODE);
            mPageTracker.buttonClick("go_login"); //打点 go_login
        } else {
            switch (errorType) {
                case 1:
                    mPageTracker.buttonClick("know_class"); //打点 know_class
                    FollowWechatDialog followWechatDialog = new FollowWechatDialog(this);
                    followWechatDialog.setConfirmListener(new BaseDialog.OnSingleClickListener() {
                        @Override
                        public void onSingleClick(final BaseDialog dialog) {
                            //打开微信
                            try {
                                Map<String, Object> map = new HashMap<>();
                                map.put("source", "productSys");
                                map.put("buttonName", "openWechat");
                                map.put("loginStatus", UserHelper.getInstance().isLogin());
                                //埋点上报
                                HTDataTrackKit.getInstance().trackEvent("jr_prompt_Buttonclick", map);
                                Uri uri = Uri.parse("weixin://");
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.show(getContext(), "未安装微信");
                            }
                        }
                    })
                            .setCancelListener(new BaseDialog.OnSingleClickListener() {
                                @Override
                                public void onSingleClick(final BaseDialog dialog) {
                                    //主动关闭dialog 弹窗
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("source", "productSys");
                                    map.put("buttonName", "close");
                                    map.put("loginStatus", UserHelper.getInstance().isLogin());
                                    //埋点上报
                                    HTDataTrackKit.getInstance().trackEvent("jr_prompt_Buttonclick", map);
                                }
                            })
                            .show();
                    // The prompt-show event is tracked right after the dialog is shown, separately
                    // from its button events.
                    Map<String, Object> map = new HashMap<>();
                    map.put("source", "productSys");
                    map.put("loginStatus", UserHelper.getInstance().isLogin()); //登录状态
                    HTDataTrackKit.getInstance().trackEvent("jr_prompt_followWx_show", map);
                    break;
                case 2:
                    //回到首页 跳转 学习页
                    mPageTracker.buttonClick("go_class"); //打点 go_class
                    // pager 1 in the bundle asks MainActivity to open the learning page.
                    Bundle bundle = new Bundle();
                    bundle.putInt("pager", 1);
                    ActivityLaunch.builder(this).setLaunchActivity(MainActivity.class).setBundle(bundle).build().start();
                    break;
                // 3, 4 and 5 re-issue requestCourseStatus, requestPurchaseStatus and
                // requestWorksList for failures of actions 1025, 1026 and 1024, showing loading
                // each time.
                case 3:
                    getPresenter().requestCourseStatus();
                    getMainView().showLoading();
                    break;
                case 4:
                    getPresenter().requestPurchaseStatus();
                    getMainView().showLoading();
                    break;
                case 5:
                    getPresenter().requestWorksList();
                    getMainView().showLoading();
                    break;
            }
        }
    }

    /**
     * Cancelled or failed results return early, so only a successful login restarts loadData.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case LOGIN_CODE:
                loadData();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData so the destroyed activity receives no more
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. The event is ignored, so onDataSuccess also calls this with
     * null to start the works-list request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCocosRefresh(final CocosRefreshBean bean) {
        getPresenter().requestWorksList();
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public int getStatusBarColor() {
        // A transparent status bar lets the top background image show behind it.
        return Color.TRANSPARENT;
    }
}
