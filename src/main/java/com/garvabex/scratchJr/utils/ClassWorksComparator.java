/*
 * Orders works by getTime descending, newest first: a time of 200 sorts before 100, and equal
 * times compare as 0.
 */
package com.garvabex.scratchJr.utils;

import com.garvabex.scratchJr.bean.ClassWorksBean;

import java.util.Comparator;

public class ClassWorksComparator implements Comparator<ClassWorksBean> {
    @Override
    public int compare(ClassWorksBean o1, ClassWorksBean o2) {
        long result = o1.getTime();
        long result2 = o2.getTime();
        if (result == result2) {
            return 0;
        } else if (result2 - result > 0) {
            return 1;
        } else {
            return -1;
        }
    }
}
