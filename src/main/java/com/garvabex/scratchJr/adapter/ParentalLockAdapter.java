/*
 * Supplies a fixed grid of nine cells labelled "1" to "9", so position 0 shows "1" and position 8
 * shows "9". getView reuses convertView when it is given and inflates a new cell otherwise.
 */
package com.garvabex.scratchJr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvabex.scratchJr.R;

public class ParentalLockAdapter extends BaseAdapter {
    private Context context;

    public ParentalLockAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object getItem(int position) {
        return String.valueOf(position + 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both the recycled view and the inflated layout root are cast to TextView, so
        // item_parental_lock must have a TextView as its root.
        TextView item = (TextView) convertView;
        if (item == null) {
            item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_parental_lock, parent, false);
        }
        item.setText(getItem(position).toString());
        return item;
    }

    @Override
    public int getCount() {
        return 9;
    }
}
