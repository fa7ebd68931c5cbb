package com.rs.weather.microcosmic.bean.WGWeather;

import com.google.gson.annotations.SerializedName;

/**
 * One "hf" life index. Callers read the id both as iD and as id (getId()).
 */
public class HFIndicesBean {
    /**
     * Without this annotation Gson would look for the key "iD" and leave the field at 0.
     */
    @SerializedName("id")
    public int iD;
    public String name;
    public String category;
    public String text;
    public String localDateTime;

    public int getId() { return iD; }
    public String getName() { return name; }
    public String getCategory() { return category; }
    public String getText() { return text; }
    public String getLocalDateTime() { return localDateTime; }
}
