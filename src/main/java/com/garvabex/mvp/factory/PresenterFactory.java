/*
 * Supplies a presenter of type P through createPresenter.
 */
package com.garvabex.mvp.factory;

import com.garvabex.mvp.presenter.Presenter;

public interface PresenterFactory<P extends Presenter> {
    P createPresenter();
}
