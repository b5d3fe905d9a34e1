/*
 * Holds the status part of an HTTP response in three Gson-mapped fields: success flag, error code
 * and message. Each field is read and written through plain accessors.
 */
package org.cocos2dx.javascript.network.base;

import com.google.gson.annotations.SerializedName;

public class BaseHttpHead {
    /**
     * The SerializedName keys tie each field to its JSON property, so renaming a field does not
     * change the expected wire format.
     */
    @SerializedName("success")
    private boolean mSuccess;
    @SerializedName("errCode")
    private int mErrorCode;
    @SerializedName("errMsg")
    private String mErrMsg;

    public String getErrMsg() {
        return mErrMsg;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public boolean getSuccess() {
        return mSuccess;
    }

    public void setErrMsg(String mErrMsg) {
        this.mErrMsg = mErrMsg;
    }

    public void setErrorCode(int mErrorCode) {
        this.mErrorCode = mErrorCode;
    }

    public void setSuccess(boolean mSuccess) {
        this.mSuccess = mSuccess;
    }
}
