/*
 * Gson target for HFDataBean.forecastsDaily. It reuses HFDataBean's ValueBean and WindBean, so
 * daily temperatures and wind are read the same way as the hourly ones.
 */
package com.rs.weather.microcosmic.bean.WGWeather;

import java.util.List;

/**
 * The "hf" daily forecast: a headline and one entry per day, today first.
 */
public class HFForecastsDailyBean {
    public HeadlineBean headline;
    public List<DailyForecastsBean> dailyForecasts;

    public List<DailyForecastsBean> getDailyForecasts() { return dailyForecasts; }

    public static class HeadlineBean {
        public String text;
    }

    public static class DailyForecastsBean {
        public String date;
        public SunBean sun;
        public TemperatureBean temperature;
        public DayNightBean day;
        public DayNightBean night;
        public List<AirAndPollenBean> airAndPollen;
    }

    public static class SunBean {
        public String rise;
        public String set;
    }

    public static class TemperatureBean {
        public HFDataBean.ValueBean minimum;
        public HFDataBean.ValueBean maximum;
    }

    public static class DayNightBean {
        /**
         * Integer rather than int, so a missing icon stays null, and unboxing it unchecked throws
         * a NullPointerException.
         */
        public Integer icon;
        public String iconPhrase;
        public HFDataBean.WindBean wind;
    }

    /** value is the day's AQI. */
    public static class AirAndPollenBean {
        public int value;
    }
}
