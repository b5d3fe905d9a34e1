/*
 * Abstract base activity over MVPActivity that requires a positive layout id and registers itself
 * with the shared activity stack in onCreate. It removes itself from that stack in onDestroy, then
 * clears ImageView drawables under the view given to setMainView. It also runs a
 * runtime-permission flow. checkPermissions collects the permissions to ask for and requests them
 * with code 110, or calls permitPermission straight away when none are needed.
 * onRequestPermissionsResult then sends the outcome to the permitPermission or missingPermission
 * hook, which subclasses override.
 */
package com.garvabex.framwork.base;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.garvabex.framwork.presenter.HTPresenter;
import com.garvabex.framwork.widget.multistate.MultiStateView;
import com.garvabex.mvp.view.MVPActivity;
import com.garvabex.utils.helper.ActivityStackHelper;
import com.garvabex.utils.helper.LocalDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class HTBaseActivity<P extends HTPresenter> extends MVPActivity<P> {

    private MultiStateView multiStyleView;
    /**
     * Set to true on each onCreate, and to false once a code-110 request comes back with any
     * permission not granted; nothing in this class reads it.
     */
    public boolean isNeedCheck;

    protected abstract int getLayoutResId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The check runs before super.onCreate, so a subclass returning zero or a negative id
        // fails at once with a NullPointerException.
        if (getLayoutResId() <= 0) {
            throw new NullPointerException("layoutResId is null");
        }
        super.onCreate(savedInstanceState);
        isNeedCheck = true;
        //添加
        ActivityStackHelper.getSingle().addActivity(this);
    }

    public MultiStateView getMainView() {
        return multiStyleView;
    }

    protected void setMainView(MultiStateView multiStyleView) {
        this.multiStyleView = multiStyleView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes this activity to the shared display helper again after a configuration change,
        // such as a rotation.
        LocalDisplayHelper.getSingle().initDisplay(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁
        ActivityStackHelper.getSingle().removeActivity(this);
        // multiStyleView stays null unless a subclass called setMainView; in that case
        // recyclesResources returns immediately.
        recyclesResources(multiStyleView);
    }

    /**
     * Walks the view tree depth-first. For each ImageView it detaches the drawable's callback and
     * clears the image, it recurses into every ViewGroup's children, and it ignores any other
     * view.
     */
    protected void recyclesResources(View view) {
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

    //申请权限
    protected void checkPermissions(String... permissions) {
        List<String> needRequestPermissionList = findDeniedPermissions(permissions);

        if (needRequestPermissionList.size() > 0) {
            // Code 110 must match the check in onRequestPermissionsResult; an empty list skips the
            // system dialog entirely.
            ActivityCompat.requestPermissions(this, needRequestPermissionList.toArray(new String[needRequestPermissionList.size()]), 110);
        } else {
            permitPermission();
        }
    }

    /**
     * Lists a permission if it is not granted, or if it is granted but
     * shouldShowRequestPermissionRationale returns true. For example, with camera granted and no
     * rationale, and location denied, the result holds only location.
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissionList = new ArrayList();
        for (String perm : permissions) {
            if (!selfPermissionGranted(perm)) {
                needRequestPermissionList.add(perm);
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                    // 已经拒绝过一次，再次告知用户需要该权限的作用
                    needRequestPermissionList.add(perm);
                }
            }
        }
        return needRequestPermissionList;
    }

    /**
     * Below API 23 this always returns true. On 23 and above it uses Context.checkSelfPermission
     * when the app targets 23 or higher, and PermissionChecker otherwise.
     */
    public boolean selfPermissionGranted(String permission) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                // targetSdkVersion >= Android M, we can
                // use Context#checkSelfPermission
                result = checkSelfPermission(permission)
                        == PackageManager.PERMISSION_GRANTED;
            } else {
                // targetSdkVersion < Android M, we have to use PermissionChecker
                result = PermissionChecker.checkSelfPermission(this, permission)
                        == PackageManager.PERMISSION_GRANTED;
            }
        }
        return result;
    }

    protected void permitPermission() {

    }

    protected void missingPermission() {
    }

    private boolean verifyPermissions(int[] grantResults) {
        // An empty array, which Android delivers when the request is interrupted, counts as not
        // granted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for any other request code go to the superclass unchanged.
        if (requestCode == 110) {
            if (!verifyPermissions(grantResults)) {
                missingPermission();
                isNeedCheck = false;
            } else {
                permitPermission();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
