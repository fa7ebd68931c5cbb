package com.rs.weather.microcosmic.bean.WGWeather;

/**
 * The "moji" AQI forecast of one day ("yyyy-MM-dd"), yesterday first.
 */
public class MojiAqiForecastBean {
    public String date;
    /**
     * Unlike MojiAqiBean.value this AQI is a number, and a missing one reads as 0.
     */
    public int value;
}
