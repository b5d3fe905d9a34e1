/*
 * Display scaling modes that the render views pass to RenderMeasure through updateAspectRatio.
 * Each change then triggers a new layout pass.
 */
package com.garvabex.player.render;

import java.io.Serializable;

public enum AspectRatio implements Serializable {
    /**
     * 16:9
     */
    AspectRatio_16_9,
    /**
     * 4:3
     */
    AspectRatio_4_3,
    /**
     * 充满父容器
     */
    AspectRatio_MATCH_PARENT,
    /**
     * 充满父容器
     */
    AspectRatio_FILL_PARENT,
    /**
     * 按比例缩放，宽或者高不超过父容器
     */
    AspectRatio_FIT_PARENT,
    /**
     * 按实际大小显示
     */
    AspectRatio_ORIGIN,
    /**
     * 以宽充满父容器
     */
    AspectRatio_FILL_WIDTH,
    /**
     * 以高充满父容器
     */
    AspectRatio_FILL_HEIGHT,
}
