/*
 * Shows course categories in a RecyclerView. The row at the selected index gets a drawable
 * background and a visible icon, and every other row gets a white background with the icon hidden.
 * The caller supplies data through refresh, which copies the entries into the adapter's own list
 * and redraws. The caller may also register a listener that receives the clicked row and its
 * position.
 */
package com.garvabex.scratchJr.mvp.view.course;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.base.BaseApplication;
import com.garvabex.scratchJr.bean.CourseCategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程选择列表Adapter
 */
public class SelectCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Caches the name text view and the selected-state icon of one row, so binding does not repeat
     * the view lookups.
     */
    static class SelectCourseItemHolder extends RecyclerView.ViewHolder {
        TextView mSelectCourseItemTv;
        SimpleDraweeView mSelectedCourseSelectedIcon;
        SelectCourseItemHolder(View itemView) {
            super(itemView);
            mSelectCourseItemTv = itemView.findViewById(R.id.select_course_category_tv);
            mSelectedCourseSelectedIcon = itemView.findViewById(R.id.course_category_selected_icon);
        }
    }
    /**
     * Owned by the adapter: refresh copies the entries in, so later changes to the caller's list
     * do not show until refresh is called again.
     */
    private final List<CourseCategoryBean> mCourseCategoryBeanList = new ArrayList<>();
    /**
     * Position drawn as selected; it starts at 0, so the first row is highlighted until
     * setSelected changes it.
     */
    private int mSelectedIndex = 0;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    public SelectCourseAdapter(Context context) {
        mContext = context;
    }

    public SelectCourseAdapter(Context context, List<CourseCategoryBean> courseCategoryBeanList) {
        this.mContext = context;
        refresh(courseCategoryBeanList);
    }

    public void refresh(List<CourseCategoryBean> courseCategoryBeanList) {
        mCourseCategoryBeanList.clear();
        mCourseCategoryBeanList.addAll(courseCategoryBeanList);
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(BaseApplication.getContext())
                .inflate(R.layout.layout_select_course_popwin_item, parent, false);
        return new SelectCourseItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // A null entry skips every binding step, so a recycled row keeps the text, background and
        // click handler from its previous binding.
        CourseCategoryBean itemCourseCategoryBean = mCourseCategoryBeanList.get(pos);
        if(itemCourseCategoryBean != null) {
            final SelectCourseItemHolder selectCourseItemHolder = (SelectCourseItemHolder) holder;
            if(!TextUtils.isEmpty(itemCourseCategoryBean.getCategoryName())) {
                selectCourseItemHolder.mSelectCourseItemTv.setText(itemCourseCategoryBean.getCategoryName());
            } else {
                selectCourseItemHolder.mSelectCourseItemTv.setText("");
            }

            // Background and icon follow the same test, so with mSelectedIndex 2 only the third
            // row gets the drawable and the visible icon.
            if(pos == mSelectedIndex) {
                holder.itemView.setBackground(ContextCompat.getDrawable(mContext,R.drawable.shape_course_catetory_item_bg));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            selectCourseItemHolder.mSelectedCourseSelectedIcon.setVisibility(pos == mSelectedIndex ? View.VISIBLE : View.GONE);

            if(mOnItemClickListener != null) {
                // The handler is attached only if a listener was registered before this row was
                // bound. The position is read at click time through getLayoutPosition rather than
                // from the captured pos, so it stays current after items move.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int layoutPosition=holder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(holder.itemView,layoutPosition);
                    }
                });
            }
        }
    }
    /**
     * Only stores the index; rows show the change when they are next bound, for example after
     * refresh.
     */
    public void setSelected(int selectedIndex) {
        mSelectedIndex = selectedIndex;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mCourseCategoryBeanList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
