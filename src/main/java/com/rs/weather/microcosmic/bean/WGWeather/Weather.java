package com.rs.weather.microcosmic.bean.WGWeather;

/**
 * The weather reply for one place (the data of WGApiService.postWeatherInfo). weatherProvider is
 * "hf" or "moji" and says which of hfData and mojiData is filled. Throughout this package the JSON
 * keys are the field names; fields are public and a getter exists only where callers use one.
 */
public class Weather {
    /**
     * Check weatherProvider before reading. The other provider's field may be null.
     */
    public String weatherProvider;
    public HFDataBean hfData;
    public MojiDataBean mojiData;
}
