package com.rs.weather.microcosmic.bean.WGWeather;

import java.util.Comparator;

/**
 * One "moji" forecast day; sorts by predictDate ("yyyy-MM-dd"). selected is screen state only and
 * not part of the JSON.
 */
public class MojiForecastBean implements Comparable<MojiForecastBean> {
    public String predictDate;
    public String conditionDay;
    public String conditionNight;
    public String conditionIdDay;
    public String conditionIdNight;
    public String tempDay;
    public String tempNight;
    public String windDirDay;
    public String windLevelDay;
    public String updatetime;
    public String sunrise;
    public String sunset;
    /**
     * transient: Gson skips it both ways, so selection never reaches or comes from JSON. It starts
     * false.
     */
    public transient Boolean selected = false;

    public String getSunrise() { return sunrise; }
    public String getSunset() { return sunset; }

    @Override
    public int compareTo(MojiForecastBean other) {
        // Null dates sort first. "yyyy-MM-dd" text sorts in date order, so no parsing is needed.
        return Comparator.nullsFirst(Comparator.<String>naturalOrder()).compare(predictDate, other.predictDate);
    }
}
