/*
 * Shows a vertical, one-item-per-screen list of videos passed in by the launching intent, starting
 * at a given position. A single player view is built once and moved from page to page. When the
 * pager layout manager reports a page selected, the player is bound to that item's control and a
 * browse is reported to the presenter; when the playing page is released, it is unbound. Refresh,
 * load-more and like requests go through the presenter, and their replies arrive in the data
 * callbacks keyed by action code. Those replies rewrite the shared list that the adapter renders.
 */
package com.garvabex.scratchJr.mvp.view.home;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garvabex.media.SimplePlayerView;
import com.garvabex.mvp.factory.RequiresPresenter;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.adapter.VideoDetailsAdapter;
import com.garvabex.scratchJr.base.BaseActivity;
import com.garvabex.scratchJr.bean.VideoInfoBean;
import com.garvabex.scratchJr.entity.VideoListEntity;
import com.garvabex.scratchJr.mvp.presenter.MakerPresenter;
import com.garvabex.scratchJr.mvp.view.login.LoginActivity;
import com.garvabex.scratchJr.utils.CommonUtil;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.scratchJr.widget.refresh.HTRefreshLayout;
import com.garvabex.scratchJr.widget.toolbar.HTToolbar;
import com.garvabex.scratchJr.widget.video.OnViewPagerListener;
import com.garvabex.scratchJr.widget.video.VideoListControlView;
import com.garvabex.scratchJr.widget.video.ViewPagerLayoutManager;
import com.garvabex.utils.helper.ActivityLaunch;
import com.garvabex.utils.utils.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * @Description: 视频详情列表
 */
