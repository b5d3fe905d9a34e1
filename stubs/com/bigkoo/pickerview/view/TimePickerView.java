/*
 * Stand-in for Android-PickerView (not served by a Maven registry here): picks a day on a
 * DatePicker limited to the builder's range, starting at the builder's date (else today). The
 * listener gets the start of the chosen day.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private final DatePicker picker;

    public TimePickerView(PickerOptions options) {
        super(options);
        picker = new DatePicker(context);
        if (options.startDate != null) {
            picker.setMinDate(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null) {
            picker.setMaxDate(options.endDate.getTimeInMillis());
        }
        setContentView(picker);
        setDate(options.date != null ? options.date : Calendar.getInstance());
    }

    public void setDate(Calendar date) {
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onSubmit(View v) {
        if (options.timeSelectListener == null) {
            return;
        }
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        options.timeSelectListener.onTimeSelect(day.getTime(), v);
    }
}
