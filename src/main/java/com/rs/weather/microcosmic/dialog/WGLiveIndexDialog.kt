/*
 * Shows a one-off dialog describing a single live index: its name and status, icon, description,
 * the city, and today's weather and temperature range. The constructor stores the data, and
 * onCreate sets the layout, centers the window, makes its background transparent, then calls
 * initView, which looks up the views and fills them. The weather text comes from whichever
 * forecast list is passed, and if both are passed the forecast list's values overwrite the daily
 * ones. The sure button dismisses the dialog through an inner click listener.
 */
package com.rs.weather.microcosmic.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.bean.WGLiveIndexBean
import com.rs.weather.microcosmic.bean.WGWeather.HFForecastsDailyBean
import com.rs.weather.microcosmic.bean.WGWeather.MojiForecastBean

class WGLiveIndexDialog(
        /**上下文对象 **/
        val activity: Activity,
        val city:String ?= null,
        val liveBean: WGLiveIndexBean?=null,
        val dailyForecasts: List<HFForecastsDailyBean.DailyForecastsBean>?=null,
        val  forecast:List<MojiForecastBean>? = null) :
        Dialog(activity, 2131821071){
    /**
     * These view references stay null until initView runs from onCreate, so the setters below only
     * work after the dialog has been created.
     */
    private var  ivIndex : ImageView? = null
    private var  tvName :TextView? = null
    private var tvCity :TextView? = null
    private var  tvWeather : TextView? = null
    private var tvTem :TextView? = null
    private var tvDesc :TextView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(2131492948)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // 设置弹窗居中
        window!!.attributes.gravity = Gravity.CENTER
        //去掉弹窗背景
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        initView()
    }
    private fun initView(){
        tvName = findViewById(R.id.name)
        tvWeather = findViewById(R.id.tv_weather)
        tvTem = findViewById(R.id.tv_temperature)
        ivIndex = findViewById(R.id.iv_icon)
        tvCity = findViewById(R.id.tv_city)
        tvDesc = findViewById(R.id.tv_desc)
        val   clickListener = ClickListener()
        findViewById<View>(R.id.tv_sure).setOnClickListener(clickListener)
        tvName!!.text = String.format("${liveBean?.name}："+"${liveBean?.status}")
        // liveBean must be non-null and carry a resource, otherwise the !! here throws before the
        // rest of the view is filled.
        ivIndex!!.setImageResource(liveBean?.resource!!)
        tvDesc!!.text = liveBean?.infro
        tvCity!!.text = city
        dailyForecasts?.let {
            // Reads the first entry, so a non-null list must not be empty.
            getTodayWeather( it[0].day?.iconPhrase!!)
            // Converts Fahrenheit to whole Celsius, truncating toward zero: a minimum of 50 and a
            // maximum of 77 give 10 and 25, shown as 10～25°.
            getTodayTem(  "${it[0].temperature!!.minimum?.value.let {
               fahrenheit -> ((fahrenheit!!-32)/1.8).toInt()}.toString() }～${it[0].temperature!!.maximum?.value.let {
                    fahrenheit -> ((fahrenheit!!-32)/1.8).toInt()}.toString() }°"
            )
        }
        forecast?.let {
            // Uses the second entry, so this list needs at least two items; the night temperature
            // is shown as the low and the day temperature as the high.
            getTodayWeather( it[1].conditionDay!!)
            getTodayTem("${it[1].tempNight}～${it[1].tempDay!!}°")
        }
    }
    private fun    getTodayWeather(todayWeather : String ){
        tvWeather!!.text = todayWeather
    }
    private fun    getTodayTem(todayTem : String ){
        tvTem!!.text = todayTem
    }

    internal inner class ClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.tv_sure -> this@WGLiveIndexDialog.dismiss()
            }
        }
    }
}
