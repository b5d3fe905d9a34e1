/*
 * Stand-in for the Tencent push (TPNS) SDK's shown-notification result (the app reads nothing of it).
 */
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
