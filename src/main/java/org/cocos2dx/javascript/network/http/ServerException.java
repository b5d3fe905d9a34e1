/*
 * Unchecked exception carrying a server error code and message. The message is also passed to
 * RuntimeException, so getMessage returns it.
 */
package org.cocos2dx.javascript.network.http;

public class ServerException extends RuntimeException {

    private long mErrorCode;
    private String mErrorMsg;

    public ServerException(long errorCode, String errorMsg) {
        super(errorMsg);
        this.mErrorCode = errorCode;
        this.mErrorMsg = errorMsg;
    }

    public long getErrorCode() {
        return mErrorCode;
    }

    /**
     * Takes an int but stores it widened into the long field. Neither setter changes what
     * getMessage returns.
     */
    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        mErrorMsg = errorMsg;
    }
}
