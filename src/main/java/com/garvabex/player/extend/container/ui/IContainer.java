/*
 * Contract for a layer that builds its own View from a Context and reports a view level;
 * ContainerComparator uses that level to order layers.
 */
package com.garvabex.player.extend.container.ui;

import android.content.Context;
import android.view.View;

/**
 * <p>描述：所有容器Container需要实现的接口</p>
 */
public interface IContainer {

    public static final int LEVEL_MAX = 32;

    /**
     * Cover levels step by LEVEL_MAX, giving low 0, medium 32 and high 64.
     */
    public static final int COVER_LEVEL_HIGH = LEVEL_MAX * 2;
    public static final int COVER_LEVEL_MEDIUM = LEVEL_MAX;
    public static final int COVER_LEVEL_LOW = 0;

    /**
     * 视图的层级
     */
    int getViewLevel();

    /**
     * 通过context来创建View
     */
    View onCreateView(Context context);

    /**
     * 获取当前容器的View
     */
    View getView();

    void setVisibility(int visibility);


}
