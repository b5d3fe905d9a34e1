/*
 * Page message payload: tracking event fields, or a result status with error details.
 */
package com.garvabex.verify;

public class WxVerifyData {
    public WxTrackProperty property;
    public String event_name;

    public int status;
    public int errorCode;
    public String errorMessage;
}
