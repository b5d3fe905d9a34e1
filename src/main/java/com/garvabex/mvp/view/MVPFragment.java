/*
 * Fragment base that follows the same presenter lifecycle as the activity base. The factory comes
 * from the class annotation at construction. onCreate creates the presenter from its saved nested
 * bundle and attaches this fragment, onSaveInstanceState stores the presenter's bundle, and
 * onDestroy drops the view and destroys the presenter. Without an annotation or a set factory,
 * getPresenter returns null.
 */
package com.garvabex.mvp.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garvabex.mvp.factory.PresenterFactory;
import com.garvabex.mvp.factory.ReflectionPresenterFactory;
import com.garvabex.mvp.presenter.Presenter;
import com.garvabex.mvp.presenter.ViewWithPresenter;

/**
 * Fragment that makes the presenter named by {@link com.garvabex.mvp.factory.RequiresPresenter}
 * and gives it this view in onCreate; the view is dropped and the presenter destroyed in
 * onDestroy.
 */
public abstract class MVPFragment<P extends Presenter> extends Fragment
        implements IView, ViewWithPresenter<P> {

    private static final String PRESENTER_STATE_KEY = "presenter_state";

    /**
     * Evaluated while the fragment is constructed, so the concrete subclass's annotation chooses
     * the presenter class.
     */
    private PresenterFactory<P> presenterFactory =
            ReflectionPresenterFactory.fromViewClass(getClass());
    private P presenter;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenterFactory != null) {
            presenter = presenterFactory.createPresenter();
            // A missing saved state or missing nested bundle both reach create as null.
            presenter.create(savedInstanceState == null ? null
                    : savedInstanceState.getBundle(PRESENTER_STATE_KEY));
            presenter.takeView(this);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            Bundle state = new Bundle();
            presenter.save(state);
            outState.putBundle(PRESENTER_STATE_KEY, state);
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // Detaching comes before destroy, so onDropView always runs ahead of the presenter's
            // onDestroy hook.
            presenter.dropView();
            presenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        // A factory set before onCreate replaces the annotation-based one; once a presenter
        // exists, this call throws.
        if (presenter != null) {
            throw new IllegalStateException("setPresenterFactory must be called before onCreate");
        }
        this.presenterFactory = presenterFactory;
    }

    @Override
    public PresenterFactory<P> getPresenterFactory() {
        return presenterFactory;
    }
}
