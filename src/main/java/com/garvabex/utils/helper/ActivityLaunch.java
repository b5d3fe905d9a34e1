/*
 * Builds an explicit or implicit Intent from an Activity or Fragment and starts it, with or
 * without a result, then applies a pending transition. Builder collects the source, target class,
 * flags, category, actions, extras and animation ids. Before creating the launcher, build checks
 * through the PackageManager that the target class resolves. The launcher is single use: start and
 * startForResult clear the source and intent in a finally block, so a second call on the same
 * object launches nothing.
 */
package com.garvabex.utils.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.util.Objects;

/**
 * activity跳转
 *
 */
public class ActivityLaunch {
    private Intent intent;
    private Activity fromActivity;
    private Fragment fromFragment;
    private int exitAnim;
    private int startAnim;
    /**
     * The request code used by the no-argument startForResult.
     */
    private final int DEFAULT_REQUEST_CODE = 888;

    private ActivityLaunch(Activity fromActivity, Fragment fromFragment, Class<? extends Activity> launchActivity,
                           int flags, String category, String[] actions, Bundle bundle, int startAnim, int exitAnim) {
        this.fromActivity = fromActivity;
        this.fromFragment = fromFragment;
        this.startAnim = startAnim;
        this.exitAnim = exitAnim;
        intent = new Intent();
        // Zero or negative flags leave the Intent's flags untouched.
        if (flags > 0) intent.setFlags(flags);
        // With no launch class the Intent has no component and is resolved through its category
        // and action instead. With an Activity source that Activity is the context; otherwise the
        // Fragment's context is used.
        if (launchActivity != null) {
            if (fromActivity != null) {
                intent.setClass(fromActivity, launchActivity);
            } else if (fromFragment != null) {
                intent.setClass(fromFragment.getContext(), launchActivity);
            }
        }
        if (!TextUtils.isEmpty(category)) intent.addCategory(category);
        if (actions != null && actions.length > 0) {
            for (int i = 0; i < actions.length; i++) {
                intent.setAction(actions[i]);
            }
        }
        if (bundle != null) intent.putExtras(bundle);
    }

    public void start() {
        try {
            // Each Builder constructor sets only one source, and build rejects a null one, so
            // exactly one of these branches runs on first use.
            if (fromFragment != null) {
                fromFragment.startActivity(intent);
            } else if (fromActivity != null) {
                fromActivity.startActivity(intent);
            }
            // Runs only if the start call did not throw. An exception skips the transition and is
            // only printed.
            launchAnim();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not starting succeeded, dropping the references to the source and
            // the Intent.
            cleanData();
        }
    }

    public void startForResult() {
        startForResult(DEFAULT_REQUEST_CODE);
    }

    public void startForResult(int requestCode) {
        try {
            if (fromFragment != null) {
                // Starting through the Fragment routes the result to that Fragment's
                // onActivityResult, and starting through the Activity routes it to the Activity.
                fromFragment.startActivityForResult(intent, requestCode);
            } else if (fromActivity != null) {
                fromActivity.startActivityForResult(intent, requestCode);
            }
            launchAnim();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cleanData();
        }
    }

    private void launchAnim() {
        if (fromActivity != null) {
            fromActivity.overridePendingTransition(startAnim, exitAnim);
        } else if (fromFragment != null) {
            // For a Fragment source the transition is applied on its host Activity.
            fromFragment.getActivity().overridePendingTransition(startAnim, exitAnim);
        }
    }

    private void cleanData() {
        this.fromActivity = null;
        this.fromFragment = null;
        this.intent = null;
    }

    public static Builder builder(Activity activity) {
        return new Builder(activity);
    }

    public static Builder builder(Fragment fragment) {
        return new Builder(fragment);
    }

    public static final class Builder {
        private Activity fromActivity;
        private Fragment fromFragment;
        private Class<? extends Activity> launchActivity;
        private int flags;
        private String category;
        private String[] actions;
        private Bundle bundle;
        private int exitAnim;
        private int startAnim;

        /**
         * Animation ids default to 0, meaning no custom animation. The Fragment constructor gets
         * the same 0 from the int fields' default.
         */
        public Builder(Activity activity) {
            this.fromActivity = activity;
            exitAnim = 0;
            startAnim = 0;
        }

        public Builder(Fragment fragment) {
            this.fromFragment = fragment;
        }

        public Builder setLaunchActivity(Class<? extends Activity> launchActivity) {
            this.launchActivity = launchActivity;
            return this;
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setActions(String[] actions) {
            this.actions = actions;
            return this;
        }

        public Builder setBundle(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }

        public Builder setExitAnim(int exitAnim) {
            this.exitAnim = exitAnim;
            return this;
        }

        public Builder setStartAnim(int startAnim) {
            this.startAnim = startAnim;
            return this;
        }

        /**
         * 判断当前activity是否注册在清单文件
         */
        private boolean isExistActivity(Context context, Class<? extends Activity> launchActivity) {
            // A null context counts as not registered. The check passes if any of three
            // PackageManager lookups finds the explicit component, and any exception from them
            // counts as not registered.
            if (context == null) return false;
            boolean isExist = false;
            try {
                Intent selfIntent = new Intent();
                selfIntent.setClass(context, launchActivity);
                if (context.getPackageManager().resolveActivity(selfIntent, 0) != null ||
                        (selfIntent.resolveActivity(context.getPackageManager()) != null) ||
                        (context.getPackageManager().queryIntentActivities(selfIntent, 0).size() > 0)) {
                    isExist = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                isExist = false;
            }
            return isExist;
        }

        public ActivityLaunch build() {
            // Throws NullPointerException with this message when neither source was given. The
            // target check then uses the Activity if present, else the Fragment's context.
            Objects.requireNonNull(fromActivity == null ? fromFragment : fromActivity, "fromActivity or fromFragment is null");
            if (launchActivity != null) {
                if (fromActivity != null) {
                    if (!isExistActivity(fromActivity, launchActivity))
                        throw new IllegalStateException("activity not registered on the manifest");
                } else {
                    // For a Fragment not yet attached, getContext returns null, so this check
                    // fails and build throws IllegalStateException.
                    if (!isExistActivity(fromFragment.getContext(), launchActivity))
                        throw new IllegalStateException("activity not registered on the manifest");
                }
            }
            if (this.fromFragment != null && this.fromActivity != null) this.fromActivity = null;
            return new ActivityLaunch(this.fromActivity, this.fromFragment, this.launchActivity,
                    this.flags, this.category, this.actions, this.bundle, this.startAnim, this.exitAnim);
        }
    }
}
