/*
 * Supplies a list view with a fixed list of four playback speeds and draws the selected one in the
 * selected color. getView sets each row's text, stores the row's position as the view tag and
 * makes the adapter the click handler. onClick reads that tag back, stores it as the selection,
 * passes the speed and its label to the listener, and redraws.
 */
package com.garvabex.videoplayer.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvabex.videoplayer.R;

public class MultiPlaySpeedAdapter extends BaseAdapter implements View.OnClickListener {

    private static final String SELECTED_COLOR = "#FF8134";//颜色
    private static final String UNSELECTED_COLOR = "#FFFFFF";

    /**
     * Both arrays are indexed by the same position, so they must keep the same length and order;
     * getCount uses only the float array's length. For example, position 2 gives 1.0f and "1.0x
     * (正常)".
     */
    private static final float[] PLAY_SPEED_ARRAY = new float[]{2.0f, 1.5f, 1.0f, 0.75f};
    private static final String[] PLAY_SPEED_ARRAY_DES = new String[]{"2.0x", "1.5x", "1.0x (正常)", "0.75x"};
    private LayoutInflater mInflater;
    private ItemEventListener mListener;

    /**
     * Index 2 is the 1.0 entry in PLAY_SPEED_ARRAY.
     */
    private int mSelectedPos = 2;//默认选的位置是2

    public MultiPlaySpeedAdapter(Context context, ItemEventListener listener) {
        mInflater = LayoutInflater.from(context);
        mListener = listener;
    }


    @Override
    public void onClick(View view) {
        if (mListener != null) {
            // The tag is the Integer position set in getView. The selection changes here only when
            // a listener is present.
            mSelectedPos = (Integer) view.getTag();
            mListener.onEventNotify(view, mSelectedPos, PLAY_SPEED_ARRAY[mSelectedPos], PLAY_SPEED_ARRAY_DES[mSelectedPos]);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return PLAY_SPEED_ARRAY.length;
    }

    @Override
    public Object getItem(int position) {
        return PLAY_SPEED_ARRAY[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            // The layout root must be a TextView for this cast to succeed.
            textView = (TextView) mInflater.inflate(R.layout.play_speed_list_item, parent, false);
        }

        // The click handler and tag are set on every bind, because a recycled view still carries
        // the previous row's tag.
        textView.setOnClickListener(this);
        textView.setTag(position);

        textView.setText(PLAY_SPEED_ARRAY_DES[position]);

        // The color is set for every row, so a recycled view does not keep an old highlight.
        textView.setTextColor(Color.parseColor((position == mSelectedPos ? SELECTED_COLOR : UNSELECTED_COLOR)));

        return textView;

    }

    public interface ItemEventListener {
        void onEventNotify(View view, int selectedPosition, float selectedPlaySpeedFloat, String selectedPlaySpeedDes);
    }


}
