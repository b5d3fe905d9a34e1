/*
 * Binds each VideoInfoBean into a row that holds one VideoListControlView, handing it the data and
 * the shared like listener. The adapter also keeps the holder it bound most recently and exposes
 * it through getHolder.
 */
package com.garvabex.scratchJr.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.bean.VideoInfoBean;
import com.garvabex.scratchJr.widget.video.VideoListControlView;
import com.garvabex.widget.recycler_view.BaseRecyclerViewAdapter;

import java.util.List;

public class VideoDetailsAdapter extends BaseRecyclerViewAdapter<VideoInfoBean> {

    /**
     * This is overwritten on every onBind, so it points at whichever row was bound last, which is
     * not necessarily the row on screen or at any given position.
     */
    private ViewHolder holder;
    private VideoListControlView.LikeListener likeListener;

    public VideoDetailsAdapter(List<VideoInfoBean> mList) {
        super(mList);
    }


    public ViewHolder getHolder() {
        return holder;
    }

    /**
     * The new listener reaches only rows bound after this call, because each control view receives
     * it inside onBind.
     */
    public void setLikeListener(VideoListControlView.LikeListener likeListener) {
        this.likeListener = likeListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, VideoInfoBean data) {
        holder = (ViewHolder) viewHolder;
        holder.video_player_control.setData(data);
        holder.video_player_control.setLikeListener(likeListener);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public VideoListControlView video_player_control;

        public ViewHolder(View itemView) {
            super(itemView);
            video_player_control = itemView.findViewById(R.id.video_player_control);
        }
    }
}
