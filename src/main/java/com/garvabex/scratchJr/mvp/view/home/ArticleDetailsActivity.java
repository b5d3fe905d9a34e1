/*
 * Shows one parent-class video: it reads an "id" extra, sets up a rounded video player, an
 * orientation-aware control view and a horizontal tag list, then asks the presenter for the
 * details. Results come back through onDataSuccess by action code: the details action fills the
 * views, and the like action flips the local like state. status and likeNum are shared by setData,
 * like and onDataSuccess, so the like toggle always starts from the last server values plus any
 * confirmed local flips. On a switch to landscape, fl_video is moved into ll_anchor to fill the
 * screen, and on the return to portrait it goes back to its saved parent.
 */
package com.garvabex.scratchJr.mvp.view.home;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvabex.data_track.HTDataTrackKit;
import com.garvabex.framwork.request.HTImageLoad;
import com.garvabex.media.SimplePlayerView;
import com.garvabex.mvp.factory.RequiresPresenter;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.adapter.ArticleDetailsAdapter;
import com.garvabex.scratchJr.base.BaseActivity;
import com.garvabex.scratchJr.bean.VideoInfoBean;
import com.garvabex.scratchJr.mvp.presenter.MakerPresenter;
import com.garvabex.scratchJr.mvp.view.login.LoginActivity;
import com.garvabex.scratchJr.utils.CommonUtil;
import com.garvabex.scratchJr.utils.OrientationWatchDog;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.scratchJr.widget.toolbar.HTToolbar;
import com.garvabex.scratchJr.widget.video.VideoControlView;
import com.garvabex.utils.helper.ActivityLaunch;
import com.garvabex.utils.helper.LocalDisplayHelper;
import com.garvabex.utils.utils.ToastUtils;
import com.garvabex.widget.recycler_view.divider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页 家长课详情
 */
@RequiresPresenter(MakerPresenter.class)
public class ArticleDetailsActivity extends BaseActivity<MakerPresenter> {

