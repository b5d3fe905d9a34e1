/*
 * Unchecked exception for request errors, with or without a message.
 */
package com.garvabex.framwork.exception;

public class RequestException extends RuntimeException{

    public RequestException() {
        super();
    }

    public RequestException(String msg) {
        super(msg);
    }
}
