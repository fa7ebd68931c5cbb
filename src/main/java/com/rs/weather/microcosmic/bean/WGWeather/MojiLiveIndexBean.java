package com.rs.weather.microcosmic.bean.WGWeather;

/**
 * One "moji" life index; code tells which index it is.
 */
public class MojiLiveIndexBean {
    /**
     * This is an int, so an entry without a code parses as 0.
     */
    public int code;
    public String name;
    public String status;
    public String desc;

    public String getName() { return name; }
    public String getStatus() { return status; }
    public String getDesc() { return desc; }
}
