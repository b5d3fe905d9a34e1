/*
 * Builds the option and date pickers with one shared visual style. Each picker is built first, and
 * then the background of its rv_topbar view is replaced, because that view exists only after
 * build().
 */
package com.garvabex.scratchJr.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.garvabex.scratchJr.R;

import java.util.Calendar;
import java.util.List;

public class PickerViewUtils {

    /**
     * The list fills a single column, because the second and third levels are null. The listener
     * receives the selected index.
     */
    public static OptionsPickerView getOptionsPickerView(Context context, List<?> list, OnOptionsSelectListener listener){
        OptionsPickerView pickerView = new OptionsPickerBuilder(context,listener)
                .setContentTextSize(17)
                .setSubmitColor(Color.parseColor("#3CAAFF"))
                .setCancelColor(Color.parseColor("#696972"))
                .setSubCalSize(20)
                .setDividerColor(Color.TRANSPARENT)
                .setLineSpacingMultiplier(2.5f)
                .isCenterLabel(true)//是否只显示中间选中项的label文字，false则每项item全部都带有label
                .setTextColorOut(Color.parseColor("#696972"))
                .isAlphaGradient(true)
                .setOutSideColor(Color.parseColor("#99000000"))
                .build();
        // Can only be looked up after build(); this restyles the top bar that holds the submit and
        // cancel buttons.
        View view = pickerView.findViewById(R.id.rv_topbar);
        view.setBackgroundResource(R.drawable.shape_bg_picker);
        pickerView.setPicker(list,null,null);
        return pickerView;
    }

    /**
     * The selectable range runs from the fixed start below up to today, and today is preselected.
     */
    public static TimePickerView getTimePickerView(Context context, OnTimeSelectListener listener){
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so the 0 here means January.
        startDate.set(1990, 0,1);
        Calendar endDate = Calendar.getInstance();
        // Resets the end to today's year, month and day; the time of day from getInstance() is
        // kept.
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH),endDate.get(Calendar.DATE));
        TimePickerView timePickerView = new TimePickerBuilder(context,listener)
                .setContentTextSize(17)
                .setSubmitColor(Color.parseColor("#3CAAFF"))
                .setCancelColor(Color.parseColor("#696972"))
                .setSubCalSize(20)
                .setDividerColor(Color.TRANSPARENT)
                .setLineSpacingMultiplier(2.5f)
                .isCenterLabel(true)//是否只显示中间选中项的label文字，false则每项item全部都带有label
                .setTextColorOut(Color.parseColor("#696972"))
                .isAlphaGradient(true)
                .setOutSideColor(Color.parseColor("#99000000"))
                .setRangDate(startDate,endDate)
                .setLabel("年","月","日","","","")
                .setDate(endDate)
                .build();
        View view = timePickerView.findViewById(R.id.rv_topbar);
        view.setBackgroundResource(R.drawable.shape_bg_picker);
        return timePickerView;
    }
}
