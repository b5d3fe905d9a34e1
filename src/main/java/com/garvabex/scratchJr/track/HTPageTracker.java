/*
 * Builds analytics events for page shows, card shows and button clicks and reports them through
 * HTDataTrackKit. Each event name is "jr_" plus the current page name. Each attribute map carries
 * the page, the previous page, login status and this instance's custom entries. pageShow sets the
 * current and previous page, so card and button events describe the last page shown. A static
 * stack of at most two entries, shared by all trackers, supplies the "from" value and suppresses a
 * repeated show of the same page.
 */
package com.garvabex.scratchJr.track;

import com.garvabex.data_track.HTDataTrackKit;
import com.garvabex.scratchJr.utils.UserHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class HTPageTracker implements OnInterceptPageTrackListener {
  private static final int STACK_SIZE      = 2;
  /**
   * Static, so all tracker instances share one list, and every access locks the list itself. The
   * newest entry is at the end.
   */
  protected static LinkedList<HTTrackStackInfo> trackerStack = new LinkedList<>();
  protected        String                      pageName;
  protected        String                      prevPageName;
  private          boolean                     inited   = false;
  protected        Map<String, Object>         customTrackInfo     = new HashMap<>();
  private          boolean                     autoPageShowTrack = true;     //是否自动进行埋点

  /** 设置自定义数据到 埋点数据中 */
  public void setCustomPageTrackInfo(Map<String, Object> trackInfo) {
    // Adds or overwrites keys, and nothing in this class removes them, so they appear in every
    // later event of this tracker.
    synchronized (customTrackInfo) {
      customTrackInfo.putAll(trackInfo);
    }
  }

  /**
   * 获取栈顶元素信息
   */
  public HTTrackStackInfo getStackTopItem() {
    synchronized (trackerStack) {
      if (!trackerStack.isEmpty()) {
        return trackerStack.get(trackerStack.size() - 1);
      }
    }
    return null;
  }

  /**
   * 删除栈顶元素
   */
  public void removeCurrentPage() {
    synchronized (trackerStack) {
      // Pops only when the top entry is this tracker's current page.
      if (!trackerStack.isEmpty() && trackerStack.get(trackerStack.size() - 1).pageName.equals(pageName)) {
        //删除当前页面
        trackerStack.remove(trackerStack.size() - 1);
      }
    }
  }

  /**
   * 页面展示时埋点
   */
  public void pageShow(String pageName) {
    synchronized (trackerStack) {
      this.pageName = pageName;
      // Trims the oldest entries until at most one is left, so after the add below the stack holds
      // at most STACK_SIZE. Example: [A, B] then pageShow("C") trims to [B], sets from to B and
      // ends as [B, C].
      while (trackerStack.size() >= STACK_SIZE) {
        trackerStack.remove(0);
      }
      if (trackerStack.isEmpty()) {
        this.prevPageName = "";
      } else if (!trackerStack.get(0).pageName.equals(pageName)) {
        this.prevPageName = trackerStack.get(0).pageName;
      } else {
        // The remaining entry is this same page, so the show is dropped: [B, C] then pageShow("C")
        // trims to [C] and returns with no event and no new entry.
        return;
      }
    }
    String eventName = "jr_" + this.pageName + "_show";
    Map<String, Object> eventAttributes = new HashMap<>();
    eventAttributes.put("pageName", this.pageName);
    eventAttributes.put("from", this.prevPageName);
    eventAttributes.put("loginStatus", UserHelper.getInstance().isLogin());

    //加入子类加入的公共属性
    synchronized (customTrackInfo) {
      // Merged after the fixed keys, so a custom pageName, from or loginStatus entry replaces the
      // built-in value.
      eventAttributes.putAll(customTrackInfo);
    }

    HTTrackStackInfo stackInfo = new HTTrackStackInfo();
    stackInfo.pageName = this.pageName;

    synchronized (trackerStack) {
      trackerStack.add(stackInfo);
    }

    //记录页面展示埋点
    HTDataTrackKit.getInstance().trackEvent(eventName, eventAttributes);
  }


  /**
   * 卡片展示后埋点信息
   */
  public void cardShow(String cardName, int index, String itemName) {
    String eventName = "jr_" + this.pageName + "_" + cardName + "_card_show";
    Map<String, Object> eventAttributes = new HashMap<>();
    eventAttributes.put("cardName", cardName);
    eventAttributes.put("itemIndex", index);
    eventAttributes.put("itemName", itemName);
    eventAttributes.put("pageName", this.pageName);
    eventAttributes.put("from", this.prevPageName);
    eventAttributes.put("loginStatus", UserHelper.getInstance().isLogin());

    //加入子类加入的公共属性
    synchronized (customTrackInfo) {
      eventAttributes.putAll(customTrackInfo);
    }

    HTDataTrackKit.getInstance().trackEvent(eventName, eventAttributes);
  }

  /**
   * 按钮点击埋点
   */
  public void buttonClick(String buttonName) {
    String eventName = "jr_" + this.pageName + "_" + buttonName + "_btn_click";
    Map<String, Object> eventAttributes = new HashMap<>();
    eventAttributes.put("buttonName", buttonName);
    eventAttributes.put("pageName", this.pageName);
    eventAttributes.put("from", this.prevPageName);
    eventAttributes.put("loginStatus", UserHelper.getInstance().isLogin());

    //加入子类加入的公共属性
    synchronized (customTrackInfo) {
      eventAttributes.putAll(customTrackInfo);
    }

    //埋点上报前回调，子类可修改埋点数据
    interceptBtnClickTrack(buttonName, eventAttributes);

    HTDataTrackKit.getInstance().trackEvent(eventName, eventAttributes);
  }

  public boolean isAutoPageShowTrack() {
    return autoPageShowTrack;
  }

  /** 设置页面显示时是否自动埋点 */
  public void setAutoPageShowTrack(boolean autoPageShowTrack) {
    this.autoPageShowTrack = autoPageShowTrack;
  }

  /**
   * 按钮点击埋点回调
   */
  @Override
  public void interceptBtnClickTrack(String buttonName, Map<String, Object> eventAttributes) {
  }

  /**
   * 卡片展示埋点回调
   */
  @Override
  public void interceptCardShowTrack(String cardName, int index, int itemName, Map<String, Object> eventAttributes) {
  }

  /**
   * 页面显示埋点回调
   */
  @Override
  public void interceptPageShowTrack() {
  }
}
