package com.rs.weather.microcosmic.bean.WGWeather;

/**
 * The "hf" AQI of one hour of the last 24 hours (oldest first).
 */
public class HFAirquality1dayBean {
    public String date;
    /**
     * This is a primitive int, so a missing index parses as 0, not null.
     */
    public int index;
}
