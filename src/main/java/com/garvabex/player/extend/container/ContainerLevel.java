package com.garvabex.player.extend.container;

/**
 * 容器级别
 */
public interface ContainerLevel {

    //常用View
    int LEVEL_COVER = 0;           //封面
    int LEVEL_GESTURE = 2;         //手势
    int LEVEL_CONTROLLER = 4;      //控制器
    int LEVEL_TIPS = 6;            //浮层

    //内置View的TAG
    String TAG_COVER = "default_cover_view";    //默认封面
    String TAG_GESTURE = "default_gesture_view";    //默认手势
    String TAG_CONTROLLER = "default_controller_view"; //默认控制器
    String TAG_TIPS = "default_tips_view"; //默认浮层
}
