/*
 * Shows a cover bitmap over the player until playback is prepared. The bitmap comes from the
 * video-info event's bundle under player_cover. A play-status event carrying PLAYER_PREPARED marks
 * the view prepared and hides it. After that, covers in later events are ignored, and on unbind
 * the bitmap it was showing is recycled.
 */
package com.garvabex.player.extend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garvabex.player.event.PlayerEventCode;
import com.garvabex.player.extend.container.ui.BaseContainer;

class CoverView extends BaseContainer {

    private ImageView imageView;
    /**
     * Set once by the prepared status and never reset here, so any later video-info cover is
     * skipped.
     */
    private boolean isPrepared = false;

    public CoverView(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context) {
        imageView = new ImageView(context);
        return imageView;
    }

    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap keeps the current image instead of clearing it.
        if (bitmap == null) return;
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onReceiverBind() {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void onReceiverUnBind() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return;
        }
        if (drawable instanceof BitmapDrawable) {
            Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
            // The image is cleared before recycling so the view never tries to draw a recycled
            // bitmap.
            if (bmp != null && !bmp.isRecycled()) {
                imageView.setImageBitmap(null);
                bmp.recycle();
            }
        }
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
        super.onReceiverEvent(eventCode, bundle);
        switch (eventCode) {
            // video info
            case 60003:
                if (bundle != null && !isPrepared) {
                    if (bundle.containsKey("player_cover")) {
                        setImageBitmap((Bitmap) bundle
                                .getParcelable("player_cover"));
                    }
                }
                break;
            // play status
            case 60002:
                if (bundle.getInt("play_status")
                        == PlayerEventCode.PLAYER_PREPARED) {
                    isPrepared = true;
                    setVisibility(View.GONE);
                }
                break;
            default: break;
        }
    }

    @Override
    public int getViewLevel() {
        // PlayerExtendView reads this level when ordering and stacking the container views.
        return levelLow(0);
    }
}
