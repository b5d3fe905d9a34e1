/*
 * Replaces SmartRefreshLayout's header and footer with one text-only component each, whose label
 * follows the refresh state. Both are the same class and differ only by the isFooter flag. After
 * setNoMoreData(true) the footer stops following state and keeps its no-more-data label until the
 * flag is cleared again. setTextColor recolours both labels at once.
 */
package com.garvabex.scratchJr.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garvabex.utils.helper.LocalDisplayHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * 下拉刷新/上拉加载布局，带文字提示的头部与底部，setTextColor 设置提示文字颜色
 */
public class HTRefreshLayout extends SmartRefreshLayout {

    private final StateText header;
    private final StateText footer;

    public HTRefreshLayout(Context context) {
        this(context, null);
    }

    public HTRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new StateText(context, false);
        footer = new StateText(context, true);
        setRefreshHeader(header);
        setRefreshFooter(footer);
    }

    public void setTextColor(int color) {
        header.text.setTextColor(color);
        footer.text.setTextColor(color);
    }

    private static class StateText extends SimpleComponent implements RefreshHeader, RefreshFooter {
        private final TextView text;
        private final boolean isFooter;
        /**
         * Only consulted together with isFooter, so on the header this flag never blocks a state
         * update.
         */
        private boolean noMoreData;

        StateText(Context context, boolean isFooter) {
            super(context, null, 0);
            this.isFooter = isFooter;
            text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            // Initial label before any state change arrives; the footer starts in the pull-up
            // text, the header in the pull-down text.
            text.setText(isFooter ? "上拉加载更多" : "下拉刷新");
            // 15 dp of padding above and below the label, converted to pixels once at
            // construction.
            int padding = LocalDisplayHelper.getSingle().dp2px(15);
            text.setPadding(0, padding, 0, padding);
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState,
                                   @NonNull RefreshState newState) {
            // While the footer shows "没有更多了", every state change is ignored so that label stays;
            // calling setNoMoreData(false) lets updates through again.
            if (noMoreData && isFooter) {
                return;
            }
            // Both components receive every state; any state not listed leaves the last label in
            // place.
            switch (newState) {
                case PullDownToRefresh:
                    text.setText("下拉刷新");
                    break;
                case ReleaseToRefresh:
                    text.setText("释放立即刷新");
                    break;
                case Refreshing:
                    text.setText("正在刷新...");
                    break;
                case PullUpToLoad:
                    text.setText("上拉加载更多");
                    break;
                case ReleaseToLoad:
                    text.setText("释放立即加载");
                    break;
                case Loading:
                    text.setText("正在加载...");
                    break;
                default:
                    break;
            }
        }

        @Override
        public boolean setNoMoreData(boolean noMoreData) {
            this.noMoreData = noMoreData;
            // Clearing the flag restores the idle footer label at once instead of waiting for the
            // next state change.
            text.setText(noMoreData ? "没有更多了" : "上拉加载更多");
            return true;
        }
    }
}
