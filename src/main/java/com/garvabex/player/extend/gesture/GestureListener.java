/*
 * Callbacks from GestureControl: down and up positions, raw per-step scroll distances in pixels,
 * and single and double taps.
 */
package com.garvabex.player.extend.gesture;

public interface GestureListener {
    void onDown(float x, float y);

    void onUp(float x, float y);

    void onHorizontalDistance(float distanceX);

    void onLeftVerticalDistance(float distanceY);

    void onRightVerticalDistance(float distanceY);

    void onSingleTap();

    void onDoubleTap();
}
