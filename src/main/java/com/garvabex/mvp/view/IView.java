/*
 * Contract for a view that receives request outcomes by request code and exposes its Android
 * context and ViewModel store.
 */
package com.garvabex.mvp.view;

import android.content.Context;

import androidx.lifecycle.ViewModelStoreOwner;

public interface IView extends ViewModelStoreOwner {

    /**
     * ViewModel 下面封装了数据失败，成功的回调
     */
    void onDataFail(int requestCode, String message);

    void onDataSuccess(int requestCode, boolean more, Object data);

    Context getContext();

}
