/*
 * Callback pair a model implements to receive raw reply text or failure.
 */
package com.garvabex.framwork.model;

public interface IModel {

    void onDataSuccess(int action, String data);
    void onDataFail(int action, String errorMsg);

}
