package com.rs.weather.microcosmic.bean.WGWeather;

/**
 * The "moji" current air quality: value is the AQI, pubtime epoch milliseconds, the *C fields the
 * pollutant readings, all as text.
 */
public class MojiAqiBean {
    public String value;
    /**
     * pubtime is text, so parse it to a long before using it as epoch milliseconds.
     */
    public String pubtime;
    public String pm25C;
    public String pm10C;
    public String so2C;
    public String no2C;
    public String o3C;
    public String coC;
}
