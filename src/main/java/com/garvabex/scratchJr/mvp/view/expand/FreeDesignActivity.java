/*
 * Shows a two-column grid of works, with pull-to-refresh, paging and an in-place delete mode. Raw
 * pages from the presenter collect in dataList. The presenter's mergeCustomWorks turns them into
 * list, the collection the adapter draws. A long press flags one card for deletion through
 * deleteStatus, which remembers that card in lastDeletePosition and animates its delete icon
 * through animManager. Tapping a flagged card asks for confirmation before deleting it. Tapping
 * any other card launches the Cocos IDE with settings chosen by the card's type. The activity
 * registers with EventBus in initData and unregisters in onDestroy.
 */
package com.garvabex.scratchJr.mvp.view.expand;

import android.animation.Animator;
import android.graphics.Color;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garvabex.data_track.HTDataTrackKit;
import com.garvabex.mvp.factory.RequiresPresenter;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.adapter.FreeDesignAdapter;
import com.garvabex.scratchJr.anim.AnimManager;
import com.garvabex.scratchJr.base.BaseActivity;
import com.garvabex.scratchJr.bean.CocosRefreshBean;
import com.garvabex.scratchJr.bean.CustomWorksBean;
import com.garvabex.scratchJr.bean.WorksBean;
import com.garvabex.scratchJr.common.AppEnvManage;
import com.garvabex.scratchJr.entity.WorksEntity;
import com.garvabex.scratchJr.mvp.presenter.WorksPresenter;
import com.garvabex.scratchJr.utils.CommonHelper;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.scratchJr.utils.WAVAudioManage;
import com.garvabex.scratchJr.widget.dialog.CommonDialog;
import com.garvabex.scratchJr.widget.refresh.HTRefreshLayout;
import com.garvabex.scratchJr.widget.toolbar.HTToolbar;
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

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.IDEInfo;
import org.cocos2dx.javascript.UserInfo;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(WorksPresenter.class)
public class FreeDesignActivity extends BaseActivity<WorksPresenter> implements OnRefreshLoadMoreListener, OnRecyclerViewItemClickListener, OnRecyclerViewItemLongClickListener {
    private static final String PAGE_NAME = "create_sys_page";
    @BindView(R.id.iv_top_bg)
    ImageView iv_top_bg;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.refresh_layout)
    HTRefreshLayout refresh_layout;
    @BindView(R.id.ll_empty_tip)
    LinearLayout ll_empty_tip;

    /**
     * Raw works fetched so far: cleared on a full refresh, appended on load-more, and always
     * passed whole to mergeCustomWorks.
     */
    private List<WorksBean> dataList;
    /**
     * Net vertical scroll offset, summed from the signed dy of each scroll event and used to tint
     * the toolbar.
     */
    private int scrollY;
    private FreeDesignAdapter adapter = null;
    /**
     * Backing list of the adapter. It is replaced by each merge result and edited in place by the
     * delete flows.
     */
    private List<CustomWorksBean> list;
    /**
     * Holds the looping shake of the flagged card's delete icon, so it can be stopped when the
     * flag moves, on item click and on destroy.
     */
    private AnimManager animManager;
    /**
     * Position of the card currently in delete mode; -1 means none.
     */
    private int lastDeletePosition;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_freedesign;
    }

    @Override
    protected HTToolbar getHTToolbar(HTToolbar.Builder building) {
        return building.setTitleText(getString(R.string.free_design)).build();
    }

    @Override
    protected void initData() {
        scrollY = 0;
        lastDeletePosition = -1;
        getMainView().setTextColor(Color.parseColor("#696972"));
        refresh_layout.setTextColor(Color.parseColor("#9E9FA6"));
        changeMaxWidth(refresh_layout);

        dataList = new ArrayList<>();
        list = new ArrayList<>();
        // The adapter keeps this same list instance, so every change to list needs a notify call
        // before the grid shows it.
        adapter = new FreeDesignAdapter(list);
        recycler_view.setHasFixedSize(true);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Spacing of 15 dp between grid cells.
        recycler_view.addItemDecoration(new GridDividerItemDecoration(LocalDisplayHelper.getSingle().dp2px(15)));
        recycler_view.setAdapter(adapter);
        refresh_layout.setEnableLoadMore(true);
        refresh_layout.setOnRefreshLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: scrolling down 40 then up 10 leaves scrollY at 30.
                scrollY += dy;
                CommonHelper.getSingle().changeToolbarColor(getActivity(), scrollY);
            }
        });

        //注册EventBus
        EventBus.getDefault().register(this);

        //数据加载
        onCocosRefresh(null);

        iv_top_bg.getLayoutParams().height = LocalDisplayHelper.getSingle().getBestSize(168);
        // At this point list is still empty, so both counts are 0; they are recomputed after each
        // merge.
        mPageTracker.setCustomPageTrackInfo(buildPageShowTrackInfo());
    }

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getPresenter().requestNextCustomWorksList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getPresenter().requestCustomWorksList();
    }

    @Override
    public void onDataSuccess(int action, Object obj) {
        super.onDataSuccess(action, obj);
        // Runs for every action, so the refresh spinner also stops on a delete result.
        refresh_layout.finishRefresh();
        switch (action) {
            case 1028:
                WorksEntity entity = (WorksEntity) obj;
                dataList.clear();
                dataList.addAll(entity.getHomeworks());
                // Example: with totalCount 20, a first page of 10 keeps load-more on.
                refresh_layout.setNoMoreData(dataList.size() >= entity.getTotalCount());
                ((WorksPresenter) getPresenter()).mergeCustomWorks(dataList, worksList -> {
                    list.clear();
                    lastDeletePosition = -1;
                    list.addAll(worksList);
                    adapter.notifyDataSetChanged();
                    mPageTracker.setCustomPageTrackInfo(buildPageShowTrackInfo());
                    // Guards against the bound view having been set to null by unbind before this
                    // callback runs.
                    if (ll_empty_tip == null){
                        return;
                    }
                    // The empty tip shows at 3 or fewer cards; with 4 cards it is hidden.
                    if (list.size() <= 3){
                        ll_empty_tip.setVisibility(View.VISIBLE);
                    }else {
                        ll_empty_tip.setVisibility(View.GONE);
                    }
                });
                break;

            // Success of this action is tracked as the delete-prompt result together with the
            // login state.
            case 1027:
                Map<String,Object> properties = new HashMap<>();
                properties.put("response","success");
                properties.put("loginStatus",UserHelper.getInstance().isLogin());
                HTDataTrackKit.getInstance().trackEvent("jr_createSys_page_deletePrompt_button_result",properties);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMoreDataSuccess(int action, Object obj) {
        super.onMoreDataSuccess(action, obj);
        refresh_layout.finishLoadMore();
        switch (action) {
            case 1028:
                WorksEntity entity = (WorksEntity) obj;
                // Appends without clearing, so the merge receives every page loaded so far; after
                // a second page of 10 out of 20, 20 >= 20 sets no-more-data.
                dataList.addAll(entity.getHomeworks());
                refresh_layout.setNoMoreData(dataList.size() >= entity.getTotalCount());
                ((WorksPresenter) getPresenter()).mergeCustomWorks(dataList, worksList -> {
                    list.clear();
                    lastDeletePosition = -1;
                    list.addAll(worksList);
                    adapter.notifyDataSetChanged();
                });
                mPageTracker.setCustomPageTrackInfo(buildPageShowTrackInfo());
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataFail(int action, String msg) {
        super.onDataFail(action, msg);
        // Both loaders are finished because a failure can come from either request.
        refresh_layout.finishRefresh();
        refresh_layout.finishLoadMore();
        if (action == 1027){
            Map<String,Object> properties = new HashMap<>();
            properties.put("response","failed");
            properties.put("loginStatus",UserHelper.getInstance().isLogin());
            HTDataTrackKit.getInstance().trackEvent("jr_createSys_page_deletePrompt_button_result",properties);
            // On this failure the full list is requested again, and that reload replaces the local
            // removal done in the confirm button.
            getPresenter().requestCustomWorksList();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Tapping a flagged card first toggles its flag off through deleteStatus and stops the
        // shake, then asks for confirmation.
        if (list.get(position).isDelete()) {
            deleteStatus(position);
            if (animManager != null){
                animManager.stopAnim();
            }
            Map<String,Object> properties = new HashMap<>();
            properties.put("programName",list.get(position).getId());
            properties.put("loginStatus",UserHelper.getInstance().isLogin());
            HTDataTrackKit.getInstance().trackEvent("jr_createSys_page_deleteProduct_click",properties);

            // Cancel only tracks the choice. Confirm sends the item to the presenter and removes
            // it locally without waiting for the result.
            new CommonDialog.Builder(this)
                    .setTitle("确认删除此作品吗\n删除后将无法恢复")
                    .setCancelBtnText("再想想", dialog -> {
                        Map<String,Object> properties1 = new HashMap<>();
                        properties1.put("response","再想想");
                        HTDataTrackKit.getInstance().trackEvent("jr_createSys_page_deletePrompt_button_click",properties1);
                    })
                    .setSureBtnText("确定删除", dialog -> {
                        // The item is read before removal, so the presenter gets the same object
                        // that is taken out of list.
                        getPresenter().deleteWorks(list.get(position));
                        list.remove(position);
                        adapter.notifyDataSetChanged();

                        Map<String,Object> properties1 = new HashMap<>();
                        properties1.put("response","确定删除");
                        HTDataTrackKit.getInstance().trackEvent("jr_createSys_page_deletePrompt_button_click",properties1);
                    }).build().show();
            return;
        }

        // Type 1 opens the IDE in template mode and every other type in free mode. Type 3 passes
        // getSjrUrl as a URL with from 1; other types pass it as a name with from 0.
        int type = list.get(position).getType();
        IDEInfo ideInfo;
        if (type == 1) {
            ideInfo = new IDEInfo("free_template");
        } else {
            ideInfo = new IDEInfo("free");
        }
        ideInfo.setSjrId(list.get(position).getId());
        if (type == 3) {
            ideInfo.setSjrfrom(1);
            ideInfo.setUrl(list.get(position).getSjrUrl());
        } else {
            ideInfo.setSjrfrom(0);
            ideInfo.setSjrName(list.get(position).getSjrUrl());
        }

        Map<String, Object> properties = new HashMap<>();
        // Tracking labels are type 0 as new_creation, type 1 as template, and every other type as
        // userProduct.
        if (type == 0) {
            properties.put("productType", "new_creation");
            properties.put("programName", "new");
        } else if (type == 1) {
            properties.put("productType", "template");
            properties.put("programName", list.get(position).getTitle());
        } else {
            properties.put("productType", "userProduct");
            properties.put("programName", list.get(position).getId());
        }
        HTDataTrackKit.getInstance().trackEvent("jr_create_sys_page_my_works_card_show", properties);
        // The UserInfo flag is true whenever the environment is not a release build.
        UserInfo userInfo = new UserInfo(!AppEnvManage.with().isRelease());
        userInfo.setUserId(UserHelper.getInstance().getUser().getUserId());
        userInfo.setToken(UserHelper.getInstance().getUser().getToken());
        AppActivity.launchIDE(this, userInfo, ideInfo);

    }

    @Override
    public void onItemLongClick(View view, int position) {
        // Type 0 cards never enter delete mode, and type 1 cards play a toast and sound instead of
        // entering it.
        if (list.get(position).getType() == 0) {
            return;
        }
        if (list.get(position).getType() == 1) {
            ToastUtils.show(getContext(), "模版作品不能删除哦");
            WAVAudioManage.getInstance().play(getContext(), WAVAudioManage.AUDIO_TYPE.NOT_DELETE_TEMPLATE);
            return;
        }
        deleteStatus(position);
    }

    /**
     * Toggles the delete flag at position and keeps one flagged card. Example: with
     * lastDeletePosition 2, a long press on 5 flips card 2 back, flags card 5 and stores 5. A
     * second press on 5 clears it and stores -1.
     */
    private void deleteStatus(int position) {
        // This is the state before any flip, and it decides both the new flag and whether the icon
        // is animated.
        boolean isDelete = list.get(position).isDelete();
        if (lastDeletePosition > 0 && lastDeletePosition != position) {
            list.get(lastDeletePosition).setDelete(!list.get(lastDeletePosition).isDelete());
            adapter.notifyItemChanged(lastDeletePosition);
        }
        list.get(position).setDelete(!isDelete);
        adapter.notifyItemChanged(position);

        if (isDelete) {
            lastDeletePosition = -1;
        } else {
            lastDeletePosition = position;
        }
        // Any running shake belongs to the previously flagged icon, so it is stopped before a new
        // one may start.
        if (animManager != null) {
            animManager.stopAnim();
            animManager = null;
        }

        if (!isDelete) {
            // Waits 100 ms after notifyItemChanged before looking up the holder. If no holder is
            // laid out at that position, no animation runs.
            recycler_view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FreeDesignAdapter.ViewHolder viewHolder = (FreeDesignAdapter.ViewHolder) recycler_view.findViewHolderForLayoutPosition(position);
                    if (viewHolder == null) {
                        return;
                    }

                    // A single 120 ms zoom from 0 to 1 shows the icon and grows it in. Its end
                    // starts the shake.
                    AnimManager.build(viewHolder.iv_delete, AnimManager.ANIM_TYPE.ZOOM)
                            .setDuration(120)
                            .setFloatValues(0, 1)
                            .setRepeatCount(0)
                            .addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {
                                    if (viewHolder.iv_delete != null) {
                                        viewHolder.iv_delete.setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    // The shake moves the icon 5 dp right, back, left and back
                                    // twice per 320 ms run, after an 880 ms start delay. Storing
                                    // it in animManager lets stopAnim elsewhere cancel it.
                                    int padding = LocalDisplayHelper.getSingle().dp2px(5);
                                    animManager = AnimManager.build(viewHolder.iv_delete, AnimManager.ANIM_TYPE.TRANSLATION_X)
                                            .setFloatValues(0f, padding, 0f, -padding, 0f, padding, 0f, -padding, 0f)
                                            .setRepeatCount(-1, 2000)
                                            .setStartDelayTime(880)
                                            .setInterpolator(new BounceInterpolator())
                                            .setDuration(320).build();
                                    animManager.startAnim();
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            }).build().startAnim();
                }
            }, 100);
        }
    }

    @Override
    public void onMultiStateViewClick(View view) {
        super.onMultiStateViewClick(view);

        // The retry view reloads the list with the loading state shown.
        onCocosRefresh(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animManager != null) {
            animManager.stopAnim();
            animManager = null;
        }
        // Matches the registration in initData, so events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCocosRefresh(CocosRefreshBean bean) {
        getMainView().showLoading();
        getPresenter().requestCustomWorksList();
    }

    @Override
    protected String getPageName() {
        return PAGE_NAME;
    }

    /**
     * Counts cards for page-show tracking: type 1 as templates, types 2 and 3 as user works, and
     * other types not at all. Example: types [0,1,2,3] give user 2 and template 1.
     */
    private Map<String, Object> buildPageShowTrackInfo() {
        int user = 0;
        int template = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType() == 1) {
                template++;
            } else if (list.get(i).getType() == 2 || list.get(i).getType() == 3){
                user++;
            }
        }
        Map<String, Object> properties = new HashMap<>();
        properties.put("userProjectCount", user);
        properties.put("templateProjectCount", template);
        return properties;
    }
}
