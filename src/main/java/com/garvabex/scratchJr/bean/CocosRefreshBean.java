package com.garvabex.scratchJr.bean;

/**
 * 从cocos页面返回时发出, 课程和作品页面收到后刷新
 */
public class CocosRefreshBean {
}
