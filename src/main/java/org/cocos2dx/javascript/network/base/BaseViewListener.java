/*
 * Declares the Android Context that a view supplies to its presenter.
 */
package org.cocos2dx.javascript.network.base;

import android.content.Context;

public interface BaseViewListener {
    Context getContext();
}
