/*
 * Binds ClassWorksBean items to card rows. The cover is loaded with one of two image-loader calls
 * depending on the item type, and a course badge is styled from the course type and level. Each
 * row is also shifted left or right by its position parity, so consecutive items alternate sides.
 */
package com.garvabex.scratchJr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvabex.framwork.request.HTImageLoad;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.bean.ClassWorksBean;
import com.garvabex.utils.helper.LocalDisplayHelper;
import com.garvabex.widget.recycler_view.BaseRecyclerViewAdapter;

import java.util.List;

public class ClassWorksAdapter extends BaseRecyclerViewAdapter<ClassWorksBean> {

    public ClassWorksAdapter(Context context, List<ClassWorksBean> mList) {
        super(mList);
    }

    @Override
    public ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_works, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int realPosition, ClassWorksBean data) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Type 2 covers go through loadImage with a boolean flag; every other type uses loadImage2
        // with a default placeholder image.
        if (data.getType() == 2) {
            HTImageLoad.getInstance().loadImage(viewHolder.iv_cover, data.getCoverUrl(), true, 15, 0,230);
        } else {
            HTImageLoad.getInstance().loadImage2(viewHolder.iv_cover, data.getCoverUrl(), 15, R.mipmap.ic_image_default,0,230);
        }
        viewHolder.tv_title.setText(data.getTitle());

        // Course type 2 shows a fixed badge label. Every other course type shows level and unit
        // order; for example, level 3 with unit order 5 reads "L3-5" and gets the style for levels
        // 2 to 8.
        if (data.getCourseType() == 2) { //活动课
            viewHolder.ll_course_type.setBackgroundResource(R.drawable.shape_bg_course4);
            viewHolder.iv_course_type.setImageResource(R.mipmap.ic_course_type4);
            viewHolder.tv_course_type.setText("活动课");
        } else {
            int level = data.getCourseLevel();
            viewHolder.tv_course_type.setText("L" + level + "-" + data.getUnitOrder());
            // Level 1 gets one background and icon, levels 2 through 8 get another, and all
            // remaining values get a third, including 0, negatives and anything above 8.
            if (level == 1) {
                viewHolder.ll_course_type.setBackgroundResource(R.drawable.shape_bg_course1);
                viewHolder.iv_course_type.setImageResource(R.mipmap.ic_course_type1);
            } else if (level > 1 && level <= 8) {
                viewHolder.ll_course_type.setBackgroundResource(R.drawable.shape_bg_course3);
                viewHolder.iv_course_type.setImageResource(R.mipmap.ic_course_type3);
            } else {
                viewHolder.ll_course_type.setBackgroundResource(R.drawable.shape_bg_course2);
                viewHolder.iv_course_type.setImageResource(R.mipmap.ic_course_type2);
            }
        }

        // The cast requires ll_content to sit inside a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.ll_content.getLayoutParams();
        // Both margins and both side images are set in each branch because a recycled holder may
        // arrive from a position of the opposite parity. For example, position 3 is odd, so it
        // gets a 10dp right margin and only the right image.
        if (realPosition % 2 == 0) {  //0,2,4,6
            layoutParams.leftMargin = LocalDisplayHelper.getSingle().dp2px(10);
            layoutParams.rightMargin = 0;
            viewHolder.iv_left.setVisibility(View.VISIBLE);
            viewHolder.iv_right.setVisibility(View.INVISIBLE);
        } else { //1,3,5,7
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = LocalDisplayHelper.getSingle().dp2px(10);
            viewHolder.iv_left.setVisibility(View.INVISIBLE);
            viewHolder.iv_right.setVisibility(View.VISIBLE);
        }
        // Setting the params again makes the view lay out with the changed margins.
        viewHolder.ll_content.setLayoutParams(layoutParams);
    }

    /**
     * Caches the child views, which are found once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View ll_content;
        ImageView iv_cover;
        LinearLayout ll_course_type;
        ImageView iv_course_type;
        TextView tv_course_type;
        TextView tv_title;
        ImageView iv_left;
        ImageView iv_right;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_content = itemView.findViewById(R.id.ll_content);
            iv_cover = (ImageView) itemView.findViewById(R.id.iv_cover);
            ll_course_type = (LinearLayout) itemView.findViewById(R.id.ll_course_type);
            iv_course_type = (ImageView) itemView.findViewById(R.id.iv_course_type);
            tv_course_type = (TextView) itemView.findViewById(R.id.tv_course_type);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            iv_left = (ImageView) itemView.findViewById(R.id.iv_left);
            iv_right = (ImageView) itemView.findViewById(R.id.iv_right);
        }
    }
}
