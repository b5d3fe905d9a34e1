/*
 * Shows a two-column grid of videos for one of three categories, chosen by the VIDEO_TYPE extra,
 * while COURSE_TYPE decides which cards play and which open a WeChat prompt. initData reads both
 * extras, themes the screen, builds the adapter over makerList and asks the presenter for the
 * first page. Pull-to-refresh and load-more call the presenter again. Results come back to
 * onDataSuccess, which replaces the list, or to onMoreDataSuccess, which appends to it. makerList
 * is the one list shared by the adapter, the click handler and those callbacks, and each change to
 * it here is followed by notifyDataSetChanged.
 */
package com.garvabex.scratchJr.mvp.view.expand;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvabex.data_track.HTDataTrackKit;
import com.garvabex.framwork.request.HTImageLoad;
import com.garvabex.framwork.widget.StatusBarManage;
import com.garvabex.mvp.factory.RequiresPresenter;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.adapter.ExpandListAdapter;
import com.garvabex.scratchJr.base.BaseActivity;
import com.garvabex.scratchJr.bean.VideoInfoBean;
import com.garvabex.scratchJr.common.AppConfig;
import com.garvabex.scratchJr.entity.VideoListEntity;
import com.garvabex.scratchJr.mvp.presenter.ExpandPresenter;
import com.garvabex.scratchJr.mvp.view.WebActivity;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.scratchJr.utils.WAVAudioManage;
import com.garvabex.scratchJr.widget.dialog.FollowWechatDialog;
import com.garvabex.scratchJr.widget.dialog.TeacherWechatDialog;
import com.garvabex.scratchJr.widget.refresh.HTRefreshLayout;
import com.garvabex.scratchJr.widget.toolbar.HTToolbar;
import com.garvabex.scratchJr.widget.video.videoplayer.VideoPlayActivity;
import com.garvabex.utils.helper.ActivityLaunch;
import com.garvabex.utils.helper.LocalDisplayHelper;
import com.garvabex.utils.utils.ToastUtils;
import com.garvabex.widget.recycler_view.OnRecyclerViewItemClickListener;
import com.garvabex.widget.recycler_view.divider.GridDividerItemDecoration;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@RequiresPresenter(ExpandPresenter.class)
public class ExpandListActivity extends BaseActivity<ExpandPresenter> implements OnRecyclerViewItemClickListener, OnRefreshLoadMoreListener {

