/*
 * Supplies the loading page for a multi-state layout: the constructor inflates a layout holding a
 * Lottie animation and a tip text, and show and hide start or pause that animation while switching
 * the whole view between visible and gone.
 */
package com.garvabex.scratchJr.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.garvabex.framwork.widget.multistate.ILoadingView;
import com.garvabex.framwork.widget.multistate.IMultiView;
import com.garvabex.scratchJr.R;

/**
 * 多状态布局使用的载入页
 *
 */
public class DefaultLoadingView extends ILoadingView {
    //加载动画
    private LottieAnimationView load_anim;
    //提示文字
    private TextView           load_text;

    private View               view;

    public DefaultLoadingView(Context context) {
        super(context);
        // createView has to run here, so the animation and text views exist before any other
        // method touches them.
        createView(LayoutInflater.from(context).inflate(R.layout.layout_state_loading, null));
    }

    @Override public void createView(View view) {
        this.view = view;
        load_anim = (LottieAnimationView) view.findViewById(R.id.load_anim);
        load_text = (TextView) view.findViewById(R.id.load_text);

        // The animation file is only assigned here; nothing plays until show is called.
        load_anim.setAnimation("loading/data.json");             //指定json文件名
    }

    @Override public View getView() {
        return view;
    }

    @Override public void setDefaultConfig(IMultiView.ViewConfig viewConfig) {
        super.setDefaultConfig(viewConfig);
        if (viewConfig == null) {
            return;
        }
        // A tip text color of 0 counts as unset, so the text keeps the color from its layout.
        if (viewConfig.getTipTextColor() != 0) {
            load_text.setTextColor(viewConfig.getTipTextColor());
        }
    }

    @Override public void setTextColor(int color) {
        if (load_text != null) {
            load_text.setTextColor(color);
        }
    }

    @Override public void show() {
        load_anim.playAnimation();
        view.setVisibility(View.VISIBLE);
    }

    @Override public void hide() {
        load_anim.pauseAnimation();
        view.setVisibility(View.GONE);
    }

    @Override public void changeData(String text) {
        if (load_text != null) {
            load_text.setText(text);
        }
    }
}
