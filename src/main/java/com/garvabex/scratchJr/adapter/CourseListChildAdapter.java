/*
 * Shows the units of one course group as rows with a name and a status icon. Each created row view
 * is tagged with the group position the adapter held at that moment.
 */
package com.garvabex.scratchJr.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.bean.UnitBean;
import com.garvabex.widget.recycler_view.BaseRecyclerViewAdapter;

import java.util.List;

public class CourseListChildAdapter extends BaseRecyclerViewAdapter<UnitBean> {
    private int groupPosition;

    public CourseListChildAdapter(List<UnitBean> mList) {
        super(mList);
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    /**
     * The tag is applied only in onCreate, so this must be set before rows are created; rows
     * already created keep their earlier value.
     */
    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_list_child, parent, false);
        view.setTag(groupPosition);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int realPosition, UnitBean data) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_unit_name.setText(data.getName());
        // Reset first because a recycled holder may still show the icon from another unit.
        viewHolder.iv_status.setVisibility(View.GONE);
        // A locked unit shows the lock icon and stops here, so lock takes precedence over
        // completion.
        if(data.isLocked()){
            viewHolder.iv_status.setVisibility(View.VISIBLE);
            viewHolder.iv_status.setImageResource(R.mipmap.courselist_lock_icon);
            return;
        }
        // Any positive finish time marks the unit completed; zero or a negative value leaves the
        // icon hidden.
        if(data.getFinishTime() > 0){
            viewHolder.iv_status.setVisibility(View.VISIBLE);
            viewHolder.iv_status.setImageResource(R.mipmap.courselist_course_completed);
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder  {
        public TextView tv_unit_name;
        public ImageView iv_status;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_unit_name = (TextView) itemView.findViewById(R.id.tv_unit_name);
            iv_status = (ImageView) itemView.findViewById(R.id.iv_status);
        }


    }
}
