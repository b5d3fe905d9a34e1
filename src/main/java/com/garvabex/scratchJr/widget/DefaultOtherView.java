/*
 * Supplies the error or empty page for a multi-state layout: an image, a message and a button, all
 * inflated from one layout. Showing the page sends an exposure tracking event, and clicking the
 * button sends a click event. Both events are built from the current page name, message, button
 * label and login state. After its event, a button click is passed on to the inherited
 * clickListener if one is set. changeData swaps the message and image, and its three-argument form
 * also decides whether the button is shown.
 */
package com.garvabex.scratchJr.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvabex.data_track.HTDataTrackKit;
import com.garvabex.framwork.widget.multistate.IMultiView;
import com.garvabex.framwork.widget.multistate.IOtherView;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.base.BaseActivity;
import com.garvabex.scratchJr.track.HTTrackStackInfo;
import com.garvabex.scratchJr.utils.UserHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 多状态布局使用的错误页
 */
public class DefaultOtherView extends IOtherView {
    private ImageView other_image;
    private TextView  other_text;
    private TextView  other_btn;

    private View      view;

    public DefaultOtherView(Context context) {
        super(context);
        createView(LayoutInflater.from(context).inflate(R.layout.layout_state_other, null));
    }

    @Override public void createView(View view) {
        this.view = view;
        other_image = (ImageView) view.findViewById(R.id.other_image);
        other_text = (TextView) view.findViewById(R.id.other_text);
        other_btn = (TextView) view.findViewById(R.id.other_btn);

        // The tracking event is sent before the listener runs, so the click is recorded even when
        // no listener is set.
        other_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //--------------------------------数据统计1
                Map<String, Object> trackingEventMap = new HashMap<>();
                // The page entry is added only when the context is a BaseActivity whose page
                // tracker has a top item; otherwise the event carries no page key.
                if (context instanceof BaseActivity) {
                    HTTrackStackInfo stackTopItem = ((BaseActivity) context).getPageTracker().getStackTopItem();
                    if (stackTopItem != null) {
                        trackingEventMap.put("page", stackTopItem.pageName);
                    }
                }
                trackingEventMap.put("text", other_text.getText());
                trackingEventMap.put("buttonName", other_btn.getText());
                trackingEventMap.put("loginStatus", UserHelper.getInstance().isLogin());
                HTDataTrackKit.getInstance().trackEvent("jr_error_page_buttonClick", trackingEventMap);
                //--------------------------------数据统计1
                if (clickListener != null) {
                    clickListener.onClick(v);
                }

            }
        });
    }

    @Override public View getView() {
        return view;
    }

    @Override public void setDefaultConfig(IMultiView.ViewConfig viewConfig) {
        super.setDefaultConfig(viewConfig);
        if (viewConfig == null) {
            return;
        }
        // Ids of 0 or less and colors of 0 count as unset, so that part keeps its layout default;
        // as a result, a config cannot apply a color whose int value is 0.
        if (viewConfig.getTipResId() > 0) {
            other_image.setImageResource(viewConfig.getTipResId());
        }
        if (viewConfig.getTipTextColor() != 0) {
            other_text.setTextColor(viewConfig.getTipTextColor());
        }
        if (viewConfig.getBtnResId() > 0) {
            other_btn.setBackgroundResource(viewConfig.getBtnResId());
        }
        if (viewConfig.getBtnTextColor() != 0) {
            other_btn.setTextColor(viewConfig.getBtnTextColor());
        }
    }

    @Override public void setTextColor(int color) {
        if (other_text != null) {
            other_text.setTextColor(color);
        }
    }

    /**
     * Every call sends one exposure event, even when the page is already visible.
     */
    @Override public void show() {
        //--------------------------------数据统计1
        Map<String, Object> trackingEventMap = new HashMap<>();
        if (context instanceof BaseActivity) {
            HTTrackStackInfo stackTopItem = ((BaseActivity) context).getPageTracker().getStackTopItem();
            if (stackTopItem != null) {
                trackingEventMap.put("page", stackTopItem.pageName);
            }
        }
        trackingEventMap.put("text", other_text.getText());
        trackingEventMap.put("buttonName", other_btn.getText());
        trackingEventMap.put("loginStatus", UserHelper.getInstance().isLogin());
        HTDataTrackKit.getInstance().trackEvent("jr_error_page_exposure", trackingEventMap);
        //--------------------------------数据统计1
        view.setVisibility(View.VISIBLE);
    }

    @Override public void hide() {
        view.setVisibility(View.GONE);
    }

    @Override public void changeData(String text, int resId) {
        // A resId of 0 keeps the current image, and this form leaves the button as it is.
        if (resId > 0) {
            other_image.setImageResource(resId);
        }
        other_text.setText(text);
    }

    @Override public void changeData(String text, String btnText, int resId) {
        if (resId > 0) {
            other_image.setImageResource(resId);
        }
        // An empty or null btnText hides the button, so the page shows only the message until a
        // later call passes a label.
        if (!TextUtils.isEmpty(btnText)) {
            other_btn.setVisibility(View.VISIBLE);
            other_btn.setText(btnText);
        } else {
            other_btn.setVisibility(View.GONE);
        }
        other_text.setText(text);
    }
}
