/*
 * Answer of the report upload (DataReportService); code 0 means the batch was taken.
 */
package org.cocos2dx.javascript.reporter.bean;

public class DataReportResBean {
    private int code;

    public int getCode() {
        return code;
    }
}
