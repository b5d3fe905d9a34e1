/*
 * Shows maker videos in a two-column grid with pull-to-refresh and load-more. A refresh reloads
 * the first page and replaces makerList, a load-more appends the next page, and both stop paging
 * once the list size reaches the server total. Vertical scroll is summed into scrollY to recolor
 * the toolbar. A tapped item opens VideoListActivity with the whole list and its position, and any
 * result coming back triggers a fresh reload.
 */
package com.garvabex.scratchJr.mvp.view.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garvabex.mvp.factory.RequiresPresenter;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.adapter.VideoListAdapter;
import com.garvabex.scratchJr.base.BaseActivity;
import com.garvabex.scratchJr.bean.VideoInfoBean;
import com.garvabex.scratchJr.entity.VideoListEntity;
import com.garvabex.scratchJr.mvp.presenter.MakerPresenter;
import com.garvabex.scratchJr.utils.CommonHelper;
import com.garvabex.scratchJr.widget.refresh.HTRefreshLayout;
import com.garvabex.scratchJr.widget.toolbar.HTToolbar;
import com.garvabex.utils.helper.ActivityLaunch;
import com.garvabex.utils.helper.LocalDisplayHelper;
import com.garvabex.widget.recycler_view.OnRecyclerViewItemClickListener;
import com.garvabex.widget.recycler_view.divider.GridDividerItemDecoration;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

/**
 * 创客视频列表界面
 */
@RequiresPresenter(MakerPresenter.class)
public class MakerListActivity extends BaseActivity<MakerPresenter> implements OnRecyclerViewItemClickListener, OnRefreshLoadMoreListener {

    private static final String PAGE_NAME = "chuangke_page";

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.refresh_layout)
    HTRefreshLayout refresh_layout;

    /**
     * One list shared by the adapter and the bundle passed to VideoListActivity; it is cleared and
     * refilled in place, never replaced.
     */
    private ArrayList<VideoInfoBean> makerList;
    private VideoListAdapter makerListAdapter;

    /**
     * Running sum of vertical scroll in pixels, e.g. 300 down then 100 up gives 200; reset to 0 in
     * initData.
     */
    private int scrollY;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_maker_list;
    }

    @Override
    protected String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public HTToolbar getHTToolbar(HTToolbar.Builder builder) {
        return builder.setTitleText(getString(R.string.maker_star)).build();
    }

    @Override
    protected void initData() {
        scrollY = 0;
        changeMaxWidth(refresh_layout);

        makerList = new ArrayList<>();
        makerListAdapter = new VideoListAdapter(this, makerList);
        recycler_view.setHasFixedSize(true);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // Two columns with 15dp spacing between cells.
        recycler_view.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recycler_view.addItemDecoration(new GridDividerItemDecoration(LocalDisplayHelper.getSingle().dp2px(15)));
        recycler_view.setAdapter(makerListAdapter);

        makerListAdapter.setOnItemClickListener(this);
        refresh_layout.setEnableLoadMore(true);
        refresh_layout.setOnRefreshLoadMoreListener(this);
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY = scrollY + dy;
                CommonHelper.getSingle().changeToolbarColor(getActivity(), scrollY);
            }
        });

        getPresenter().requestMakesList();
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        // Sends the tapped index, type 1 and the full list, so the next screen can page through
        // the same videos.
        bundle.putInt("position", position);
        bundle.putInt("type", 1);
        bundle.putParcelableArrayList("videoList", makerList);
        mPageTracker.cardShow("chuangke_video",position,makerList.get(position).getVideoName());
        // Started for a result so that returning lands in onActivityResult, which reloads the
        // list.
        ActivityLaunch.builder(this).setLaunchActivity(VideoListActivity.class).setBundle(bundle).build().startForResult();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getPresenter().requestMakesList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getPresenter().requestNextMakesList();
    }

    @Override
    public void onDataSuccess(int action, Object data) {
        super.onDataSuccess(action, data);
        // finishRefresh runs for every action, before the switch checks which one it is.
        refresh_layout.finishRefresh();
        switch (action) {
            // 创客视频列表
            case 258:
                VideoListEntity entity = (VideoListEntity) data;
                makerList.clear();
                makerList.addAll(entity.getList());
                // Paging stops when the loaded count reaches the total, e.g. 20 of 45 keeps
                // load-more on, while 45 of 45 turns it off.
                refresh_layout.setNoMoreData(makerList.size() >= entity.getTotal());
                // Both branches notify the adapter so stale items are cleared; an empty list also
                // shows the empty-state view.
                if (makerList.size() > 0) {
                    makerListAdapter.notifyDataSetChanged();
                } else {
                    makerListAdapter.notifyDataSetChanged();
                    getMainView().showOther("暂无视频",R.mipmap.ic_state_empty);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Appends without checking the action, which assumes load-more is the only source of further
     * data.
     */
    @Override
    public void onMoreDataSuccess(int action, Object data) {
        super.onMoreDataSuccess(action, data);
        refresh_layout.finishLoadMore();
        VideoListEntity entity = (VideoListEntity) data;
        makerList.addAll(entity.getList());
        refresh_layout.setNoMoreData(makerList.size() >= entity.getTotal());
        makerListAdapter.notifyDataSetChanged();
    }

    /**
     * Both indicators are stopped because the failure does not say whether a refresh or a
     * load-more was running.
     */
    @Override
    public void onDataFail(int action, String errMsg) {
        super.onDataFail(action, errMsg);
        refresh_layout.finishRefresh();
        refresh_layout.finishLoadMore();
    }

    @Override
    public void onMultiStateViewClick(View view) {
        super.onMultiStateViewClick(view);
        // autoRefresh runs the refresh listener, so a retry reloads the first page through
        // onRefresh.
        refresh_layout.autoRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any return from a launched activity, whatever the request or result code.
        refresh_layout.autoRefresh();
    }

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }
}
