/*
 * Holds one banner entry: an id, a title, a thumbnail reference, an int appJump value and two URL
 * strings, each read and written through plain accessors without checks.
 */
package com.garvabex.scratchJr.bean;

public class BannerBean {

    private int id;
    private String dataTitle;
    private String thumbnail;
    /**
     * appJump is kept as a raw int; nothing in this class uses it to choose between noAppUrl and
     * androidUrl, so that choice rests with the caller.
     */
    private int appJump;
    private String noAppUrl;
    private String androidUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDataTitle() {
        return dataTitle;
    }

    public void setDataTitle(String dataTitle) {
        this.dataTitle = dataTitle;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getAppJump() {
        return appJump;
    }

    public void setAppJump(int appJump) {
        this.appJump = appJump;
    }

    public String getNoAppUrl() {
        return noAppUrl;
    }

    public void setNoAppUrl(String noAppUrl) {
        this.noAppUrl = noAppUrl;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }
}
