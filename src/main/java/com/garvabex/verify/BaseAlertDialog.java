/*
 * Base for the verify dialogs: it applies the dialogStyle theme at construction, then in onCreate
 * sets the subclass layout and the outside-touch rule and calls initView.
 */
package com.garvabex.verify;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * 验证弹窗基类：布局与initView()在onCreate中完成（子类属性在父类构造之后才初始化）
 */
public abstract class BaseAlertDialog extends Dialog {

    public BaseAlertDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId and initView run here and not in the constructor, so a subclass can use its
        // own fields in them.
        setContentView(getLayoutId());
        setCanceledOnTouchOutside(isCancelOnTouchOutSide());
        initView();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected boolean isCancelOnTouchOutSide() {
        // By default, a touch outside the dialog does not dismiss it.
        return false;
    }
}