    /**
     * Intent extra keys. VIDEO_TYPE and COURSE_TYPE are read as ints and both are required.
     * VIDEO_NAME is also reused as a key in the bundle sent to the player. CLASS_ID is read only
     * when a teacher dialog is about to show.
     */
    public static final String VIDEO_TYPE = "VIDEO_TYPE";
    public static final String COURSE_TYPE = "COURSE_TYPE";
    public static final String VIDEO_NAME = "VIDEO_NAME";
    public static final String CLASS_ID = "CLASS_ID";
    @BindView(R.id.ll_title)
    RelativeLayout ll_title;
    @BindView(R.id.refresh_layout)
    HTRefreshLayout refresh_layout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.tv_copyright)
    TextView tv_copyright;
    @BindView(R.id.iv_title)
    ImageView iv_title;
    @BindView(R.id.bg_expand_list)
    ImageView bg_expand_list;
    @BindView(R.id.bg_expand_list2)
    ImageView bg_expand_list2;

    /**
     * Handed to the adapter by reference, so it is cleared and refilled in place rather than
     * reassigned after initData.
     */
    private ArrayList<VideoInfoBean> makerList;
    private ExpandListAdapter makerListAdapter;
    /**
     * videoType 0, 1 and 2 select the themed category and the tracking names; other values keep
     * the defaults. courseType 0 and 1 restrict playback, and any other value plays every card.
     */
    private int videoType;
    private int courseType;

    private static final String PAGE_NAME = "chuangke_page";
    /**
     * Returned by getStatusBarColor; it stays transparent unless initData matches videoType 0, 1
     * or 2.
     */
    private int color = Color.TRANSPARENT;

    @Override
    public int getStatusBarColor() {
        return color;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_expand_list;
    }

    @Override
    protected void initData() {
        // Integer.MIN_VALUE marks a missing extra. Without both values the screen closes, and the
        // return stops setup from running on a finishing activity.
        videoType = getIntent().getIntExtra(VIDEO_TYPE, Integer.MIN_VALUE);
        courseType = getIntent().getIntExtra(COURSE_TYPE, Integer.MIN_VALUE);
        if (videoType == Integer.MIN_VALUE || courseType == Integer.MIN_VALUE) {
            finish();
            return;
        }

        // Both ids stay 0 when videoType is not 0, 1 or 2, and 0 is then passed to the image
        // loader as both the image and the placeholder.
        int bgListId = 0;
        int bgList2Id = 0;
        tv_copyright.setVisibility(View.GONE);
        if (videoType == 0) {
            iv_title.setImageResource(R.mipmap.ic_title_magic);
            bgListId = R.mipmap.bg_expand_magic;
            bgList2Id = R.mipmap.bg_expand_magic2;
            color = Color.parseColor("#AC95FF");
        } else if (videoType == 1) {
            iv_title.setImageResource(R.mipmap.ic_title_logic);
            bgListId = R.mipmap.bg_expand_logic;
            bgList2Id = R.mipmap.bg_expand_logic2;
            color = Color.parseColor("#76C3FF");
        } else if (videoType == 2) {
            iv_title.setImageResource(R.mipmap.ic_title_tech);
            bgListId = R.mipmap.bg_expand_tech;
            bgList2Id = R.mipmap.bg_expand_tech2;
            color = Color.parseColor("#FFD243");
            tv_copyright.setVisibility(View.VISIBLE);
        }
        ((ViewGroup.MarginLayoutParams) ll_title.getLayoutParams()).topMargin = StatusBarManage.getStatusBarHeight(this);
        StatusBarManage.hideFakeStatusBarView(this);
        HTImageLoad.getInstance().loadImage(bg_expand_list, bgListId, bgListId);
        HTImageLoad.getInstance().loadImage(bg_expand_list2, bgList2Id, bgList2Id);

        getMainView().setTextColor(Color.parseColor("#9E9FA6"));
        refresh_layout.setTextColor(Color.parseColor("#9E9FA6"));

        // Automatic page-show tracking is turned off because pageTrack reports the page itself
        // after each load result, with the outcome as pageStatus.
        mPageTracker.setAutoPageShowTrack(false);
        changeMaxWidth(refresh_layout);

        makerList = new ArrayList<>();
        makerListAdapter = new ExpandListAdapter(this, makerList);

        // 根据用户课程，显示不同视频
        if (courseType == 0) {
            // courseType 0 maps to lock mode 2, courseType 1 to lock mode 1, and anything else to
            // 0; onItemClick uses the same three-way split.
            makerListAdapter.setLockMode(2);
        } else if (courseType == 1) {
            makerListAdapter.setLockMode(1);
        } else {
            makerListAdapter.setLockMode(0);
        }


        recycler_view.setHasFixedSize(true);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // Two columns, with a 15dp gap converted to pixels by the display helper.
        recycler_view.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recycler_view.addItemDecoration(new GridDividerItemDecoration(LocalDisplayHelper.getSingle().dp2px(15.0F)));
        recycler_view.setAdapter(makerListAdapter);
        // Taps reach onItemClick with the adapter position, which indexes straight into makerList.
        makerListAdapter.setOnItemClickListener(this);
        refresh_layout.setEnableLoadMore(true);
        refresh_layout.setOnRefreshLoadMoreListener(this);
        // The first page is requested here, and onRefresh repeats this same call.
        getPresenter().requestVideoList(videoType);
    }


    /**
     * 追踪老师微信相关事件
     */
    private void trackTeacherWeixin(String buttonName, String videoName) {
        // The module name follows videoType, and no module entry is added for other values. The
        // teacher dialog's show event and its click event both pass through here under different
        // event names.
        Map<String, Object> map = new HashMap<>();
        if (videoType == 0) {
            map.put("module", "mofa");
        } else if (videoType == 2) {
            map.put("module", "keji");
        } else if (videoType == 1) {
            map.put("module", "huiben");
        }
        map.put("videoName", videoName);
        map.put("ownClassType", courseType);
        map.put("loginStatus", UserHelper.getInstance().isLogin());
        HTDataTrackKit.getInstance().trackEvent(buttonName, map);
    }

    /**
     * 跳转老师微信
     */
    private void popTeacherWeixinDialog(String videoName) {
        // Without a CLASS_ID extra no dialog appears and nothing is tracked here, so a blocked tap
        // then sends only the card-click event.
        int classId = getIntent().getIntExtra(CLASS_ID, Integer.MIN_VALUE);
        if (classId != Integer.MIN_VALUE) {
            new TeacherWechatDialog(ExpandListActivity.this)
                    .setConfirmListener(dialog -> {
                        // The teacher page URL is AppConfig.TEACHER with the class id appended.
                        WebActivity.launchWeb(this, AppConfig.TEACHER + classId);
                        // 老师微信的点击事件
                        trackTeacherWeixin("jr_prompt_addWx_btn_click", videoName);
                    }).show();
            // 老师微信的显示
            trackTeacherWeixin("jr_prompt_addWx_show", videoName);
        }
    }

    /**
     * 跳转微信
     */
    private void popFollowWeixinDialog() {
        // Used for every card tap when courseType is 0.
        new FollowWechatDialog(ExpandListActivity.this)
                .setConfirmListener(dialog -> {
                    // The click event is sent before the launch, so it is recorded even if
                    // starting the activity fails. A failure, such as no app handling the weixin
                    // scheme, is caught and shown as a toast.
                    try {
                        Map<String, Object> map = new HashMap<>();
                        map.put("source", "productSys");
                        map.put("buttonName", "openWechat");
                        map.put("loginStatus", UserHelper.getInstance().isLogin());
                        HTDataTrackKit.getInstance().trackEvent("jr_prompt_Buttonclick", map);
                        Uri uri = Uri.parse("weixin://");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(getContext(), "未安装微信");
                    }
                })
                .setCancelListener(dialog -> {
                    Map<String, Object> map = new HashMap<>();
                    map.put("source", "productSys");
                    map.put("buttonName", "close");
                    map.put("loginStatus", UserHelper.getInstance().isLogin());
                    HTDataTrackKit.getInstance().trackEvent("jr_prompt_Buttonclick", map);
                })
                .show();
        // 播放未解锁提示音
        WAVAudioManage.getInstance().play(getContext(), WAVAudioManage.AUDIO_TYPE.NOT_UNLOCKED_EXPAND);
        // 微信弹窗显示
        Map<String, Object> map = new HashMap<>();
        // This show event is sent right after show(), together with the sound, whatever the user
        // later taps.
        map.put("source", "expand");
        map.put("loginStatus", UserHelper.getInstance().isLogin());
        map.put("ownClassType", courseType);
        HTDataTrackKit.getInstance().trackEvent("jr_prompt_followWx_show", map);
    }


    /**
     * 跳转视频播放页
     */
    private void playVideo(int position) {
        // Passes both types plus the chosen video's id, URL and name. position must be a valid
        // index into makerList.
        Bundle bundle = new Bundle();
        bundle.putInt(COURSE_TYPE, courseType);
        bundle.putInt(VIDEO_TYPE, videoType);
        bundle.putInt("VIDEO_ID", makerList.get(position).getId());
        bundle.putString("VIDEO_URL", makerList.get(position).getVideoPath());
        bundle.putString(VIDEO_NAME, makerList.get(position).getVideoName());
        ActivityLaunch.builder(ExpandListActivity.this)
                .setLaunchActivity(VideoPlayActivity.class)
                .setBundle(bundle)

                .build().start();
    }

    /**
     * 返回
     */
    @OnClick(R.id.iv_back)
    void backClick() {
        finish();
    }

    /**
     * 点击视频卡片
     */
    @Override
    public void onItemClick(View view, int position) {
        // videoStatus records whether the tap was blocked. With courseType 1, positions 0 to 3
        // play and later ones open the teacher dialog: position 5, for example, sets locked and
        // shows the dialog. courseType 0 blocks every card.
        String videoStatus = "unlocked";
        if (courseType == 0) {
            popFollowWeixinDialog();
            videoStatus = "locked";
        } else if (courseType == 1) {
            if (position < 4) {
                playVideo(position);
            } else {
                popTeacherWeixinDialog(makerList.get(position).getVideoName());
                videoStatus = "locked";
            }
        } else {
            playVideo(position);

        }
        Map<String, Object> map = new HashMap<>();
        map.put("videoName", makerList.get(position).getVideoName());
        map.put("index", position);
        map.put("ownClassType", courseType);
        map.put("loginStatus", UserHelper.getInstance().isLogin());
        map.put("videoStatus", videoStatus);
        map.put("pageName", "secondarypage");
        // trackKey stays empty when videoType is not 0, 1 or 2, and the event is still sent with
        // it as it is.
        String trackKey = "";
        if (videoType == 2) {
            trackKey = "jr_expand_page_keji_video_card_click";
        } else if (videoType == 0) {
            trackKey = "jr_expand_page_mofa_video_card_click";
        } else if (videoType == 1) {
            trackKey = "jr_expand_page_huiben_video_card_click";
        }

        HTDataTrackKit.getInstance().trackEvent(trackKey, map);

    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh re-requests with the same call as the first load.
        getPresenter().requestVideoList(videoType);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more uses a separate presenter call from refresh, so no paging position is kept in
        // this activity.
        getPresenter().requestNextVideoList(videoType);
    }


    @Override
    public void onDataSuccess(int action, Object entity) {
        super.onDataSuccess(action, entity);
        // finishRefresh runs for every action, not only 258, so the refresh indicator stops even
        // for results this method otherwise ignores.
        refresh_layout.finishRefresh();

        // Only action 258 is handled as a video list, and it replaces the whole list. Load-more is
        // disabled once the loaded count reaches the total: 10 items with a total of 10 ends
        // paging, while 10 with a total of 25 keeps it on.
        if (action == 258) {
            VideoListEntity videoList = (VideoListEntity) entity;
            makerList.clear();
            makerList.addAll(videoList.getList());
            refresh_layout.setNoMoreData(makerList.size() >= videoList.getTotal());
            // The adapter is notified in both branches, so a refresh that returns nothing removes
            // the old cards before the empty state shows.
            if (makerList.size() > 0) {
                makerListAdapter.notifyDataSetChanged();
            } else {
                makerListAdapter.notifyDataSetChanged();
                getMainView().showOther("暂无视频", R.mipmap.ic_state_empty);
            }
            //首次展示
            String trackKey = "";
            if (videoType == 2) {
                trackKey = "jr_expand_page_keji_video_card_show";
            } else if (videoType == 0) {
                trackKey = "jr_expand_page_mofa_video_card_show";
            } else if (videoType == 1) {
                trackKey = "jr_expand_page_huiben_video_card_show";
            }
            Map<String, Object> map = new HashMap<>();
            map.put("loginStatus", UserHelper.getInstance().isLogin());
            map.put("ownClassType", courseType);
            //是否为加载更多
            map.put("isMoreData", false);
            map.put("pageName", "secondarypage");
            map.put("json", getPresenter().getJson());
            HTDataTrackKit.getInstance().trackEvent(trackKey, map);
        }
        // The page-show is reported on each successful result, including every refresh.
        pageTrack("成功");
    }

    /**
     * pageStatus carries the given outcome text, and nothing is reported when videoType is not 0,
     * 1 or 2.
     */
    private void pageTrack(String success) {
        Map<String, Object> customParams = new HashMap<>();
        customParams.put("ownClassType", courseType);
        customParams.put("pageStatus", success);
        if (videoType == 2) {
            mPageTracker.setCustomPageTrackInfo(customParams);
            mPageTracker.pageShow("expand_keji_page");
        } else if (videoType == 0) {
            mPageTracker.setCustomPageTrackInfo(customParams);
            mPageTracker.pageShow("expand_mofa_page");
        } else if (videoType == 1) {
            mPageTracker.setCustomPageTrackInfo(customParams);
            mPageTracker.pageShow("expand_huiben_page");
        }
    }

    @Override
    public void onMoreDataSuccess(int action, Object entity) {
        // Appends the next page without checking action. The stop rule is the same as for the
        // first page: 20 loaded of a total of 20 ends paging.
        super.onMoreDataSuccess(action, entity);
        refresh_layout.finishLoadMore();
        VideoListEntity videoList = (VideoListEntity) entity;
        makerList.addAll(videoList.getList());
        refresh_layout.setNoMoreData(makerList.size() >= videoList.getTotal());
        makerListAdapter.notifyDataSetChanged();
        String trackKey = "";
        if (videoType == 2) {
            trackKey = "jr_expand_page_keji_video_card_show";
        } else if (videoType == 0) {
            trackKey = "jr_expand_page_mofa_video_card_show";
        } else if (videoType == 1) {
            trackKey = "jr_expand_page_huiben_video_card_show";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("loginStatus", UserHelper.getInstance().isLogin());
        map.put("ownClassType", courseType);
        //是否为加载更多
        map.put("isMoreData", true);
        map.put("pageName", "secondarypage");
        map.put("json", getPresenter().getJson());
        HTDataTrackKit.getInstance().trackEvent(trackKey, map);
    }

    @Override
    public void onDataFail(int action, String msg) {
        // Both indicators are stopped because this one handler serves failures from both refresh
        // and load-more.
        super.onDataFail(action, msg);
        pageTrack("失败");
        refresh_layout.finishRefresh();
        refresh_layout.finishLoadMore();
    }

    @Override
    public void onMultiStateViewClick(View view) {
        // Tapping the state view, such as the empty message set in onDataSuccess, starts a refresh
        // that goes through onRefresh to a new first-page request.
        super.onMultiStateViewClick(view);
        refresh_layout.autoRefresh();
    }


    @Override
    protected HTToolbar getHTToolbar(HTToolbar.Builder builder) {
        // No toolbar is supplied, so the layout's own title bar and its iv_back button serve
        // instead.
        return null;
    }

    @Override
    protected String getPageName() {
        // Fixed for every videoType, unlike pageTrack, which picks a name for each category.
        return PAGE_NAME;
    }

}
