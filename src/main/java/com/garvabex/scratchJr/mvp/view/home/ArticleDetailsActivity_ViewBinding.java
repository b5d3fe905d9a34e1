/*
 * Binds ArticleDetailsActivity's annotated view fields to views in a root view, and wires the like
 * row's click to like(). The constructor finds each view by id and assigns it into the activity;
 * unbind clears those fields and the click listener. The binding may be released once only,
 * because target doubles as the bound flag.
 */
package com.garvabex.scratchJr.mvp.view.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvabex.media.SimplePlayerView;
import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.widget.video.VideoControlView;

/**
 * ArticleDetailsActivity 家长课详情页面 视图绑定类
 */
public class ArticleDetailsActivity_ViewBinding implements Unbinder {

    /**
     * Non-null while bound; unbind sets it to null and uses that to detect a second call.
     */
    private ArticleDetailsActivity target;

    public ArticleDetailsActivity_ViewBinding(ArticleDetailsActivity target) {
        // With no root given, the activity's decor view is searched, which covers the whole window
        // content.
        this(target, target.getWindow().getDecorView());
    }

    public ArticleDetailsActivity_ViewBinding(final ArticleDetailsActivity target, View source) {
        this.target = target;

        // The required lookups throw when an id is missing or the view is of another type, so a
        // layout change shows up at bind time, not as a later null.
        target.tv_title=Utils.findRequiredViewAsType(source,R.id.tv_title,"field 'tv_title'",TextView.class);
        target.fl_video=Utils.findRequiredViewAsType(source,R.id.fl_video,"field 'fl_video'",FrameLayout.class);
        target.ll_anchor=Utils.findRequiredViewAsType(source,R.id.ll_anchor,"field 'll_anchor'",LinearLayout.class);
        target.video_player = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'video_player'", SimplePlayerView.class);
        target.video_player_control = Utils.findRequiredViewAsType(source, R.id.video_player_control, "field 'video_player_control'", VideoControlView.class);
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);

        target.iv_teacher_logo = Utils.findRequiredViewAsType(source, R.id.iv_teacher_logo, "field 'iv_teacher_logo'", ImageView.class);
        target.tv_teacher_name = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tv_teacher_name'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.tv_see_num = Utils.findRequiredViewAsType(source, R.id.tv_see_num, "field 'tv_see_num'", TextView.class);
        target.tv_like_num = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tv_like_num'", TextView.class);
        target.iv_like_status = Utils.findRequiredViewAsType(source, R.id.iv_like_status, "field 'iv_like_status'", ImageView.class);

        // Kept in llLikeView so unbind can detach the listener it sets here.
        View view = Utils.findRequiredView(source, R.id.ll_like, "method 'like'");
        llLikeView = view;
        // The debouncing listener drops rapid repeated clicks, so a double tap sends one like
        // request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.like();
            }
        });
    }

    @Override
    public void unbind() {
        ArticleDetailsActivity target = this.target;
        // A second unbind fails fast instead of nulling fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title=null;
        target.fl_video=null;
        target.ll_anchor=null;
        target.video_player = null;
        target.video_player_control = null;
        target.recycler_view = null;
        target.iv_teacher_logo = null;
        target.tv_teacher_name = null;
        target.tv_content = null;
        target.tv_see_num = null;
        target.tv_like_num = null;
        target.iv_like_status = null;
        // Removing the listener drops its reference to the activity before the view reference is
        // cleared.
        llLikeView.setOnClickListener(null);
        llLikeView = null;
    }

    private View llLikeView;

}
