/*
 * Stand-in for Android-PickerView (not served by a Maven registry here): the option picker's
 * callback, told the chosen index of each column when the picker's submit button is pressed.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
