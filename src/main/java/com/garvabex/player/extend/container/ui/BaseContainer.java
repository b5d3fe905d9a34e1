/*
 * Base for player overlay components. The constructor calls onCreateView once and keeps the view
 * it returns, and the visibility, lookup and size methods all act on that view.
 */
package com.garvabex.player.extend.container.ui;

import android.content.Context;
import android.view.View;

import com.garvabex.player.extend.container.receiver.BaseReceiver;

/**
 * 容器基类：构造时由 onCreateView 创建视图，组件在 onReceiverBind 中查找子视图；
 * 层级 = 级别基数 + 优先级（0~31）
 */
public abstract class BaseContainer extends BaseReceiver implements IContainer {

    public static final int GONE = View.GONE;

    private final View mView;

    public BaseContainer(Context context) {
        super(context);
        // onCreateView runs inside this constructor, before any subclass field initializer or
        // constructor body, so an implementation cannot rely on its own fields being set.
        mView = onCreateView(context);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void setVisibility(int visibility) {
        mView.setVisibility(visibility);
    }

    protected <T extends View> T findViewById(int id) {
        return mView.findViewById(id);
    }

    public int getWidth() {
        return mView.getWidth();
    }

    public int getHeight() {
        return mView.getHeight();
    }

    protected int levelLow(int priority) {
        // priority is reduced modulo LEVEL_MAX before being added to COVER_LEVEL_LOW, so a
        // priority outside 0..LEVEL_MAX-1 wraps around.
        return COVER_LEVEL_LOW + priority % LEVEL_MAX;
    }
}
