/*
 * Gson target for the "hf" reply, held in Weather.hfData. The nested beans mirror the reply's
 * nested objects. MetricBean and ValueBean copy its value-in-object layout, so the current
 * temperature is read as temperature.metric.value and an hourly one as temperature.value.
 */
package com.rs.weather.microcosmic.bean.WGWeather;

import java.util.List;

/**
 * The "hf" payload. Dates are ISO-8601 with an offset ("2024-05-01T08:00:00+08:00"); the hourly and
 * daily temperatures are °F, the current one (temperature.metric) is °C.
 */
public class HFDataBean {
    public List<CurrentConditionsBean> currentconditions;
    public HFForecastsDailyBean forecastsDaily;
    public HFAirqualityBean airquality;
    public List<HFAirquality1dayBean> airquality1day;
    public List<HFIndicesBean> indices;
    public List<AlertBean> alerts;
    public List<HourlyBean> forecastsHourly;

    public HFForecastsDailyBean getForecastsDaily() { return forecastsDaily; }

    public static class CurrentConditionsBean {
        public String localObservationDateTime;
        public String weatherText;
        public int weatherIcon;
        /**
         * Gson matches the JSON key isDayTime by this field name.
         */
        public boolean isDayTime;
        public MetricBean temperature;
    }

    public static class MetricBean {
        public ValueBean metric;
    }

    public static class ValueBean {
        /**
         * A boxed Double, so a missing value parses to null rather than 0 and must be checked
         * before unboxing.
         */
        public Double value;
    }

    public static class WindBean {
        public ValueBean speed;
        public DirectionBean direction;
    }

    public static class DirectionBean {
        public String localized;
    }

    public static class AlertBean {
        public List<AreaBean> area;
    }

    public static class AreaBean {
        public String text;
    }

    public static class HourlyBean {
        public String dateTime;
        public int weatherIcon;
        public String iconPhrase;
        public ValueBean temperature;
        public WindBean wind;
    }
}
