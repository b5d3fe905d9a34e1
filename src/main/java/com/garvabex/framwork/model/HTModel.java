/*
 * Base ViewModel that maps action ids to the classes their responses parse into, sends requests
 * through the subclass's request method, and turns each reply into a JsonEntity passed to the
 * presenter's dispatchData. Instances come from of(), which uses the presenter's view as ViewModel
 * owner and builds the model through its presenter constructor. The action maps are filled once in
 * the constructor.
 */
package com.garvabex.framwork.model;

import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.garvabex.framwork.annotations.InjectArrayJson;
import com.garvabex.framwork.annotations.InjectJson;
import com.garvabex.framwork.presenter.HTPresenter;
import com.garvabex.framwork.request.HTRequestConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Objects;

public abstract class HTModel extends ViewModel implements IModel{

    private final HTPresenter presenter;
    /**
     * Action id to class for single-object responses, checked before the array map when parsing.
     */
    private Map<Integer, Class<?>> objectMap;
    private Map<Integer, Class<?>> arrayMap;

    public HTModel(HTPresenter presenter){
        this.presenter = presenter;
        initJsonBean();
    }

    /**
     * Only methods declared on the concrete subclass are scanned; InjectJson wins over
     * InjectArrayJson on the same method, and a repeated action id keeps whichever method
     * reflection visits last.
     */
    private void initJsonBean() {
        if (objectMap == null) {
            objectMap = new ArrayMap<>();
        }
        if (arrayMap == null) {
            arrayMap = new ArrayMap<>();
        }

        Method[] methods = getClass().getDeclaredMethods();
        for (Method method : methods) {
            if (method.isAnnotationPresent(InjectJson.class)) {
                InjectJson mUploadType = method.getAnnotation(InjectJson.class);
                if (mUploadType != null) {
                    objectMap.put(mUploadType.action(), mUploadType.value());
                }
            } else if (method.isAnnotationPresent(InjectArrayJson.class)) {
                InjectArrayJson mUploadTypes = method.getAnnotation(InjectArrayJson.class);
                if (mUploadTypes != null) {
                    arrayMap.put(mUploadTypes.action(), mUploadTypes.value());
                }
            }
        }
    }

    public static <T extends HTModel> T of(Class<T> cls, HTPresenter presenter) {
        // The view serves as the ViewModelStoreOwner, so a second call for the same class and view
        // returns the existing instance and the factory's presenter goes unused.
        Objects.requireNonNull(presenter.getView(), "未配置View层,请参考Presenter配置方法");
        ViewModelProvider provider = new ViewModelProvider(presenter.getView(), new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // The subclass must declare a constructor taking HTPresenter; any reflection
                // failure is rethrown unchecked.
                Class<? extends ViewModel> modelClass1 = modelClass;
                try {
                    Constructor<? extends ViewModel> declaredConstructor = modelClass1.getDeclaredConstructor(HTPresenter.class);
                    return (T) declaredConstructor.newInstance(presenter);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

        });
        return provider.get(cls);
    }

    public void requestByGet(int action, String url) {
        requestByGet(action, url, null);
    }

    public void requestByGet(int action, String url, Map<String, Object> params) {
        // GETs use the first-network policy, while POST and PUT below use network only.
        request(HTRequestConfig.Method.GET, action, url, params, HTRequestConfig.RequestPolicy.FIRST_NETWORK);
    }

    public void requestByPost(int action, String url) {
        requestByPost(action, url, null);
    }

    public void requestByPost(int action, String url, Map<String, Object> params) {
        request(HTRequestConfig.Method.POST, action, url, params, HTRequestConfig.RequestPolicy.ONLY_NETWORK);
    }

    public void requestByPut(int action, String url, Map<String, Object> params) {
        request(HTRequestConfig.Method.PUT, action, url, params, HTRequestConfig.RequestPolicy.ONLY_NETWORK);
    }

    protected abstract void request(HTRequestConfig.Method method,int action, String url, Map<String, Object> params, HTRequestConfig.RequestPolicy requestPolicy);

    @Override
    public void onDataSuccess(int action, String data) {
        if (presenter == null) {
            return;
        }
        JsonEntity entity = analyzeJson(action, data);
        presenter.dispatchData(action, entity);
    }

    @Override
    public void onDataFail(int action, String errorMsg) {
        // The incoming error text is not passed on; the presenter gets code -1 and a fixed retry
        // message.
        if (presenter == null) {
            return;
        }
        JsonEntity entity = new JsonEntity();
        entity.setCode(-1);
        entity.setMsg("加载数据失败,请稍后重试");
        presenter.dispatchData(action, entity);
    }

    private JsonEntity analyzeJson(int action, String data) {
        Class<?> cls = objectMap.get(action);
        boolean isArray = false;
        // A class in the object map means single-object parsing; otherwise the array map is used
        // with isArray set, and an action in neither map throws a NullPointerException here.
        if (cls == null) {
            cls = arrayMap.get(action);
            isArray = true;
        }
        Objects.requireNonNull(cls, "未配置解析类");
        //自定义实体优先用其parseJson解析,失败或非自定义实体时按配置的类解析
        JsonEntity entity ;
        try {
            // A CustomEntity subclass needs a public no-argument constructor; its own parseJson
            // result is returned as is, and any reflection failure falls back to generic parsing
            // with the same class.
            if (CustomEntity.class.isAssignableFrom(cls)) {
                Object object = cls.newInstance();
                Method parseJsonMethod = cls.getMethod("parseJson", String.class);
                return (CustomEntity<?>) parseJsonMethod.invoke(object, data);
            }
            entity = new JsonEntity();
            entity.parseJson(isArray, cls ,data);
        } catch (Exception e) {
            e.printStackTrace();
            entity = new JsonEntity();
            entity.parseJson(isArray, cls, data);
        }
        return entity;
    }
}
