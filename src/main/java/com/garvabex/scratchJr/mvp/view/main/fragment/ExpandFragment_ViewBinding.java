/*
 * Connects ExpandFragment's six view fields to the views of an inflated layout and clears them
 * again. The constructor fills the fields; unbind nulls them and may run only once per binding
 * object.
 */
package com.garvabex.scratchJr.mvp.view.main.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.widget.ExpandWidget;
import com.garvabex.scratchJr.widget.refresh.HTRefreshLayout;

public class ExpandFragment_ViewBinding implements Unbinder {
    private ExpandFragment target;

    public ExpandFragment_ViewBinding(ExpandFragment target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws when the id is missing or the view has
        // another type, naming the field in the message.
        target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", HTRefreshLayout.class);
        target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", NestedScrollView.class);
        target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
        target.logic = Utils.findRequiredViewAsType(source, R.id.expand_logic, "field 'logic'", ExpandWidget.class);
        target.magic = Utils.findRequiredViewAsType(source, R.id.expand_magic, "field 'magic'", ExpandWidget.class);
        target.tech = Utils.findRequiredViewAsType(source, R.id.expand_tech, "field 'tech'", ExpandWidget.class);
    }

    @Override
    public void unbind() {
        ExpandFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.refresh_layout = null;
        target.scroll_view = null;
        target.ll_title = null;
        target.logic = null;
        target.magic = null;
        target.tech = null;
    }
}
