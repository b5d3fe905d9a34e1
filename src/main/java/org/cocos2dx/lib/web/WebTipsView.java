/*
 * Shows a tip overlay in one of two modes: a full-screen image the user dismisses by tapping
 * anywhere, or a dialog with title and content text and cancel and confirm buttons. Both buttons
 * hide the overlay and then notify the optional TipsCallback. setShowType makes the overlay
 * visible and picks the mode; setTextInfo and setCallback may be called before it or while it
 * shows.
 */
package org.cocos2dx.lib.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.cocos2dx.lib.R;

public class WebTipsView extends LinearLayout {

    private View root;
    private ImageView iv_full;
    private View ll_dialog;
    private TextView tv_title;
    private TextView tv_content;

    public interface TipsCallback {
        void cancel();

        void sure();
    }

    private TipsCallback callback;

    public WebTipsView(Context context) {
        this(context, null);
    }

    public WebTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        root = LayoutInflater.from(getContext()).inflate(R.layout.web_layout_tips_view, this);
        // A clickable overlay consumes touches, so views underneath do not receive taps while it
        // is visible.
        setClickable(true);
        iv_full = root.findViewById(R.id.iv_full);
        ll_dialog = root.findViewById(R.id.ll_dialog);
        tv_title = root.findViewById(R.id.tv_title);
        tv_content = root.findViewById(R.id.tv_content);

        root.findViewById(R.id.iv_cancel_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is hidden before the callback runs, so the callback may show it
                // again through setShowType without being undone.
                root.setVisibility(GONE);
                if (callback != null) {
                    callback.cancel();
                }
            }
        });

        root.findViewById(R.id.iv_sure_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                root.setVisibility(GONE);
                if (callback != null) {
                    callback.sure();
                }
            }
        });

    }

    /**
     * @param type 1 shows the full-screen image, 2 shows the dialog
     */
    public void setShowType(int type) {
        root.setVisibility(View.VISIBLE);
        // Any value other than 1 or 2 only makes the root visible, leaving the image and dialog
        // with whatever visibility they had last.
        switch (type) {
            case 1:
                iv_full.setVisibility(VISIBLE);
                ll_dialog.setVisibility(GONE);
                root.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        root.setVisibility(GONE);
                    }
                });
                break;
            case 2:
                iv_full.setVisibility(GONE);
                ll_dialog.setVisibility(VISIBLE);
                // Removing the tap-to-dismiss listener means that in dialog mode only the two
                // buttons close the overlay; taps elsewhere are still consumed.
                root.setOnClickListener(null);
                break;
        }
    }


    public void setTextInfo(String title, String content) {
        // The null checks keep this call harmless if the layout lacks either text view.
        if (tv_title != null) {
            tv_title.setText(title);
        }
        if (tv_content != null) {
            tv_content.setText(content);
        }
    }

    public void setCallback(TipsCallback callback) {
        this.callback = callback;
    }
}
