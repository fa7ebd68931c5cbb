/*
 * Gson target for Weather.mojiData. The nested ConditionBean, HourlyBean and AlertBean mirror the
 * reply's objects, while the forecast, AQI and live-index types have their own classes. Every
 * ConditionBean and HourlyBean field is a String, so callers parse numbers themselves.
 */
package com.rs.weather.microcosmic.bean.WGWeather;

import java.util.List;
import java.util.Map;

/**
 * The "moji" payload. Numbers come as text; times are "yyyy-MM-dd HH:mm:ss". forecast starts
 * with yesterday, liveIndex is keyed by date ("yyyy-MM-dd").
 */
public class MojiDataBean {
    public ConditionBean condition;
    public List<MojiForecastBean> forecast;
    public List<HourlyBean> hourly;
    public MojiAqiBean aqi;
    public List<MojiAqiForecastBean> aqiForecast;
    /**
     * Each date key maps to that day's list of indices. A date with no entry gives null from get.
     */
    public Map<String, List<MojiLiveIndexBean>> liveIndex;
    public List<AlertBean> alert;

    public List<MojiForecastBean> getForecast() { return forecast; }

    public static class ConditionBean {
        public String icon;
        public String temp;
        public String condition;
        public String updatetime;
        public String sunRise;
        public String sunSet;
        public String windLevel;
        public String windDir;
        public String humidity;
        public String pressure;
        public String uvi;
        public String tips;
    }

    public static class HourlyBean {
        public String hour;
        public String temp;
        public String condition;
        public String windlevel;
        public String windDir;
        public String updatetime;
        public String iconDay;
        public String iconNight;
    }

    public static class AlertBean {
        public String content;
    }
}
