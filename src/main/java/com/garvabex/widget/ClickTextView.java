/*
 * Text view that drops clicks arriving within 500 ms of the last accepted one.
 */
package com.garvabex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class ClickTextView extends AppCompatTextView {

    private OnClickListener onClickListener;
    /**
     * Time of the last click that was passed on; dropped clicks leave it unchanged.
     */
    private long lastClickTime = 0;

    public ClickTextView(Context context) {
        super(context);
        setClick();
    }

    public ClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClick();
    }

    public ClickTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClick();
    }

    public void setClick() {
        // Ignore clicks arriving within 500 ms of the previous one
        super.setOnClickListener((v) -> {
            long time = System.currentTimeMillis();
            // Example: if a click was accepted at 1000, one at 1300 gives 300 and is dropped, and
            // one at 1500 gives 500 and passes.
            if ( time - lastClickTime < 500) {
                return;
            }
            lastClickTime = time;
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.onClickListener = l;
    }
}
