/*
 * Lists courses as expandable group rows, using a second layout for activity entries. onBind sets
 * each row's expand state. For ordinary courses it also fills the level band labels, the lock
 * state and a section header that appears only where the level band changes from the row above.
 * Group clicks go through this adapter, which reads the row position from the clicked view's tag
 * and forwards it to the registered onGroupClickListener. isExpanded is only read here, never
 * changed.
 */
package com.garvabex.scratchJr.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.bean.CourseListBean;
import com.garvabex.widget.recycler_view.BaseRecyclerViewAdapter;

import java.util.List;

public class CourseListAdapter extends BaseRecyclerViewAdapter<CourseListBean> implements View.OnClickListener {
    /**
     * Null until set, and clicks are dropped without it.
     */
    private onGroupClickListener onGroupClickListener;

    public CourseListAdapter(List<CourseListBean> mList) {
        super(mList);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view;
        // The type comes from getItemViewType: 1 selects the activity layout and 0 the course
        // layout.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_list, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_list_activity, parent, false);
        }
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public int getItemViewType(int position) {
        // An item counts as an activity when isActivity returns true; everything else is type 0.
        CourseListBean data = getData(position);
        if (data.isActivity()) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int realPosition, CourseListBean data) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The position tag is rewritten on every bind, so a recycled row reports its current
        // position when clicked.
        viewHolder.ll_group.setTag(realPosition);
        viewHolder.ll_group.setOnClickListener(this);
        // Expanded rows show the nested list and an up arrow; collapsed rows hide the list with
        // GONE, so it takes no space.
        if (data.isExpanded()) {
            viewHolder.recycler_view.setVisibility(View.VISIBLE);
            viewHolder.iv_arrow.setImageResource(R.mipmap.course_list_arrow_up);
        } else {
            viewHolder.recycler_view.setVisibility(View.GONE);
            viewHolder.iv_arrow.setImageResource(R.mipmap.course_list_arrow_down);
        }

        // Activity rows stop here with only the expand state set, and the course fields below are
        // left untouched.
        if (getItemViewType(realPosition) == 1) {
            return;
        }

        CourseListBean.Course course = data.getCourse();
        int level = course.getLevel();
        // The three branches follow the same bands as levelToType.
        if (level == 1) {
            viewHolder.tv_course_name.setText("入门课");
            viewHolder.iv_course_type.setImageResource(R.mipmap.course_type_qm_icon);
            viewHolder.tv_level.setBackgroundResource(R.mipmap.course_list_level_1);
        } else if (level > 1 && level <= 8) {
            viewHolder.tv_course_name.setText("进阶课");
            viewHolder.iv_course_type.setImageResource(R.mipmap.course_type_jj_icon);
            viewHolder.tv_level.setBackgroundResource(R.mipmap.course_list_level_2);
        } else {
            viewHolder.tv_course_name.setText("高阶课");
            viewHolder.iv_course_type.setImageResource(R.mipmap.course_type_gj_icon);
            viewHolder.tv_level.setBackgroundResource(R.mipmap.course_list_level_3);
        }
        viewHolder.tv_level.setText("L" + level);
        viewHolder.tv_name.setText(course.getName());

        if (course.isLocked()) {
            viewHolder.ll_lock.setVisibility(View.VISIBLE);
            viewHolder.ll_group.setBackgroundResource(R.drawable.shape_bg_course_group_lock);
        } else {
            viewHolder.ll_lock.setVisibility(View.GONE);
            viewHolder.ll_group.setBackgroundResource(R.drawable.shape_bg_course_group);
        }

        // The header shows on the first row and wherever levelToType differs from the previous
        // row's band. For example, a level 2 row after a level 1 row shows it, while level 3 after
        // level 2 hides it because both fall in band 1.
        if (realPosition == 0) {
            viewHolder.ll_title.setVisibility(View.VISIBLE);
        } else {
            CourseListBean preBean = getData(realPosition - 1);
            int preLevel = preBean.getCourse().getLevel();
            if (levelToType(preLevel) == levelToType(level)) {
                viewHolder.ll_title.setVisibility(View.GONE);
            } else {
                viewHolder.ll_title.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (onGroupClickListener != null) {
            // The tag holds the boxed Integer set in onBind, and the cast unboxes it.
            onGroupClickListener.onGroupClick((int) v.getTag());
        }
    }

    public void setOnGroupClickListener(CourseListAdapter.onGroupClickListener listener) {
        this.onGroupClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View ll_title;
        public View ll_group;
        public View ll_lock;
        public ImageView iv_course_type;
        public TextView tv_course_name;
        public TextView tv_level;
        public TextView tv_name;
        public ImageView iv_arrow;
        public RecyclerView recycler_view;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_title = itemView.findViewById(R.id.ll_title);
            ll_group = itemView.findViewById(R.id.ll_group);
            ll_lock = itemView.findViewById(R.id.ll_lock);
            iv_course_type = (ImageView) itemView.findViewById(R.id.iv_course_type);
            tv_course_name = (TextView) itemView.findViewById(R.id.tv_course_name);
            tv_level = (TextView) itemView.findViewById(R.id.tv_level);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_arrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
            recycler_view = (RecyclerView) itemView.findViewById(R.id.recycler_view);
        }
    }

    /**
     * Receives the adapter position of the clicked group row.
     */
    public interface onGroupClickListener {
        void onGroupClick(int position);
    }

    /**
     * Maps level 1 to band 0 and levels 2 to 8 to band 1. Every other value, including 0 and
     * anything above 8, maps to band 2.
     */
    private int levelToType(int level) {
        if(level == 1){
            return 0;
        }else if(level > 1 && level <= 8){
            return 1;
        }else{
            return 2;
        }
    }
}
