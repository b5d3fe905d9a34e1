package com.garvabex.mvp.presenter;

import com.garvabex.mvp.factory.PresenterFactory;

/**
 * The "interface" that view with presenter need to implement
 */

public interface ViewWithPresenter<P extends Presenter> {

    P getPresenter();

    /**
     * Sets the presenter factory.
     *
     * @param presenterFactory the factory that creates a new Presenter instance
     */
    void setPresenterFactory(PresenterFactory<P> presenterFactory);

    PresenterFactory<P> getPresenterFactory();
}
