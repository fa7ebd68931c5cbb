/*
 * Dialog that lets the user pick one of twelve weather types from a four-column grid and reports
 * the choice to a caller. init wires the close button and fills a DiaryWeatherSTAdapter with
 * weatherList. On a tap, it looks up the same list by position and passes that WeatherSTBean to
 * the listener. The listener should be set through setOnSelectClickListence before the user taps,
 * and without one a tap only closes the dialog.
 */
package com.rs.weather.microcosmic.ui.diary

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.dialog.WGBaseDialog

class AddWeatherDialogST(val activity: Activity): WGBaseDialog(activity) {
    var lisenter : OnSelectClickListence ?= null
    /**
     * The order here is fixed, and the adapter shows this very list, so a grid position is also an
     * index into it.
     */
    val weatherList = arrayListOf(
        WeatherSTBean(R.mipmap.weather_sunny_icon, "晴天"),
        WeatherSTBean(R.mipmap.weather_cloudy_icon, "多云"),
        WeatherSTBean(R.mipmap.weather_overcast_icon, "阴天"),
        WeatherSTBean(R.mipmap.weather_light_rain_icon, "小雨"),
        WeatherSTBean(R.mipmap.weather_middle_rain_icon, "中雨"),
        WeatherSTBean(R.mipmap.weather_big_rain_icon, "大雨"),
        WeatherSTBean(R.mipmap.weather_thundershower_icon, "闪电"),
        WeatherSTBean(R.mipmap.weather_gale_icon, "大风"),
        WeatherSTBean(R.mipmap.weather_snow_icon, "雪"),
        WeatherSTBean(R.mipmap.weather_fog_icon, "雾"),
        WeatherSTBean(R.mipmap.weather_dust_icon, "沙尘暴"),
        WeatherSTBean(R.mipmap.weather_unknownness_icon, "未知")
        )
    var adapter : DiaryWeatherSTAdapter ?= null


    override fun init() {
        var tv = findViewById<TextView>(R.id.tv_weather)
        tv.setText("添加天气")
        var iv = findViewById<ImageView>(R.id.iv_close)
        iv.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }

        })
        var rcv = findViewById<RecyclerView>(R.id.rcv_weather)
        // Four columns over twelve entries give three full rows.
        rcv.layoutManager = GridLayoutManager(context,4,GridLayoutManager.VERTICAL,false)
        adapter = DiaryWeatherSTAdapter()
        rcv.adapter = adapter
        adapter?.setNewInstance(weatherList)
        adapter?.setOnItemClickListener(object :OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                if(lisenter != null){
                    // The bean is read from weatherList rather than from the adapter argument,
                    // which works because the adapter was given this same list.
                    lisenter!!.select(weatherList[position])
                }
                // The dialog closes after any tap, whether or not a listener is set.
                dismiss()
            }

        })
    }



    fun setOnSelectClickListence(lisenter : OnSelectClickListence){
        this.lisenter = lisenter
    }

    interface OnSelectClickListence{
        fun select(bean : WeatherSTBean)
    }


    override fun getContentViewId(): Int {
        return R.layout.dialog_add_weather
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    /**
     * Returning null supplies no enter animation, and setExitAnim does the same for exit.
     */
    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }
}