@RequiresPresenter(MakerPresenter.class)
public class VideoListActivity extends BaseActivity<MakerPresenter>
        implements OnRefreshListener, OnLoadMoreListener, OnViewPagerListener, VideoListControlView.LikeListener {

    private static final String PAGE_NAME = "homePage_chuangke";
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.refresh_layout)
    HTRefreshLayout refresh_layout;

    private ArrayList<VideoInfoBean> list;
    private VideoDetailsAdapter adapter;
    private ViewPagerLayoutManager layoutManager;
    /**
     * Like state of the tapped video as it was before the request; it is flipped only when the
     * like reply succeeds.
     */
    private int likeStatus;
    /**
     * Adapter position of the page now playing; the like reply also uses it to find which item to
     * update.
     */
    private int mCurrentPosition;
    private SimplePlayerView playerView;
    /**
     * Read from the intent; 0 turns off paging, so load-more finishes at once.
     */
    private int type;
    /**
     * Position whose playback was last stopped by a page release, or -1 for none; it lets a
     * reselected page start playing again.
     */
    private int mLastStopPosition = -1;


    //一次缓存的数量
    private final int DEFAULT_PRELOAD_NUMBER = 5;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_video_list;
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public int getStatusBarColor() {
        return Color.BLACK;
    }

    @Override
    protected HTToolbar getHTToolbar(HTToolbar.Builder builder) {
        return builder.setBackgroundColor(Color.TRANSPARENT).build();
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // The extra may be absent, leaving list null; initRecyclerView then supplies an empty
            // list.
            list = getIntent().getParcelableArrayListExtra("videoList");
            mCurrentPosition = getIntent().getIntExtra("position", 0);
            type = getIntent().getIntExtra("type", 0);
        }
        if (type == 0) {
            refresh_layout.setNoMoreData(true);
        }

        initRecyclerView();
        createVideoPlayer();
    }

    /**
     * The adapter keeps this same list instance, so the later clear and addAll calls change what
     * it shows once it is notified.
     */
    private void initRecyclerView() {
        if (list == null) {
            list = new ArrayList<>();
        }
        layoutManager = new ViewPagerLayoutManager(this);
        layoutManager.setItemPrefetchEnabled(true);
        layoutManager.setOnViewPagerListener(this);
        adapter = new VideoDetailsAdapter(list);
        adapter.setLikeListener(this);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setHasFixedSize(true);
        recycler_view.setAdapter(adapter);
        // Only scrolls to the start position; playback begins later in onInitComplete.
        recycler_view.scrollToPosition(mCurrentPosition);
        refresh_layout.setEnableLoadMore(true);
        refresh_layout.setOnRefreshListener(this);
        refresh_layout.setOnLoadMoreListener(this);
    }


    /**
     * One player instance is reused for every page, handed to whichever item control is bound, and
     * released in onDestroy.
     */
    private void createVideoPlayer() {
        playerView = new SimplePlayerView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        playerView.setLayoutParams(params);
    }


    private void startPlay(int position) {
        // Out-of-range positions are ignored; for example, position 5 in a list of 5 returns here.
        if (position < 0 || position >= list.size()) {
            return;
        }
        if (recycler_view == null) {
            return;
        }

        // The holder is null if the item is not laid out yet; then nothing is bound, but the
        // browse is still reported.
        VideoDetailsAdapter.ViewHolder viewHolder = (VideoDetailsAdapter.ViewHolder)
                recycler_view.findViewHolderForLayoutPosition(position);
        if (viewHolder != null) {
            viewHolder.video_player_control.bindPlayer(CommonUtil.checkScheme(list.get(position).getVideoPath()), playerView);
        }
        getPresenter().requestVideoBrowse(list.get(position).getId());
    }

    private void stopPlay(int position) {
        if (recycler_view == null) {
            return;
        }
        VideoDetailsAdapter.ViewHolder viewHolder = (VideoDetailsAdapter.ViewHolder)
                recycler_view.findViewHolderForAdapterPosition(position);

        if (viewHolder != null) {
            viewHolder.video_player_control.unbindPlayer();
        }
    }


    @Override
    public void onInitComplete() {
        // A laid-out visible item overrides the intent position; -1 means none is visible, so the
        // requested position is kept.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition != -1) {
            mCurrentPosition = firstVisibleItemPosition;
        }
        startPlay(mCurrentPosition);
        // Starts fresh, so a later selection of this same page is treated as a duplicate.
        mLastStopPosition = -1;
    }

    @Override
    public void onPageRelease(boolean isNext, int position, View itemView) {
        // Only releasing the playing page stops playback; recording it lets onPageSelected restart
        // that page if it comes back.
        if (mCurrentPosition == position) {
            mLastStopPosition = position;
            stopPlay(position);
        }
    }

    @Override
    public void onPageSelected(int position, boolean isBottom, View itemView) {
        // Skips a repeat selection of the page already playing. With current 3 and last stop -1,
        // selecting 3 does nothing; after page 3 is released, last stop is 3, so selecting 3 plays
        // again.
        if (mCurrentPosition == position && mLastStopPosition != position) {
            return;
        }
        startPlay(position);
        mCurrentPosition = position;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getPresenter().requestMakesList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (type == 0) {
            refresh_layout.finishLoadMore();
            return;
        }
        getPresenter().requestNextMakesList();
    }

    @Override
    public void like(int id, int isLike) {
        if (!UserHelper.getInstance().isLogin()) {
            ActivityLaunch.builder(this).setLaunchActivity(LoginActivity.class).build().start();
            return;
        }

        likeStatus = isLike;
        // The request carries the opposite of the stored state: 1 sends 0 and 0 sends 1.
        getPresenter().requestLikeVideo(id, likeStatus == 1 ? 0 : 1);

        loadingDialog.show();
    }

    @Override
    public void onDataSuccess(int action, Object result) {
        super.onDataSuccess(action, result);
        switch (action) {
            case 258:
                refresh_layout.finishRefresh();
                VideoListEntity entity = (VideoListEntity) result;
                list.clear();
                list.addAll(entity.getList());
                // More data remains while fewer than total are loaded: 10 of 25 keeps paging on,
                // and 25 of 25 marks no more data.
                refresh_layout.setNoMoreData(!(list.size() < entity.getTotal()));
                if (list.size() > 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                    getMainView().showOther("暂无视频", R.mipmap.ic_state_empty);
                }
                break;

            case 260:
                // The state flips only on success, so the toast and the item show the new state.
                likeStatus = likeStatus == 1 ? 0 : 1;
                if (likeStatus == 1) {
                    ToastUtils.show(this, "点赞成功");
                } else {
                    ToastUtils.show(this, "取消点赞");
                }
                VideoDetailsAdapter.ViewHolder holder = (VideoDetailsAdapter.ViewHolder)
                        recycler_view.findViewHolderForAdapterPosition(mCurrentPosition);
                if (holder != null) {
                    holder.video_player_control.updateLikeStatus(likeStatus);
                }
                break;

        }
    }

    @Override
    public void onMoreDataSuccess(int action, Object result) {
        super.onMoreDataSuccess(action, result);
        if (action == 258) {
            refresh_layout.finishLoadMore();
            VideoListEntity entity = (VideoListEntity) result;
            // Appends the next page to the shared list, using the same no-more-data rule as a
            // refresh.
            list.addAll(entity.getList());
            refresh_layout.setNoMoreData(!(list.size() < entity.getTotal()));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataFail(int action, String msgError) {
        super.onDataFail(action, msgError);
        // Both are finished because a failure can come from either a refresh or a load-more.
        refresh_layout.finishRefresh();
        refresh_layout.finishLoadMore();
    }


    @Override
    protected void onDestroy() {
        // Frees the shared player before the activity is torn down.
        if (playerView != null) {
            playerView.release();
        }
        super.onDestroy();
    }


}
