/*
 * Stand-in for the engine's Cocos2dxVideoHelper. It builds the app's Cocos2dxVideoHelperImpl when
 * the engine starts (the Impl holds the one video the course page shows), and the engine drives the
 * video through the static calls below, run on the UI thread. Player events and data that the
 * Impl sends back (sendPlayEvent, sendPlayData) would go to the engine's natives; here each is
 * recorded in the engine's log (Cocos2dxHelper.getEngineCalls) as "video <index> event <code>" or
 * "video <index> data <json>".
 */
package org.cocos2dx.lib;

import android.widget.FrameLayout;

public class Cocos2dxVideoHelper {
    private static Cocos2dxActivity sActivity;
    private static Cocos2dxVideoHelperImpl sImpl;
    private static int sVideoTag = 0;

    public Cocos2dxVideoHelper(Cocos2dxActivity activity, FrameLayout layout) {
        sActivity = activity;
        sImpl = new Cocos2dxVideoHelperImpl(activity, layout);
    }

    public static int createVideoWidget() {
        final int index = sVideoTag++;
        sActivity.runOnUiThread(() -> sImpl.createVideoWidget(index));
        return index;
    }

    public static void removeVideoWidget(int index) {
        sActivity.runOnUiThread(() -> sImpl.removeVideoWidget());
    }

    public static void initHT(int index, final String json) {
        sActivity.runOnUiThread(() -> sImpl.initHT(json));
    }

    public static void setVideoUrl(int index, final String url) {
        sActivity.runOnUiThread(() -> sImpl.setVideoUrl(url));
    }

    public static void setVideoRect(int index, final int left, final int top, final int maxWidth, final int maxHeight) {
        sActivity.runOnUiThread(() -> sImpl.setVideoRect(left, top, maxWidth, maxHeight));
    }

    public static void setVideoPointInfo(int index, final String json) {
        sActivity.runOnUiThread(() -> sImpl.setVideoPointInfo(json));
    }

    public static void startVideo(int index) {
        sActivity.runOnUiThread(() -> sImpl.startVideo());
    }

    public static void pauseVideo(int index) {
        sActivity.runOnUiThread(() -> sImpl.pauseVideo());
    }

    public static void seekVideoTo(final int index, final int msec) {
        sActivity.runOnUiThread(() -> sImpl.seekVideoTo(index, msec));
    }

    public static void sendPlayEvent(int index, int event) {
        Cocos2dxHelper.record("video " + index + " event " + event);
    }

    public static void sendPlayData(int index, String data) {
        Cocos2dxHelper.record("video " + index + " data " + data);
    }
}
