/*
 * Binds CustomWorksBean items into cards laid out in two columns; each item's type decides where
 * the cover comes from and which badges show. onBind first hides every optional view and then
 * shows only the ones the item needs. The card's side margin and decoration alternate with the
 * position's parity.
 */
package com.garvabex.scratchJr.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvabex.framwork.request.HTImageLoad;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.bean.CustomWorksBean;
import com.garvabex.utils.helper.LocalDisplayHelper;
import com.garvabex.widget.recycler_view.BaseRecyclerViewAdapter;

import java.util.List;

public class FreeDesignAdapter extends BaseRecyclerViewAdapter<CustomWorksBean> {

    public FreeDesignAdapter(List<CustomWorksBean> mList) {
        super(mList);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_freedesign,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, CustomWorksBean data) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Holders are reused, so all optional views start as GONE. Without this reset, a type-1 or
        // deletable item would leave its badge or delete area on the next item bound to the same
        // holder.
        holder.iv_add.setVisibility(View.GONE);
        holder.tv_type.setVisibility(View.GONE);
        holder.rl_delete.setVisibility(View.GONE);

        // Type 0 is the add card: it shows the add icon over a local drawable instead of a remote
        // cover. Type 2 loads its cover through loadImage. Every other type, including 1, uses
        // loadImage2 with a default image.
        if (data.getType() == 0) {
            holder.iv_add.setVisibility(View.VISIBLE);
            HTImageLoad.getInstance().loadImage(holder.iv_cover,R.drawable.shape_bg_free_design_add,0,230);
        } else if (data.getType() == 2) {
            HTImageLoad.getInstance().loadImage(holder.iv_cover, data.getCoverUrl(),true, 15,0,230);
        } else {
            HTImageLoad.getInstance().loadImage2(holder.iv_cover, data.getCoverUrl(), 15, R.mipmap.ic_image_default,0,230);
        }

        // This check is kept apart from the cover branch because type 1 takes the generic cover
        // path above and also shows the type label.
        if (data.getType() == 1) {
            holder.tv_type.setVisibility(View.VISIBLE);
        }

        if (data.isDelete()) {
            holder.rl_delete.setVisibility(View.VISIBLE);
        }

        holder.tv_title.setText(data.getTitle());

        // The cast requires ll_content to sit directly in a FrameLayout. For example, realPosition
        // 3 is odd, so it gets leftMargin 0, rightMargin 10dp and only iv_right visible; INVISIBLE
        // keeps the space of the hidden side.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.ll_content.getLayoutParams();
        if (realPosition % 2 == 0) {
            params.leftMargin = LocalDisplayHelper.getSingle().dp2px(10);
            params.rightMargin = 0;
            holder.iv_left.setVisibility(View.VISIBLE);
            holder.iv_right.setVisibility(View.INVISIBLE);
        } else {
            params.leftMargin = 0;
            params.rightMargin = LocalDisplayHelper.getSingle().dp2px(10);
            holder.iv_left.setVisibility(View.INVISIBLE);
            holder.iv_right.setVisibility(View.VISIBLE);
        }
        holder.ll_content.setLayoutParams(params);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_delete;
        ImageView iv_cover, iv_add, iv_left, iv_right;
        View ll_content, rl_delete;
        TextView tv_type, tv_title;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_content = itemView.findViewById(R.id.ll_content);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            iv_add = itemView.findViewById(R.id.iv_add);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            rl_delete = itemView.findViewById(R.id.rl_delete);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_title = itemView.findViewById(R.id.tv_title);
            iv_left = itemView.findViewById(R.id.iv_left);
            iv_right = itemView.findViewById(R.id.iv_right);
        }
    }
}
