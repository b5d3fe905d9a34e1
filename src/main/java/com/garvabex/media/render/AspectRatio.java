/*
 * Lists the display modes a render view accepts through updateAspectRatio; being Serializable, a
 * value can go through standard Java serialization.
 */
package com.garvabex.media.render;

import java.io.Serializable;

public enum AspectRatio implements Serializable {
    AspectRatio_16_9, // 16:9比例
    AspectRatio_4_3, // 4:3比例
    AspectRatio_MATCH_PARENT,// 跟view大小一致
    AspectRatio_FILL_PARENT, // 跟view大小一致
    AspectRatio_FIT_PARENT, // 视频原有比例不拉伸
    AspectRatio_ORIGIN, // 视频原生大小
    AspectRatio_FILL_WIDTH, //render跟视频宽对齐
    AspectRatio_FILL_HEIGHT, //render跟视频高对齐
}
