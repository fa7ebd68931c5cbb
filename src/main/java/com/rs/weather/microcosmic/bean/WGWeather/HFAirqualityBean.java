package com.rs.weather.microcosmic.bean.WGWeather;

/**
 * The "hf" current air quality: the AQI (index) and the pollutant readings.
 */
public class HFAirqualityBean {
    public String date;
    /**
     * These are primitive ints, so an absent reading parses as 0 and looks like a real zero.
     */
    public int index;
    public int particulateMatter2_5;
    public int particulateMatter10;
    public int sulfurDioxide;
    public int nitrogenDioxide;
    public int ozone;
    public int carbonMonoxide;
}
