/*
 * Stand-in for Android-PickerView (not served by a Maven registry here): the date picker's
 * callback, told the chosen date when the picker's submit button is pressed.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
