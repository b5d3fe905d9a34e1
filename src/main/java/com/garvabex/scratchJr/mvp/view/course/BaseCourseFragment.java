package com.garvabex.scratchJr.mvp.view.course;

import com.garvabex.framwork.presenter.HTPresenter;
import com.garvabex.scratchJr.base.BaseFragment;

public abstract class BaseCourseFragment<P extends HTPresenter> extends BaseFragment<P> {

    public abstract void refreshCourseData();
}
