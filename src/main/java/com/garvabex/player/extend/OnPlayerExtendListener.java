/*
 * Host callbacks for seek touches (seekStatus 1 gesture, 2 seek bar) and point clicks.
 */
package com.garvabex.player.extend;

public interface OnPlayerExtendListener {

    void onSeekBarStartTouch(int seekStatus,long progress);

    void onSeekBarStopTouch(int seekStatus,long progress);

    void onSeekBarPointClick(int index);
}
