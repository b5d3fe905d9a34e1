/*
 * Callbacks for page, card and button tracking; the map arguments let an implementer edit event
 * attributes in place.
 */
package com.garvabex.scratchJr.track;

import java.util.Map;

/**
 * 埋点回调列表
 */
public interface OnInterceptPageTrackListener {

  void interceptPageShowTrack();

  void interceptCardShowTrack(String cardName, int index, int itemName, Map<String, Object> customTrack);

  void interceptBtnClickTrack(String buttonName, Map<String, Object> customTrack);
}
