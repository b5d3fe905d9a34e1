package com.garvabex.scratchJr.track;

/**
 * 保存 Activity 栈中 Activity 展示埋点
 */
public class HTTrackStackInfo {
    //activity name
    public String pageName;
    //activity trace info
    public String pageInfo;
}
