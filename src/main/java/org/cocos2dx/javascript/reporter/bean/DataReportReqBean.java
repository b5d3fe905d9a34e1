/*
 * One stored report (greenDAO entity of DataReportReqBeanDao): the row id and the event's JSON
 * text, which DataReportPresenter sends as one element of its upload array.
 */
package org.cocos2dx.javascript.reporter.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class DataReportReqBean {
    @Id(autoincrement = true)
    private Long id;
    private String content;

    public DataReportReqBean(Long id, String content) {
        this.id = id;
        this.content = content;
    }

    public DataReportReqBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
