/*
 * Top-level page message: type "result" selects status handling, otherwise it is tracking.
 */
package com.garvabex.verify;

public class WxVerifyResult {
    public String type;
    public WxVerifyData data;
}
