package com.garvabex.mvp.factory;

import com.garvabex.mvp.presenter.Presenter;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiresPresenter {

    /**
     * @return the presenter to attach to the target view,
     */
    Class<? extends Presenter> value();
}
