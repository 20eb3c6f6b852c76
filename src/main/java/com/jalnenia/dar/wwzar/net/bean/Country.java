package com.jalnenia.dar.wwzar.net.bean;

/**
 * 所在国家（以 JSON 存入 "location_country"）
 */
public class Country {
    public String countryName;
    public String countryNumber;
    public String countryNameEn;
}
