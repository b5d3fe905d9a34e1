/*
 * Reads the country_code string array and turns each "name:code" entry into a CountryCodeBean. It
 * also tests whether a code string is the one for China.
 */
package com.garvabex.scratchJr.utils;

import android.content.Context;

import com.garvabex.scratchJr.R;
import com.garvabex.scratchJr.bean.CountryCodeBean;

import java.util.ArrayList;
import java.util.List;

public class PhoneCountryCodeUtils {


    /**
     * 获取国家区号以及国家名称
     */
    public static List<CountryCodeBean> getCountryList(Context context){
        List<CountryCodeBean> list = new ArrayList<>();
        if (context == null){
            return list;
        }
        String[] countryStr = context.getResources().getStringArray(R.array.country_code);
        for (String str : countryStr){
            // Each entry must contain a colon: the text before it becomes the name and the text
            // after it the code. Text after a second colon is ignored.
            String[] strings = str.split(":");
            CountryCodeBean bean = new CountryCodeBean();
            bean.setCode(strings[1]);
            bean.setCountryName(strings[0]);
            list.add(bean);
        }
        return list;
    }

    public static boolean isChina(String key){
        // Compares the bare code without a plus sign, and a null key gives false.
        return "86".equals(key);
    }
}
