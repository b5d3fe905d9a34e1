/*
 * Overlay with a title, content text and two buttons, inflated from layout_tips_view into itself.
 * Either button hides the whole view and then calls the optional TipsCallback, and setBtnInfo
 * hides any button whose text is empty.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TipsView extends LinearLayout {

    private TextView tv_title, tv_content;
    private TextView tv_cancel_btn, tv_sure_btn;

    public TipsView(Context context) {
        this(context,null);
    }

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private View root;

    private void init(){
        // Inflating with a parent attaches the layout and returns that parent, so root is this
        // view and hiding root hides the whole overlay.
        root = LayoutInflater.from(getContext()).inflate(R.layout.layout_tips_view, this);
        // Clickable, so touches on the overlay are consumed instead of reaching views behind it.
        setClickable(true);
        tv_title = root.findViewById(R.id.tv_title);
        tv_content = root.findViewById(R.id.tv_content);
        tv_cancel_btn = root.findViewById(R.id.tv_cancel_btn);
        tv_sure_btn = root.findViewById(R.id.tv_sure_btn);

        tv_cancel_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view is hidden before the callback runs.
                root.setVisibility(GONE);
                if (callback != null)callback.cancel();
            }
        });
        tv_sure_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                root.setVisibility(GONE);
                if (callback != null)callback.sure();
            }
        });
    }

    public void setTextInfo(String title,String content){
        if (tv_title != null)tv_title.setText(title);
        if (tv_content != null)tv_content.setText(content);
    }

    /**
     * Null or empty text hides a button, and the text is set either way; for example,
     * setBtnInfo(null, "Retry") shows only the sure button.
     */
    public void setBtnInfo(String cancel,String sure){
        if (tv_cancel_btn != null){
            if (TextUtils.isEmpty(cancel)){
                tv_cancel_btn.setVisibility(View.GONE);
            }else{
                tv_cancel_btn.setVisibility(View.VISIBLE);
            }
            tv_cancel_btn.setText(cancel);
        }
        if (tv_sure_btn != null) {
            if (TextUtils.isEmpty(sure)){
                tv_sure_btn.setVisibility(View.GONE);
            }else{
                tv_sure_btn.setVisibility(View.VISIBLE);
            }
            tv_sure_btn.setText(sure);
        }
    }

    public void setCallback(TipsCallback callback) {
        this.callback = callback;
    }

    /**
     * Optional; while it is null, the buttons only hide the view.
     */
    private TipsCallback callback;
    public interface TipsCallback{
        void sure();
        void cancel();
    }
}
