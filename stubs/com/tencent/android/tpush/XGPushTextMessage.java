/*
 * Stand-in for the Tencent push (TPNS) SDK's text (pass-through) message (the app reads nothing of it).
 */
package com.tencent.android.tpush;

public class XGPushTextMessage {
}
