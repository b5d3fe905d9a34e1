/*
 * Shows video cards with a cover, title and view count, and overlays a lock icon according to a
 * lock mode shared by the whole adapter. Changing the lock mode or the eye visibility redraws
 * every row through notifyDataSetChanged. Each holder creates its lock icon from a ViewStub the
 * first time it must show a lock, and after that only toggles the icon's visibility.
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

public class VideoListAdapter extends BaseRecyclerViewAdapter<VideoInfoBean> {

    //解锁全部
    public static final int UNLOCKALL = 0;
    //锁定第4节课之后的课程
    public static final int LOCK_MODE_AFTER_4 = 1;
    //全部锁定
    public static final int LOCKALL = 2;
    /**
     * Holds UNLOCKALL, LOCK_MODE_AFTER_4 or LOCKALL. Any other value makes onBind skip showLock,
     * so each holder keeps the lock state it had when last bound.
     */
    private int lockMode = UNLOCKALL;
    private boolean showEye = true;

    public VideoListAdapter(Context context, List<VideoInfoBean> mList) {
        super(mList);
    }

    public void setLockMode(int lockMode) {
        this.lockMode = lockMode;
        notifyDataSetChanged();
    }

    public void setShowEye(boolean showEye) {
        this.showEye = showEye;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, VideoInfoBean data) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.tv_see_num.setText(String.valueOf(data.getRealBrowse()));
        holder.tv_title.setText(data.getVideoName());
        HTImageLoad.getInstance().loadImage2(holder.iv_maker_cover, "https:" + data.getVideoCover(), 20, R.mipmap.ic_video_default, 0, 205);
        holder.lyt_see.setVisibility(showEye ? View.VISIBLE : View.GONE);
        if (lockMode == UNLOCKALL) {
            holder.showLock(false);
        } else if (lockMode == LOCK_MODE_AFTER_4) {
            // Positions 0 to 3 stay unlocked and later ones lock: realPosition 3 shows no lock,
            // while realPosition 4 shows it.
            if (realPosition < 4) {
                holder.showLock(false);
            } else {
                holder.showLock(true);
            }
        } else if (lockMode == LOCKALL) {
            holder.showLock(true);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_maker_cover;
        TextView tv_see_num, tv_title;
        ViewStub lockStub;
        ImageView ic_lock;
        View lyt_see;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_maker_cover = itemView.findViewById(R.id.iv_maker_cover);
            tv_see_num = itemView.findViewById(R.id.tv_see_num);
            tv_title = itemView.findViewById(R.id.tv_title);
            lockStub = itemView.findViewById(R.id.lockStub);
            lyt_see = itemView.findViewById(R.id.lyt_see);
        }

        /**
         * Returns false until the stub has been inflated, because ic_lock stays null before the
         * first locked bind.
         */
        public boolean isLocked() {
            return ic_lock != null && ic_lock.getVisibility() == View.VISIBLE;
        }

        public void showLock(boolean isLocked) {
            if (isLocked) {
                //当前锁定
                if (ic_lock == null) {
                    // ViewStub.inflate may run only once, after which the stub leaves the
                    // hierarchy. Keeping ic_lock non-null makes later locked binds take the
                    // visibility branch instead of inflating again.
                    if (lockStub != null) {
                        View viewLock = lockStub.inflate();
                        ic_lock = viewLock.findViewById(R.id.stub_img);
                        ic_lock.setImageResource(R.mipmap.ic_lock);
                    }
                } else {
                    ic_lock.setVisibility(View.VISIBLE);
                }
            } else {
                //当前未锁定
                if (ic_lock != null) {
                    // When the stub was never inflated there is nothing to hide, so unlocked rows
                    // create no extra views.
                    ic_lock.setVisibility(View.GONE);
                }
            }
        }
    }
}
