/*
 * A two-option toggle that inflates its own layout and keeps one side selected at a time.
 * CURRENT_STATUS holds LEFT or RIGHT. Tapping the unselected side's label flips it and calls
 * changeSelected, which recolors both labels, shows only the chosen side's highlight and then
 * tells the SwitchListener which side is active. The child views are looked up in onFinishInflate,
 * so that must run before any click or showRedDots call. A separate red-dot image is shown or
 * hidden independently of the selection.
 */
package com.garvabex.scratchJr.mvp.view.course;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvabex.scratchJr.R;

public class CourseListSwitchView extends RelativeLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    private int CURRENT_STATUS = LEFT;

    private View mLeftHighLightView;
    private View mRightHighLightView;

    private TextView mLeftTextView;
    private TextView mRightTextView;

    private ImageView iv_red_dots;

    private SwitchListener mSwitchListener;

    public CourseListSwitchView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_courselist_switch_view, this);
        // Inflating from code does not trigger onFinishInflate, so it is called directly here to
        // look up the child views and wire the clicks.
        onFinishInflate();

    }

    public CourseListSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When this view is built from XML, the framework calls onFinishInflate after inflation,
        // so it is not called here.
        LayoutInflater.from(context).inflate(R.layout.layout_courselist_switch_view, this);

    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mLeftHighLightView = findViewById(R.id.left_highlight_view);
        mRightHighLightView = findViewById(R.id.right_highlight_view);

        mLeftTextView = findViewById(R.id.left_text_view);
        mRightTextView = findViewById(R.id.right_text_view);

        iv_red_dots = findViewById(R.id.iv_red_dots);

        // Paints the initial state. If no listener has been set yet, only the colors and
        // highlights change.
        changeSelected();

        mLeftTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a real change calls changeSelected, so tapping the side that is already
                // selected sends no callback.
                if (CURRENT_STATUS == RIGHT) {
                    CURRENT_STATUS = LEFT;
                    changeSelected();
                }
            }
        });

        mRightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CURRENT_STATUS == LEFT) {
                    CURRENT_STATUS = RIGHT;

                    changeSelected();
                }
            }
        });


    }

    /**
     * All visuals derive from CURRENT_STATUS: the chosen label gets the accent color, the other
     * gets white, and exactly one highlight is visible. The listener is called once, after the
     * visuals are updated, and is skipped when null.
     */
    private void changeSelected() {

        mLeftTextView.setTextColor(Color.parseColor(CURRENT_STATUS == LEFT ? "#358FFE" : "#FFFFFF"));
        mRightTextView.setTextColor(Color.parseColor(CURRENT_STATUS == RIGHT ? "#358FFE" : "#FFFFFF"));

        mLeftHighLightView.setVisibility(CURRENT_STATUS == LEFT ? VISIBLE : GONE);
        mRightHighLightView.setVisibility(CURRENT_STATUS == RIGHT ? VISIBLE : GONE);

        if (CURRENT_STATUS == LEFT) {
            if (mSwitchListener != null)
                mSwitchListener.leftSelected();
        }

        if (CURRENT_STATUS == RIGHT) {
            if (mSwitchListener != null)
                mSwitchListener.rightSelected();
        }
    }


    /**
     * 是否显示小红点
     * @param isShow
     */
    public void showRedDots(boolean isShow) {
        iv_red_dots.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setListener(SwitchListener listener) {
        mSwitchListener = listener;
    }

    public interface SwitchListener {

        void leftSelected();

        void rightSelected();

    }

}
