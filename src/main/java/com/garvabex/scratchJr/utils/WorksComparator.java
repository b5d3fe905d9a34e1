/*
 * Orders works newest first, by descending getTime value.
 */
package com.garvabex.scratchJr.utils;

import com.garvabex.scratchJr.bean.CustomWorksBean;

import java.util.Comparator;

public class WorksComparator implements Comparator<CustomWorksBean> {


    @Override
    public int compare(CustomWorksBean arg0, CustomWorksBean arg1) {
        long time1 = arg0.getTime();
        long time2 = arg1.getTime();
        if (time1==time2) {
            return 0;
        }else {
            // Only the sign of the difference is used: times 100 and 200 give 1, which puts the
            // later work first.
            return (time2 - time1) > 0 ? 1 : -1;
        }
    }
}
