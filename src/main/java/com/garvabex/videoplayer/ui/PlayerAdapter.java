/*
 * Shows caller-supplied strings as clickable rows with one highlighted selection. onClick reports
 * the previous position, the tapped position and the previous row's text, then moves the highlight
 * and redraws. setSelectPos changes the selection without redrawing.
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

public class PlayerAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * getCount and getView index straight into this array, so it must not be null.
     */
    private String[] mData;

    private static final String SELECTED_COLOR = "#FF8134";//颜色
    private static final String UNSELECTED_COLOR = "#FFFFFF";
    private LayoutInflater mInflater;
    private ItemEventListener mListener;

    private int mSelectedPos = 0;//选中的位置

    public PlayerAdapter(Context context,String[] data ,ItemEventListener listener) {
        mInflater = LayoutInflater.from(context);
        mListener = listener;
        mData = data;
    }

    @Override
    public void onClick(View v) {
        if(mListener != null){
            int pos = (int) v.getTag();
            // The listener runs before the update, so it sees the old selection. For example, with
            // 0 selected and row 3 tapped, it gets (v, 0, 3, mData[0]), and the selection then
            // becomes 3.
            mListener.onEventNotify(v,mSelectedPos,pos,mData[mSelectedPos]);
            mSelectedPos = pos;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.length;
    }

    @Override
    public Object getItem(int position) {
        return mData[position];
    }

    /**
     * Nothing is redrawn here; the caller must trigger a redraw for the change to show.
     */
    public void setSelectPos(int position){
        this.mSelectedPos = position;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null){
            // The view is inflated without a parent, and the layout root must be a TextView for
            // the cast below.
            convertView = mInflater.inflate(R.layout.player_list_item,null);
        }
        TextView textView = (TextView)convertView;
        textView.setOnClickListener(this);
        textView.setTag(position);
        // The concatenation turns a null element into the text "null".
        textView.setText(mData[position]+ "");

        textView.setTextColor(Color.parseColor(position == mSelectedPos ?  SELECTED_COLOR :UNSELECTED_COLOR));


        return convertView;

    }

    //接口
    public interface ItemEventListener{

        /**
         * currentPos is the selection before the click, nextPos is the tapped row, and msg is the
         * text of the currentPos row.
         */
        void onEventNotify(View v,int currentPos,int nextPos,String msg);
    }


}
