/*
 * Shows a list of strings, one per row, by writing each string into a row whose inflated root view
 * is used directly as a TextView.
 */
package com.garvabex.scratchJr.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvabex.scratchJr.R;
import com.garvabex.widget.recycler_view.BaseRecyclerViewAdapter;

import java.util.List;

public class ArticleDetailsAdapter extends BaseRecyclerViewAdapter<String> {

    public ArticleDetailsAdapter(List<String> mList) {
        super(mList);
    }

    @Override
    public ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_details, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int realPosition, String data) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The cast requires the root of item_article_details to be a TextView; no child lookup is
        // done.
        TextView textView = (TextView) viewHolder.itemView;
        textView.setText(data);
    }

    /**
     * Holds only the root view, which onBind reads from itemView.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
