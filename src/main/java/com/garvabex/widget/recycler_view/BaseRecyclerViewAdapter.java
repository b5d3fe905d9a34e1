/*
 * Single-layout RecyclerView adapter that holds a caller-supplied list and leaves view creation
 * and binding to subclasses through onCreate and onBind. Binding also attaches item click and
 * long-click handlers that report the bound position to the registered listeners.
 */
package com.garvabex.widget.recycler_view;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 说明：通用的RecyclerView的Adapter适配器，单布局使用
 */

@SuppressWarnings("all")
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied; when null the adapter shows no items.
     */
    private List<T> mList;//集合泛型传递
    private OnRecyclerViewItemClickListener onItemClickListener;
    private OnRecyclerViewItemLongClickListener onItemLongClickListener;

    //设置RecyclerView的每一条的点击事件
    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //设置RecyclerView的每一条的长按事件
    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    //构造方法
    public BaseRecyclerViewAdapter(List<T> list) {
        mList = list;
    }

    //设置数据源
    public void setDatas(List<T> list) {
        // Only replaces the reference; the caller must notify the adapter to refresh.
        mList = list;
    }

    //获取数据源
    public List<T> getDatas() {
        return mList;
    }

    //清空数据源
    public void clearDatas() {
        // Clears the caller's own list in place, since it is shared.
        if (mList != null) {
            mList.clear();
            notifyDataSetChanged();
        }
    }

    //获取执行位置的实体
    public T getData(int position) {
        if (mList == null) {
            return null;
        }
        // Out-of-range positions are not checked and throw from the list.
        return mList.get(position);
    }

    //创建布局
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, final int position) {
        // RecyclerView passes the view type in this parameter, named position here.
        return onCreate(viewGroup, position);
    }

    //抽象方法
    public abstract RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, final int position);

    /**
     * 设置每一项事件
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (mList == null) {
            return;
        }
        // Uses the holder's layout position rather than the position argument; subclasses may
        // override getRealPosition to change it.
        final int pos = getRealPosition(viewHolder);
        final T data = mList.get(pos);
        onBind(viewHolder, pos, data);
        // Handlers are attached only if a listener was set before binding, and they read the
        // holder's position when invoked.
        if (onItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(view -> {
                if (!view.isClickable()) {
                    return;
                }
                int clickPos = getRealPosition(viewHolder);
                if (clickPos == RecyclerView.NO_POSITION) {
                    return;
                }
                onItemClickListener.onItemClick(view, clickPos);
            });
        }

        if (onItemLongClickListener != null) {
            viewHolder.itemView.setOnLongClickListener(view -> {
                int longClickPos = getRealPosition(viewHolder);
                if (longClickPos == RecyclerView.NO_POSITION) {
                    return false;
                }
                onItemLongClickListener.onItemLongClick(view, longClickPos);
                // Returning true consumes the long press.
                return true;
            });
        }

    }

    //抽象方法
    public abstract void onBind(RecyclerView.ViewHolder viewHolder, int position, T t);

    //获取真实位置
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        return holder.getLayoutPosition();
    }

    //获取集合的size
    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }
}
