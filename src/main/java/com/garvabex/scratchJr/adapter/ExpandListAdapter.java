/*
 * Shows video entries as cards with a title and cover, and overlays a lock image according to a
 * lock mode shared by all rows. The lock image lives in a ViewStub that is inflated the first time
 * a row must show it and afterwards only shown or hidden.
 */
package com.garvabex.scratchJr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvabex.framwork.request.HTImageLoad;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.bean.VideoInfoBean;
import com.garvabex.widget.recycler_view.BaseRecyclerViewAdapter;

import java.util.List;

public class ExpandListAdapter extends BaseRecyclerViewAdapter<VideoInfoBean> {
    public static final int UNLOCKALL = 0;//全不加锁
    public static final int LOCK_MODE_AFTER_4 = 1;//4以后的加锁
    public static final int LOCKALL = 2;//全加锁

    /**
     * Holds one of the three constants above, and setLockMode refreshes every row. Any other value
     * skips the lock step in onBind, so rows keep whatever lock state their holder last had.
     */
    private int lockMode = 0;

    public ExpandListAdapter(Context context, List<VideoInfoBean> mList) {
        super(mList);
    }

    public void setLockMode(int lockMode) {
        this.lockMode = lockMode;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int realPosition, VideoInfoBean data) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_title.setText(data.getVideoName());

        // The cover field is prefixed with "https:", so it is expected to arrive without a scheme.
        HTImageLoad.getInstance().loadImage2(viewHolder.iv_maker_cover, "https:"+data.getVideoCover(), 20, R.mipmap.ic_video_default, 0,205);
       if(lockMode == UNLOCKALL){
           viewHolder.showLock(false);
       }else if(lockMode == LOCK_MODE_AFTER_4){
           // Positions 0 to 3 stay unlocked; position 4 and later are locked.
           viewHolder.showLock(realPosition >= 4);
       }else if(lockMode == LOCKALL){
           viewHolder.showLock(true);
       }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_maker_cover;
        TextView tv_title;
        /**
         * Null until the stub is first inflated.
         */
        ImageView ic_lock;
        ViewStub lockStub;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_maker_cover = (ImageView) itemView.findViewById(R.id.iv_maker_cover);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            lockStub = (ViewStub) itemView.findViewById(R.id.lockStub);
        }

        public boolean isLocked() {
            // True only once the stub has been inflated and the found image is itself visible.
            return ic_lock != null && (ic_lock.getVisibility() == View.VISIBLE);
        }

        public void showLock(boolean locked) {
            if(locked){
                // On the first lock, inflating replaces the stub with its layout, and the image
                // from that layout is cached.
                if (ic_lock == null) {
                    if (lockStub == null) {
                        return;
                    }
                    ic_lock = (ImageView) lockStub.inflate().findViewById(R.id.stub_img);
                    ic_lock.setImageResource(R.mipmap.ic_expand_lock);
                }else{
                    // After inflation the stub forwards visibility changes to the view it
                    // inflated, so this shows the existing lock layout.
                    lockStub.setVisibility(View.VISIBLE);
                }
            }else{
                if (lockStub != null) {
                    // Before inflation this keeps the stub uninflated; after inflation it hides
                    // the inflated layout.
                    lockStub.setVisibility(View.GONE);
                }
            }
        }
    }
}
