/*
 * Mutable holder for one hour of the chart. Callers set weather, icon, temperature, stamp and wind
 * level, and the view later stores the point it computed. Every field starts as null or 0 until
 * its setter runs.
 */
package com.rs.weather.microcosmic.bean;

import android.graphics.Point;

/**
 * One point of Today24HourView: icon is a drawable id, tempStamp the hour ("HH"); tempPoint is set
 * by the view.
 */
public class WGWeatherHoursModel {
    private String weather;
    private int icon;
    private int temperature;
    private String tempStamp;
    private int windLevel;
    /**
     * Null until the view sets it, so any reader running before then must allow null.
     */
    private Point tempPoint;

    public String getWeather() { return weather; }
    public void setWeather(String weather) { this.weather = weather; }
    public int getIcon() { return icon; }
    public void setIcon(int icon) { this.icon = icon; }
    public int getTemperature() { return temperature; }
    public void setTemperature(int temperature) { this.temperature = temperature; }
    public String getTempStamp() { return tempStamp; }
    public void setTempStamp(String tempStamp) { this.tempStamp = tempStamp; }
    public int getWindLevel() { return windLevel; }
    public void setWindLevel(int windLevel) { this.windLevel = windLevel; }
    public Point getTempPoint() { return tempPoint; }
    public void setTempPoint(Point tempPoint) { this.tempPoint = tempPoint; }
}
