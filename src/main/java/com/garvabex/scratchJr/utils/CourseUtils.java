/*
 * Reduces course, purchase and class lists to a flag or code. It reports whether any course has
 * type ScratchJr, gives a purchase code and the highest class type found, and finds the id of a
 * class matching a type. Null or empty lists give each method's "none" value.
 */
package com.garvabex.scratchJr.utils;

import com.garvabex.scratchJr.bean.ClassInfoBean;
import com.garvabex.scratchJr.bean.CourseStatusBean;
import com.garvabex.scratchJr.bean.PurchaseStatusBean;

import java.util.List;

/**
 * 判断是否拥有课程
 */
public class CourseUtils {

  /**
   * 是否拥有ScratchJr课程
   */
  public static boolean hasCourse(List<CourseStatusBean> statusBeanList) {
    if (statusBeanList == null || statusBeanList.size() < 1) {
      return false;
    }
    for (CourseStatusBean statusBean : statusBeanList) {
      String feature = statusBean.getType();
      if ("ScratchJr".equals(feature)) {
        return true;
      }
    }
    return false;
  }

  /**
   * 是否购买了课程
   *
   * @return -1 表示未购买，1 表示 courseGroup 为 1 或 4，2 表示其他 courseGroup
   */
  public static int hasPurchase(List<PurchaseStatusBean> statusBeanList) {
    if (statusBeanList == null || statusBeanList.size() < 1) {
      return -1;
    }
    for (PurchaseStatusBean statusBean : statusBeanList) {
      // The first purchase whose term has courseSubject 6 decides the result; later entries are
      // not examined, and entries without a term are skipped.
      if (statusBean.getTerm() != null && statusBean.getTerm().courseSubject == 6) {
        if (statusBean.getTerm().courseGroup == 1 || statusBean.getTerm().courseGroup == 4) {
          return 1;
        } else {
          return 2;
        }
      }
    }
    return -1;
  }

  /**
   * 获取班级类型
   *
   * @return 0 默认，否则为列表中最大的班级类型（1、2、3）
   */
  public static int getClassType(List<ClassInfoBean> classBeanList) {
    if (classBeanList == null || classBeanList.size() < 1) {
      return 0;
    }
    int maxType = 0;
    for (ClassInfoBean statusBean : classBeanList) {
      int currentType = 0;
      if (statusBean.getCourseGroup() == 1 && statusBean.getPhase() == 1) {
        currentType = 1;
      } else if ((statusBean.getCourseGroup() == 2 && statusBean.getPhase() == 1)) {
        currentType = 2;
      } else if (statusBean.getCourseGroup() == 2 && statusBean.getPhase() == 2) {
        currentType = 3;
      }

      // Keeps the largest code over all classes, and a class matching none of the three group and
      // phase pairs counts as 0. Example: classes with group 1 phase 1 and group 2 phase 2 give
      // max(1, 3) = 3.
      maxType = Math.max(maxType, currentType);

    }
    return maxType;
  }

  /**
   * 根据班级类型获取班级id
   */
  public static int getClassIdWhenType(List<ClassInfoBean> classBeanList, int classType) {
    if (classBeanList == null || classBeanList.size() < 1) {
      // Integer.MIN_VALUE means no matching class; when several classes match, the id of the last
      // one in the list is returned.
      return Integer.MIN_VALUE;
    }
    int classId = Integer.MIN_VALUE;
    for (ClassInfoBean statusBean : classBeanList) {
      if (classType == 1 && statusBean.getCourseGroup() == 1 && statusBean.getPhase() == 1) {
        classId = statusBean.getId();
      } else if (classType == 2 && statusBean.getCourseGroup() == 2 && statusBean.getPhase() == 1) {
        classId = statusBean.getId();
      } else if (classType == 3 && statusBean.getCourseGroup() == 2 && statusBean.getPhase() == 2) {
        classId = statusBean.getId();
      }
    }
    return classId;
  }
}
