/*
 * Holds a region's name and dialing code for a picker, which shows the label built by toString.
 */
package com.garvabex.scratchJr.bean;

/**
 * 国家/地区区号，选择器显示 名称 +区号
 */
public class CountryCodeBean {
    private String code;
    private String countryName;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    @Override
    public String toString() {
        return countryName + " +" + code;
    }
}
