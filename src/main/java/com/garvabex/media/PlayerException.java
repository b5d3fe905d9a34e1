/*
 * Checked exception that carries a player error's code and message. The source is folded only into
 * the exception's message text and is not kept as a field.
 */
package com.garvabex.media;

/**
 * 播放器异常：错误来源（IJK 播放器回调或本库自身的调用检查）、错误码和说明
 */
public class PlayerException extends Exception {

    public enum Source {
        IJK,
        SDK
    }

    private final int errorCode;
    private final String errorMsg;

    public PlayerException(Source source, int errorCode, String errorMsg) {
        super(source + " " + errorCode + ": " + errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
