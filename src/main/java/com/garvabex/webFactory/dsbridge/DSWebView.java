package com.garvabex.webFactory.dsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.webkit.JsResult;

import com.garvabex.web.R;
import com.garvabex.web.sys.SysWebView;

import java.util.Map;

/**
 * System web view for pages that talk to native code through the JavaScript bridge of
 * DSBridgeHelper (interface "_dsbridge"). The bridge hands it the map of pending returns,
 * tells it when the page's bridge has started, asks it to close the page and to let
 * JavaScript dialogs block or not.
 */
public class DSWebView extends SysWebView {
    private Map<Integer, OnReturnValue> handlerMap;
    private boolean alertBoxBlock = true;

    public DSWebView(Context context) {
        super(context);
        setId(R.id.ht_web_view_id);
    }

    public void setHandlerMap(Map<Integer, OnReturnValue> handlerMap) {
        this.handlerMap = handlerMap;
    }

    /**
     * The page's bridge has started ("_dsb.dsinit"). Native code here makes no calls into the
     * page, so no call waits for this.
     */
    public void dispatchStartupQueue() {
    }

    /**
     * Closes the page at the page's request: finishes the activity that shows this view.
     */
    public void closePage() {
        post(() -> {
            Context context = getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        });
    }

    /**
     * @param block false answers JavaScript alert, confirm and prompt at once, without a dialog
     */
    public void setAlertBoxBlock(boolean block) {
        this.alertBoxBlock = block;
    }

    @Override
    protected boolean onJsDialog(JsResult result) {
        if (alertBoxBlock) return false;
        result.confirm();
        return true;
    }
}
