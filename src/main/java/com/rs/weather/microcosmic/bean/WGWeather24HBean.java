package com.rs.weather.microcosmic.bean;

/**
 * One hour of the 24-hour list. time is the hour, unpadded ("9"), tem is in °C, windLevel is numeric text and
 * weatherIcon is the provider's code; type is 1 for hf data and 2 for moji data.
 */
public class WGWeather24HBean {
    /**
     * Unpadded ("9", not "09"), so compare it as a number, not as a string.
     */
    public String time;
    /**
     * °C. hf hourly values arrive in °F and must be converted before being stored here.
     */
    public double tem;
    public String weather;
    public String windLevel;
    public String windDirection;
    public int weatherIcon;
    public int type;

    public String getTime() { return time; }
    public double getTem() { return tem; }
    public String getWeather() { return weather; }
    public String getWindLevel() { return windLevel; }
    public int getWeatherIcon() { return weatherIcon; }
}
