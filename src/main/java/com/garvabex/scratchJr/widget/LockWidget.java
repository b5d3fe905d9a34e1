/*
 * Shows a video card with a background image, a title, and a lock icon that is inflated lazily
 * from a ViewStub the first time the card is locked. Callers fill in the image and title through
 * the getters and switch the lock on or off with showLock.
 */
package com.garvabex.scratchJr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvabex.scratchJr.R;

public class LockWidget extends ConstraintLayout {

    private ImageView mLockBg;
    private ViewStub  mLockStub;
    private TextView  mLockTitle;
    private ImageView mLockIcon;

    public LockWidget(Context context) {
        this(context, null);
    }

    public LockWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = View.inflate(context, R.layout.view_lock, this);
        mLockBg = view.findViewById(R.id.lock_bg);
        mLockStub = view.findViewById(R.id.lock_stub);
        mLockTitle = view.findViewById(R.id.lock_title);
    }

    public ImageView getLockBg() {
        return mLockBg;
    }

    public TextView getLockTitle() {
        return mLockTitle;
    }

    public boolean isLocked() {
        // Returns false until the stub has been inflated, so a card that was never locked reports
        // itself as unlocked.
        return mLockIcon != null && mLockIcon.getVisibility() == View.VISIBLE;
    }

    public void showLock(boolean isLock) {
        if (isLock) {
            // The first lock inflates the stub and sets the icon image; later calls only change
            // the stub's visibility, which Android applies to the inflated view once the stub has
            // been inflated.
            if (mLockIcon == null) {
                if (mLockStub != null) {
                    mLockIcon = mLockStub.inflate().findViewById(R.id.stub_img);
                    mLockIcon.setImageResource(R.mipmap.ic_expand_lock);
                }
            } else {
                mLockStub.setVisibility(VISIBLE);
            }
        } else {
            if (mLockStub != null) {
                mLockStub.setVisibility(GONE);
            }
        }
    }
}
