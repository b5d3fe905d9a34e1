/*
 * Builds a page title bar from a layout holding a back icon and a title text, with small methods
 * to change the title and set the back click. The Builder gathers an optional title, background
 * colour and back listener, creates the view, and applies only the values that were given. An
 * empty title keeps the layout's default text, and an unset colour keeps the tool_bar colour set
 * in the constructor.
 */
package com.garvabex.scratchJr.widget.toolbar;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garvabex.scratchJr.R;

/**
 * 页面标题栏：返回按钮 + 标题
 */
public class HTToolbar extends RelativeLayout {

    private final ImageView iv_back;
    private final TextView tv_title;

    public HTToolbar(Context context) {
        super(context);
        // With attachToRoot true the inflated views become children of this RelativeLayout, which
        // is why the lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_toolbar, this, true);
        iv_back = findViewById(R.id.iv_toolbar_back);
        tv_title = findViewById(R.id.tv_toolbar_title);
        setBackgroundColor(ContextCompat.getColor(context, R.color.tool_bar));
    }

    public void changeTitle(String title) {
        tv_title.setText(title);
    }

    public String getTitle() {
        return tv_title.getText().toString();
    }

    public void setOnBackClickListener(OnClickListener listener) {
        iv_back.setOnClickListener(listener);
    }

    public static class Builder {
        private final Context context;
        private String titleText;
        /**
         * Boxed so null can mean not set, letting 0 still be applied as a real colour.
         */
        private Integer backgroundColor;
        private OnClickListener backListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setOnBackClickListener(OnClickListener backListener) {
            this.backListener = backListener;
            return this;
        }

        public HTToolbar build() {
            HTToolbar toolbar = new HTToolbar(context);
            // Both null and "" count as empty and skip the call.
            if (!TextUtils.isEmpty(titleText)) {
                toolbar.changeTitle(titleText);
            }
            if (backgroundColor != null) {
                toolbar.setBackgroundColor(backgroundColor);
            }
            // Applied whether or not a listener was given, so a builder without one passes null to
            // the back icon.
            toolbar.setOnBackClickListener(backListener);
            return toolbar;
        }
    }
}
