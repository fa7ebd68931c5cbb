/*
 * Shows one day of a 15-day forecast by inflating a layout into itself and exposing setters that
 * push week, date, weather text, wind, icons, temperatures and air quality into its child views.
 * Temperatures are forwarded to a Temperature15DayView child, whose position getTempX and getTempY
 * report. Air-quality setters colour the text and the indicator from the same string and hide both
 * when it is null.
 */
package com.rs.weather.microcosmic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.weather.microcosmic.R;
import com.rs.weather.microcosmic.util.YZSomeUtilKt;

import thirdparty.imageloader.api.YZImageLoader;

public class Weather15DayItemView extends LinearLayout {
    /**
     * Filled by findViewById in initView; a field stays null if the layout lacks that id, so every
     * setter checks it before use.
     */
    public TextView weekText;
    public TextView dateText;
    public TextView dayWeatherText;
    public TextView nightWeatherText;
    public Temperature15DayView temperatureView;
    public TextView windOriText;
    public TextView windLevelText;
    public ImageView dayImage;
    public ImageView nightImage;
    public View airIndicator;
    public TextView airText;
    public LinearLayout container;

    public Weather15DayItemView(Context context) {
        this(context, null);
    }

    public Weather15DayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * defStyleAttr is ignored; this delegates to the two-argument constructor.
     */
    public Weather15DayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    /**
     * getX is relative to the temperature view's own parent inside the inflated layout, not to
     * this view, and is truncated to int; 0 when the view is absent.
     */
    public int getTempX() {
        return (temperatureView != null ? (int) temperatureView.getX() : 0);
    }

    public int getTempY() {
        return (temperatureView != null ? (int) temperatureView.getY() : 0);
    }

    public void setDate(String dateString) {
        if (dateText != null) {
            dateText.setText(dateString);
        }
    }

    /**
     * The resource id is passed to YZImageLoader with this view as the loader's owner and the day
     * image as the target.
     */
    public void setDayImg(int resid) {
        if (dayImage != null) {
            YZImageLoader.imageLoader(this)
                    .resource(resid)
                    .target(dayImage);
        }
    }

    /**
     * Day, night, max and min temperatures are passed unchanged to the temperature view.
     */
    public void setDayTemp(int temp) {
        if (temperatureView != null) {
            temperatureView.setTemperatureDay(temp);
        }
    }

    public void setDayWeather(String weatherText) {
        if (dayWeatherText != null) {
            dayWeatherText.setText(weatherText);
        }
    }

    public void setMaxTemp(int maxTempValue) {
        if (temperatureView != null) {
            temperatureView.setMaxTemp(maxTempValue);
        }
    }

    public void setMinTemp(int minTempValue) {
        if (temperatureView != null) {
            temperatureView.setMinTemp(minTempValue);
        }
    }

    public void setNightImg(int resid) {
        if (nightImage != null) {
            YZImageLoader.imageLoader(this)
                    .resource(resid)
                    .target(nightImage);
        }
    }

    public void setNightTemp(int temp) {
        if (temperatureView != null) {
            temperatureView.setTemperatureNight(temp);
        }
    }

    public void setNightWeather(String weatherText) {
        if (nightWeatherText != null) {
            nightWeatherText.setText(weatherText);
        }
    }

    public void setTvAir(String airQuality) {
        if (airText != null) {
            // Null hides the text; a later non-null value shows it again.
            if (airQuality == null) {
                airText.setVisibility(GONE);
            } else {
                airText.setVisibility(VISIBLE);
                airText.setText(airQuality);
                // Colour comes from the same string via getAqiIndexColor, so the text and
                // setViewAir's indicator match for the same input.
                airText.setTextColor(YZSomeUtilKt.getAqiIndexColor(airQuality));
            }
        }
    }

    public void setViewAir(String airQuality) {
        if (airIndicator != null) {
            // Like the text, the indicator is hidden for null and shown again for a value.
            if (airQuality == null) {
                airIndicator.setVisibility(GONE);
            } else {
                airIndicator.setVisibility(VISIBLE);
                airIndicator.setBackgroundColor(YZSomeUtilKt.getAqiIndexColor(airQuality));
            }
        }
    }

    public void setWeek(String week) {
        if (weekText != null) {
            weekText.setText(week);
        }
    }

    public void setWindLevel(String windLevel) {
        if (windLevelText != null) {
            windLevelText.setText(windLevel);
        }
    }

    public void setWindOri(String windOrientation) {
        if (windOriText != null) {
            windOriText.setText(windOrientation);
        }
    }

    /**
     * 初始化布局视图和控件引用
     */
    public final void initView(Context context, AttributeSet attrs) {
        // Inflating with a null parent drops the layout root's own layout params, so they are set
        // explicitly before addView.
        View rootView = LayoutInflater.from(context).inflate(2131492978, null);
        weekText = rootView.findViewById(R.id.item_week);
        dateText = rootView.findViewById(R.id.item_date);
        dayWeatherText = rootView.findViewById(R.id.item_day_weather);
        nightWeatherText = rootView.findViewById(R.id.item_night_weather);
        temperatureView = rootView.findViewById(R.id.temperature);
        windOriText = rootView.findViewById(R.id.item_wind_ori);
        windLevelText = rootView.findViewById(R.id.item_wind_level);
        dayImage = rootView.findViewById(R.id.item_day_image);
        nightImage = rootView.findViewById(R.id.item_night_image);
        airIndicator = rootView.findViewById(R.id.view_air);
        airText = rootView.findViewById(R.id.item_tv_air);
        container = rootView.findViewById(R.id.item_container);

        // Full width and content height inside this LinearLayout.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(layoutParams);
        addView(rootView);
    }

    /**
     * 设置条目容器的背景
     */
    public void applyBackground() {
        if (container != null) {
            // Only has an effect once initView has found item_container, which the constructors
            // ensure.
            container.setBackgroundResource(2131230928);
        }
    }
}
