/*
 * Overlay driven by two inputs. Player events from the receiver bus toggle the loading view, raise
 * the error notice, track whether playback is running and set the mobile-data warning quota.
 * Network changes come from a NetManager whose registration follows the view's window attachment.
 * Only one notice is shown at a time; notice records which one, and button clicks use it to decide
 * whether to send pause or retry back over the bus. All view fields stay null until onReceiverBind
 * runs.
 */
package com.garvabex.player.extend.tips;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garvabex.player.extend.R;
import com.garvabex.player.extend.container.ui.BaseContainer;
import com.garvabex.player.extend.event.ReceiverEvent;
import com.garvabex.player.extend.utils.NetManager;

/**
 * <p>提示浮层：加载中、播放出错（重试）、移动网络提醒（最多提示 net_show_count 次）、断网提示。
 * 视图在窗口上时监听网络变化。</p>
 */
public class DefaultTipsView extends BaseContainer implements View.OnClickListener, NetManager.NetChangeListener {

    private static final int NOTICE_NONE = 0;
    private static final int NOTICE_ERROR = 1;
    private static final int NOTICE_MOBILE = 2;
    private static final int NOTICE_LOST = 3;

    private View loadingView;
    private View noticeView;
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_cancel;
    private TextView tv_confirm;

    /**
     * Current notice type, NOTICE_NONE when hidden. Each showNotice replaces whatever notice was
     * open.
     */
    private int notice;
    /**
     * Remaining mobile-network warnings. It starts at 0, so no warning appears until a
     * TIPS_NET_SHOW_COUNT event sets it.
     */
    private int netShowCount;
    private boolean isPlaying;
    private NetManager netManager;

    private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            netManager.register();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            netManager.unregister();
        }
    };

    public DefaultTipsView(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.layout_view_tips, null, false);
    }

    @Override
    public void onReceiverBind() {
        loadingView = findViewById(R.id.layout_tips_loading);
        noticeView = findViewById(R.id.layout_tips_notice);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        loadingView.setVisibility(View.GONE);
        hideNotice();

        netManager = new NetManager(getContext());
        netManager.setNetChangeListener(this);
        // Registration follows window attachment. A view that is already attached would never see
        // the attach event, so it registers directly.
        getView().addOnAttachStateChangeListener(attachListener);
        if (getView().isAttachedToWindow()) {
            netManager.register();
        }
    }

    @Override
    public void onReceiverUnBind() {
        getView().removeOnAttachStateChangeListener(attachListener);
        netManager.unregister();
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
        super.onReceiverEvent(eventCode, bundle);
        switch (eventCode) {
            case ReceiverEvent.PLAYER_START_LOADING:
                // Loading is not shown while a notice is open.
                loadingView.setVisibility(notice == NOTICE_NONE ? View.VISIBLE : View.GONE);
                break;
            case ReceiverEvent.PLAYER_STOP_LOADING:
            case ReceiverEvent.PLAYER_COMPLETION:
                loadingView.setVisibility(View.GONE);
                break;
            case ReceiverEvent.PLAYER_ERROR:
                loadingView.setVisibility(View.GONE);
                String msg = bundle == null ? null : bundle.getString("errorMsg");
                showNotice(NOTICE_ERROR, "播放出错", msg == null ? "视频播放失败,请点击重试" : msg, null, "重试");
                break;
            case ReceiverEvent.PLAYER_PLAY_STATUS:
                // Any other status, or a missing bundle, clears isPlaying.
                isPlaying = bundle != null && bundle.getInt(ReceiverEvent.PLAYER_STATUS) == 263;
                break;
            case ReceiverEvent.TIPS_NET_SHOW_COUNT:
                if (bundle != null) {
                    netShowCount = bundle.getInt(ReceiverEvent.NET_SHOW_COUNT);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onWifiTo4G() {
        if (netShowCount <= 0) {
            return;
        }
        // Each warning shown uses up one from the quota. Once the quota reaches 0, later switches
        // to mobile show nothing.
        netShowCount--;
        showNotice(NOTICE_MOBILE, "流量提醒", "当前为移动网络，继续播放将消耗流量", "暂停播放", "继续播放");
    }

    @Override
    public void on4GToWifi() {
        // Only network notices close when Wi-Fi returns; an open error notice stays.
        if (notice == NOTICE_MOBILE || notice == NOTICE_LOST) {
            hideNotice();
        }
    }

    @Override
    public void onLost() {
        showNotice(NOTICE_LOST, "网络已断开", "请检查网络连接", null, "知道了");
    }

    @Override
    public void onClick(View v) {
        // The type is saved before hideNotice resets it, because the action depends on which
        // notice was open. Cancel on the mobile notice sends the play/pause toggle only while
        // playing. Confirm sends a retry only for the error notice, and any other confirm just
        // closes the notice.
        int clicked = notice;
        hideNotice();
        if (v.getId() == R.id.tv_cancel) {
            if (clicked == NOTICE_MOBILE && isPlaying) {
                notifyReceiverEvent(ReceiverEvent.CLICK_SWITCH_PLAY_PAUSE, null);
            }
        } else if (v.getId() == R.id.tv_confirm) {
            if (clicked == NOTICE_ERROR) {
                notifyReceiverEvent(ReceiverEvent.RETRY_PLAYER, null);
            }
        }
    }

    private void showNotice(int type, String title, String content, String cancel, String confirm) {
        notice = type;
        tv_title.setText(title);
        tv_content.setText(content);
        // A null cancel label hides that button, so the error and lost notices show confirm only.
        tv_cancel.setVisibility(cancel == null ? View.GONE : View.VISIBLE);
        tv_cancel.setText(cancel);
        tv_confirm.setText(confirm);
        noticeView.setVisibility(View.VISIBLE);
    }

    private void hideNotice() {
        notice = NOTICE_NONE;
        noticeView.setVisibility(View.GONE);
    }

    @Override
    public int getViewLevel() {
        return levelLow(6);
    }
}