    private static final String PAGE_NAME = "homePage_parentClass";

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.fl_video)
    FrameLayout fl_video;
    @BindView(R.id.ll_anchor)
    LinearLayout ll_anchor;
    @BindView(R.id.video_player)
    SimplePlayerView video_player;
    @BindView(R.id.video_player_control)
    VideoControlView video_player_control;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.iv_teacher_logo)
    ImageView iv_teacher_logo;
    @BindView(R.id.tv_teacher_name)
    TextView tv_teacher_name;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_see_num)
    TextView tv_see_num;
    @BindView(R.id.tv_like_num)
    TextView tv_like_num;
    @BindView(R.id.iv_like_status)
    ImageView iv_like_status;

    /**
     * Original container of fl_video, saved on the first move to landscape so portrait can put the
     * player back; stays null until then.
     */
    private ViewGroup parent;
    /**
     * Stays null until the details response arrives; setData does nothing while it is null.
     */
    private VideoInfoBean videoInfoBean;
    private ArticleDetailsAdapter adapter;
    /**
     * Backing list owned by the adapter; it is changed in place and then notified, never replaced.
     */
    private List<String> list;
    /**
     * Stays 0 when there are no extras or no "id" key; the same value is used again for the retry
     * request.
     */
    private int id;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_article_details;
    }

    @Override
    protected HTToolbar getHTToolbar(HTToolbar.Builder builder) {
        return builder.setTitleText(getString(R.string.parent_class)).build();
    }

    @Override
    protected void initData() {
        if (getIntent().getExtras() != null) {
            id = getIntent().getExtras().getInt("id", 0);
        }
        // Outline size comes from the view's visible rect, moved to the origin, e.g. visible
        // (10,100)-(370,300) gives (0,0)-(360,200) with 20dp corners; a partly hidden player gets
        // a smaller outline.
        video_player.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                int leftMargin = 0;
                int topMargin = 0;
                Rect selfRect = new Rect(leftMargin, topMargin,
                        rect.right - rect.left - leftMargin, rect.bottom - rect.top - topMargin);
                outline.setRoundRect(selfRect, LocalDisplayHelper.getSingle().dp2px(20));
            }
        });
        // Without clipping, the outline would only shape the shadow and the video corners would
        // stay square.
        video_player.setClipToOutline(true);

        video_player_control.bindPlayer(video_player);
        // Landscape callbacks always request an orientation, while portrait is requested only when
        // coming from landscape, so a portrait reading alone leaves the requested orientation
        // unchanged.
        video_player_control.setOnOrientationListener(new OrientationWatchDog.OnOrientationListener() {

            @Override
            public void changedToLandForwardScape(boolean fromPort) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void changedToLandReverseScape(boolean fromPort) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }

            @Override
            public void changedToPortrait(boolean fromLand) {
                if (fromLand) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        list = new ArrayList<>();
        adapter = new ArticleDetailsAdapter(list);
        recycler_view.setHasFixedSize(true);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // Horizontal row of course-type tags with 8dp transparent gaps between them.
        recycler_view.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        recycler_view.addItemDecoration(new VerticalDividerItemDecoration.Builder(this).color(Color.TRANSPARENT).size(LocalDisplayHelper.getSingle().dp2px(8)).build());
        recycler_view.setAdapter(adapter);

        // Asynchronous; the answer arrives in onDataSuccess, or as a failure state whose retry
        // click calls onMultiStateViewClick.
        getPresenter().requestVideoDetails(id);
    }

    /**
     * Copies every displayed field from videoInfoBean and seeds the like state from it, so a new
     * details response resets any earlier local toggles.
     */
    private void setData() {
        if (videoInfoBean == null) {
            return;
        }
        video_player_control.setCover(videoInfoBean.getVideoCover());
        tv_title.setText(videoInfoBean.getVideoName());
        HTImageLoad.getInstance().loadImage(iv_teacher_logo, CommonUtil.checkScheme(videoInfoBean.getHeadPortrait()));
        tv_teacher_name.setText(videoInfoBean.getNickName());
        tv_content.setText(videoInfoBean.getCourseDesc());
        // The count is formatted with %d, e.g. 1200 becomes "1200人浏览".
        tv_see_num.setText(String.format("%d人浏览", videoInfoBean.getRealBrowse()));

        status = videoInfoBean.getPointStatus();
        likeNum = videoInfoBean.getRealPoint();

        // Tags come from one "&"-joined string, e.g. "a&b" gives two items; an empty or null
        // string keeps the old list instead of clearing it.
        if (!TextUtils.isEmpty(videoInfoBean.getCourseType())) {
            String[] strings = videoInfoBean.getCourseType().split("&");
            list.clear();
            list.addAll(Arrays.asList(strings));
            adapter.notifyDataSetChanged();
        }
        video_player.setMediaPath(CommonUtil.checkScheme(videoInfoBean.getVideoPath()));
        video_player_control.setVideoName(videoInfoBean.getVideoName());

        changeLikeStatus();
    }

    /**
     * Only status 1 counts as liked (orange); any other value shows the unliked icon in gray.
     */
    private void changeLikeStatus() {
        if (status == 1) {
            iv_like_status.setImageResource(R.mipmap.ic_liked);
            tv_like_num.setTextColor(getResources().getColor(R.color.orange));
        } else {
            iv_like_status.setImageResource(R.mipmap.ic_dislike);
            tv_like_num.setTextColor(getResources().getColor(R.color.gray));
        }
        tv_like_num.setText(String.valueOf(likeNum));
    }

    /**
     * Login comes first, so logged-out users go to the login screen without a tracking event or a
     * request; past this check, loginStatus is always tracked as true.
     */
    @OnClick(R.id.ll_like)
    void like() {
        //先判断登录
        if (!UserHelper.getInstance().isLogin()) {
            ActivityLaunch.builder(this).setLaunchActivity(LoginActivity.class).build().start();
            return;
        }

        Map<String,Object> map=new HashMap<>();
        map.put("buttonName","zan");
        map.put("videoName",videoInfoBean.getVideoName());
        map.put("loginStatus",UserHelper.getInstance().isLogin());
        HTDataTrackKit.getInstance().trackEvent("jr_homePage_parentClasspage_button_click",map);

        // The target state is sent, e.g. 1 becomes 0, but the local status only changes when the
        // success response arrives.
        int nextStatus = status == 1 ? 0 : 1;
        getPresenter().requestLikeVideo(videoInfoBean.getId(), nextStatus);
        loadingDialog.show();
    }

    @Override
    public void onBackClick() {
        // While landscape is requested, back first returns the player to portrait; only a portrait
        // back press closes the page.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            video_player_control.changeOrientation(this, false);
        } else {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The player must be detached from ll_anchor before it is added back to parent, or addView
        // would fail because the view still has a parent; it is re-added at index 0 to restore its
        // first position.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ll_anchor.setVisibility(View.GONE);
            ll_anchor.removeAllViews();
            if (parent != null) {
                parent.addView(fl_video, 0);
            }
            video_player_control.changeOrientation(this, false);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The empty-anchor check stops a second landscape event from moving the player again
            // and overwriting parent with ll_anchor.
            if (ll_anchor.getChildCount() == 0) {
                ll_anchor.setVisibility(View.VISIBLE);
                parent = (ViewGroup) fl_video.getParent();
                parent.removeView(fl_video);
                ll_anchor.addView(fl_video, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                video_player_control.changeOrientation(this, true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        video_player_control.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        video_player_control.onStop();
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy tears the activity down.
        video_player_control.unbindPlayer();
        super.onDestroy();
    }

    /**
     * Like state: status 1 means liked, and likeNum is the shown count; both are set in setData
     * and flipped after a like request succeeds.
     */
    private int status;
    private int likeNum;

    @Override
    public void onDataSuccess(int action, Object data) {
        super.onDataSuccess(action, data);
        switch (action) {
            // 视频详情
            case 259:
                videoInfoBean = (VideoInfoBean) data;
                setData();
                break;
            // 点赞 / 取消点赞
            case 260:
                // Toggles locally without reading the response, e.g. status 0 with likeNum 5
                // becomes 1 with 6, and the reverse subtracts one.
                status = status == 1 ? 0 : 1;
                if (status == 1) {
                    likeNum++;
                    ToastUtils.show(this, "点赞成功");
                } else {
                    likeNum--;
                    ToastUtils.show(this, "取消点赞");
                }
                changeLikeStatus();
                break;

            default:
                break;
        }
    }

    @Override
    public void onMultiStateViewClick(View view) {
        super.onMultiStateViewClick(view);
        // Retry reloads the details with the same id read in initData.
        getPresenter().requestVideoDetails(id);
    }

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

}
