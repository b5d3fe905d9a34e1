/*
 * Holds one record made of a long sjrId, a name, an int type, a cover name, a version string and a
 * long utime, all passed through unchanged by plain getters and setters.
 */
package com.garvabex.scratchJr.bean;

public class CocosIDEBean {

    /**
     * sjrId and utime are long, so values beyond the int range survive a round trip through this
     * bean.
     */
    private long sjrId;
    private String sjrName;
    private int type;
    private String coverName;
    private String version;
    private long utime;

    public long getSjrId() {
        return sjrId;
    }

    public void setSjrId(long sjrId) {
        this.sjrId = sjrId;
    }

    public String getSjrName() {
        return sjrName;
    }

    public void setSjrName(String sjrName) {
        this.sjrName = sjrName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCoverName() {
        return coverName;
    }

    public void setCoverName(String coverName) {
        this.coverName = coverName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getUtime() {
        return utime;
    }

    public void setUtime(long utime) {
        this.utime = utime;
    }
}
