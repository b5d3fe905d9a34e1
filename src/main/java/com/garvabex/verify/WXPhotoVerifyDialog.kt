/*
 * Hosts a WebView-based verification page inside a dialog. Construction hands the web view and
 * parameters to TencentVerifyHelper, whose callbacks forward results to mTencentCallback and
 * dismiss the dialog. Showing the dialog then polls until the page reports it has loaded and
 * invokes the page's showVerify() script.
 */
package com.garvabex.verify

import android.content.Context
import android.webkit.WebView
import android.widget.RelativeLayout

class WXPhotoVerifyDialog(
    context: Context, var mParamMap: HashMap<String, Any>?,
    var mTencentCallback: TencentVerifyHelper.VerifyCallback?
) : BaseAlertDialog(context) {

    var webview: WebView? = null
    /**
     * Set only by the trailing lambda given to TencentVerifyHelper.init; showVerify polls it.
     */
    var pageFinished: Boolean = false

    init {
        webview = WebView(context)
        // Success and failure are forwarded to the outer callback (skipped when it is null) and
        // then dismiss the dialog; track only forwards the event and leaves the dialog open.
        TencentVerifyHelper.init(webview, this.mParamMap, object : TencentVerifyHelper.VerifyCallback {
            override fun verifySuccess() {
                mTencentCallback?.verifySuccess()
                this@WXPhotoVerifyDialog.dismiss()
            }

            override fun verifyFailed(errorCode: Int, errorMsg: String?) {
                mTencentCallback?.verifyFailed(errorCode, errorMsg)
                this@WXPhotoVerifyDialog.dismiss()
            }

            override fun track(eventName: String?, property: Map<String, String>?) {
                mTencentCallback?.track(eventName, property)
            }


        }, object : TencentVerifyHelper.VerifyCloseCallback {
            override fun close() {
                this@WXPhotoVerifyDialog.dismiss()
            }
        }) {
            // The verification page has finished loading
            pageFinished = true
        }
    }

    override fun initView() {
        findViewById<RelativeLayout>(R.id.webview_container).addView(webview)
        // Size the web view to the container once it has been laid out
        findViewById<RelativeLayout>(R.id.webview_container).post {
            val layoutParams = webview?.layoutParams
            layoutParams?.width = findViewById<RelativeLayout>(R.id.webview_container).width
            layoutParams?.height = findViewById<RelativeLayout>(R.id.webview_container).height
            webview?.layoutParams = layoutParams
        }
    }

    override fun show() {
        super.show()
        showVerify()
    }

    fun showVerify() {
        // Ends the retry loop once the dialog is dismissed, so pending posts stop rescheduling.
        if (!isShowing) return
        // Example: if the page loads 1.2 s after show, the checks at 0, 0.5 and 1.0 s retry and
        // the script runs at 1.5 s.
        if (pageFinished) webview?.loadUrl("javascript:showVerify()")
        else {
            // Retry until the page has loaded
            findViewById<RelativeLayout>(R.id.webview_container).postDelayed({ showVerify() }, 500L)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.wx_verify_code
    }

    override fun isCancelOnTouchOutSide(): Boolean {
        return true
    }

}
