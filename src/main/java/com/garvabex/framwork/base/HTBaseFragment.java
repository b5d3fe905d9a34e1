/*
 * Abstract base fragment over MVPFragment that requires a positive layout id. It inflates its
 * layout once and hands back that same view on later onCreateView calls. It calls the subclass's
 * loadData when setUserVisibleHint makes it visible after the view exists, and whenever it is
 * un-hidden. On destroy it clears ImageView drawables under the view given to setMainView.
 */
package com.garvabex.framwork.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvabex.framwork.presenter.HTPresenter;
import com.garvabex.framwork.widget.multistate.MultiStateView;
import com.garvabex.mvp.view.MVPFragment;

public abstract class HTBaseFragment<P extends HTPresenter> extends MVPFragment<P> {

    /**
     * Mirrors getUserVisibleHint after each setUserVisibleHint call.
     */
    protected boolean isVisible;

    protected abstract int getLayoutResId();

    protected View view;
    private MultiStateView multiStyleView;

    protected Activity mActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Assumes the host context is an Activity; any other Context makes this cast throw
        // ClassCastException.
        mActivity = (Activity) context;
    }

    public Activity getMActivity() {
        return mActivity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getLayoutResId() <= 0) {
            throw new NullPointerException("getLayoutResId() == null");
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused view is first detached from its old parent, because a view that still has a
        // parent cannot be added to the new container. A first-time inflate passes attachToRoot
        // false, leaving the attaching to the fragment framework.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(getLayoutResId(), container, false);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = getUserVisibleHint();
        // The hint can arrive before the view exists, so loadData waits until the fragment is
        // added and onCreateView has run at least once.
        if (getUserVisibleHint() && isAdded() && view != null) {
            loadData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs loadData each time the fragment is shown again, without checking whether the view
        // exists.
        if (!hidden)
            loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the view given to setMainView is recycled, not the inflated view field.
        recyclesResources(multiStyleView);
    }

    public void recyclesResources(View view) {
        if (view == null) return;
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            Drawable drawable = imageView.getDrawable();
            if (null != drawable) {
                drawable.setCallback(null);
            }
            imageView.setImageDrawable(null);
        } else if (view instanceof ViewGroup) {
            for (int i = 0, l = ((ViewGroup) view).getChildCount(); i < l; i++) {
                recyclesResources(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public MultiStateView getMainView() {
        return multiStyleView;
    }

    protected void setMainView(MultiStateView multiStyleView) {
        this.multiStyleView = multiStyleView;
    }

    public abstract void loadData();
}
