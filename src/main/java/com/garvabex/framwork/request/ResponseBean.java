package com.garvabex.framwork.request;

/**
 * The answer to one task: where it came from, the body on success, or a code and message on
 * failure. A response counts as success when its code is 0 and a body is set.
 */
public class ResponseBean {
    private final HTRequestConfig.DataSource dataSource;
    private int requestId;
    private int responseCode;
    private String response;
    private String errorMsg;

    public ResponseBean(HTRequestConfig.DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return responseCode == 0 && response != null;
    }

    @Override
    public String toString() {
        return "ResponseBean{dataSource=" + dataSource + ", requestId=" + requestId
                + ", responseCode=" + responseCode + ", response=" + response
                + ", errorMsg=" + errorMsg + '}';
    }
}
