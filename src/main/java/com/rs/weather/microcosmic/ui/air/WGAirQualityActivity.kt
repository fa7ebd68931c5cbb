/*
 * Shows an air-quality screen built from data handed over through the companion's actionStart,
 * which stores it in static fields and then starts the activity. Because initData reads those
 * fields, actionStart must run before the activity is created, and each call replaces what the
 * previous one stored. initData fills the header from whichever AQI source is non-null. It builds
 * six pollutant rows into mData and health rows into mHealthData, then binds them, along with the
 * hourly and daily lists, to RecyclerViews whose layout managers initView sets up. getIndexBg maps
 * the AQI value to a header image, a rank image and a tip colour, and addData keeps only the HF
 * index entries dated today.
 */
package com.rs.weather.microcosmic.ui.air

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.adapter.WGAqi24HourAdapter
import com.rs.weather.microcosmic.adapter.WGAqi5DayAdapter
import com.rs.weather.microcosmic.adapter.WGHealthParameterAdapter
import com.rs.weather.microcosmic.adapter.WGQualityParameterAdapter
import com.rs.weather.microcosmic.bean.HealthBean
import com.rs.weather.microcosmic.bean.WGQualityParameterBean
import com.rs.weather.microcosmic.bean.WGWeather.HFAirquality1dayBean
import com.rs.weather.microcosmic.bean.WGWeather.HFAirqualityBean
import com.rs.weather.microcosmic.bean.WGWeather.HFIndicesBean
import com.rs.weather.microcosmic.bean.WGWeather.MojiAqiBean
import com.rs.weather.microcosmic.bean.WGWeather.MojiAqiForecastBean
import com.rs.weather.microcosmic.bean.WGWeather.MojiLiveIndexBean
import com.rs.weather.microcosmic.ui.base.WGBaseActivity
import com.rs.weather.microcosmic.util.WeatherTools
import com.rs.weather.microcosmic.util.YZDateUtils

import java.util.Date

import immersion.statusbar.core.ImmersionBar

/**
 * @description: 空气质量类
 */
class WGAirQualityActivity : WGBaseActivity() {

    /**
     * Pollutant rows for the parameter grid, appended per source in a fixed order (PM2.5, PM10,
     * SO2, NO2, O3, CO). The item click handler indexes this list by adapter position, so the two
     * must stay in the same order.
     */
    private val mData = ArrayList<WGQualityParameterBean>()
    /**
     * Health-advice rows: the matching index entries in their list order, then one AQI summary row
     * appended after them.
     */
    private val mHealthData = ArrayList<HealthBean>()

    companion object {
        // Static holders for the data passed to actionStart; they outlive the activity's finish
        // and are replaced only by the next actionStart call.
        private var mHfAQI: HFAirqualityBean? = null
        private var mMojiAQI: MojiAqiBean? = null
        private var mAirquality1day: List<HFAirquality1dayBean>? = null
        private var mAqiForecast: List<MojiAqiForecastBean>? = null
        private var mHFIndices: List<HFIndicesBean>? = null
        private var mMojiLiveIndex: List<MojiLiveIndexBean>? = null

        fun actionStart(context: Context, aqi: HFAirqualityBean?,
                        mojiAqi: MojiAqiBean?,
                        hour: List<HFAirquality1dayBean>?,
                        day: List<MojiAqiForecastBean>?,
                        healthIndices: List<HFIndicesBean>?,
                        liveIndices: Map<String, List<MojiLiveIndexBean>>?){
            // The intent carries no extras; the data travel through the companion fields set
            // below.
            val intent = Intent(context, WGAirQualityActivity::class.java)
            mHfAQI = aqi
            mMojiAQI = mojiAqi
            mAirquality1day = hour
            mAqiForecast = day
            mHFIndices = healthIndices
            // With several map entries only the one visited last survives, so the chosen list
            // depends on the map's iteration order; a null or empty map leaves none.
            mMojiLiveIndex = null
            if (liveIndices != null && liveIndices.isNotEmpty()){
                // 遍历后保留最后一项的生活指数
                liveIndices.forEach {
                    mMojiLiveIndex = it.value
                }
            }
            // Starting comes last, so every field is set before the new activity's initData can
            // read it.
            context.startActivity(intent)
        }
    }

    override fun setLayoutId(): Int {
        return 2131492929
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .navigationBarColor(2131296861)
                .init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Hourly AQI scrolls sideways. The daily forecast uses a five-column grid, matching the
        // cap of five entries applied in initData, and health advice uses two columns.
        findViewById<RecyclerView>(R.id.rcv_hour_quality).layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        findViewById<RecyclerView>(R.id.rcv_day_quality).layoutManager = GridLayoutManager(this,5)
        findViewById<RecyclerView>(R.id.rcv_health_advice).layoutManager = GridLayoutManager(this,2, RecyclerView.VERTICAL,false)
        // Tapping the AQI number opens WGAQIIndexActivity.
        findViewById<TextView>(R.id.tv_count).setOnClickListener {
            startActivity(Intent(this, WGAQIIndexActivity::class.java))
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { this@WGAirQualityActivity.finish() }
    }

    /**
     * Picks the header background, rank image and tip text colour from the AQI bands 0–50, 51–100,
     * 101–150, 151–200, 201–300 and above 300; for example, 120 falls in the third branch. Values
     * at or below 50 take the first branch, including negatives and the 0 used for a blank Moji
     * value.
     */
    private fun getIndexBg(index: Int){
        if (index <= 50) {
            findViewById<ImageView>(R.id.iv_bg_air_top).setImageResource(2131558666)
            findViewById<ImageView>(R.id.iv_air_rank).setImageResource(2131558506)
            findViewById<TextView>(R.id.tv_ts).setTextColor(resources.getColor(2131099701))
        } else if (51 <= index && 100 >= index) {
            findViewById<ImageView>(R.id.iv_bg_air_top).setImageResource(2131558667)
            findViewById<ImageView>(R.id.iv_air_rank).setImageResource(2131558507)
            findViewById<TextView>(R.id.tv_ts).setTextColor(resources.getColor(2131099718))
        } else if (101 <= index && 150 >= index) {
            findViewById<ImageView>(R.id.iv_bg_air_top).setImageResource(2131558668)
            findViewById<ImageView>(R.id.iv_air_rank).setImageResource(2131558508)
            findViewById<TextView>(R.id.tv_ts).setTextColor(resources.getColor(2131099722))
        } else if (151 <= index && 200 >= index) {
            findViewById<ImageView>(R.id.iv_bg_air_top).setImageResource(2131558669)
            findViewById<ImageView>(R.id.iv_air_rank).setImageResource(2131558509)
            findViewById<TextView>(R.id.tv_ts).setTextColor(resources.getColor(2131099723))
        } else if (201 <= index && 300 >= index) {
            findViewById<ImageView>(R.id.iv_bg_air_top).setImageResource(2131558670)
            findViewById<ImageView>(R.id.iv_air_rank).setImageResource(2131558510)
            findViewById<TextView>(R.id.tv_ts).setTextColor(resources.getColor(2131099712))
        } else if (index > 300) {
            findViewById<ImageView>(R.id.iv_bg_air_top).setImageResource(2131558671)
            findViewById<ImageView>(R.id.iv_air_rank).setImageResource(2131558511)
            findViewById<TextView>(R.id.tv_ts).setTextColor(resources.getColor(2131099720))
        }
    }

    override fun initData() {
        // HF source: the index is an Int and is used directly for the number, the category text,
        // the tip and the band.
        if (mHfAQI != null){
            findViewById<TextView>(R.id.tv_count).text = "${mHfAQI!!.index}"
            findViewById<TextView>(R.id.tv_type).text = WeatherTools.getAirQualityText(mHfAQI!!.index)
            findViewById<TextView>(R.id.tv_ts).text = WeatherTools.getAqiTipContent(mHfAQI!!.index)

            // The timestamp is parsed with an ISO-8601 pattern whose XXX part accepts offsets like
            // +08:00, then shown as hour and minute followed by 发布.
            val date = YZDateUtils.strToDate(mHfAQI!!.date,"yyyy-MM-dd'T'HH:mm:ssXXX")
            findViewById<TextView>(R.id.tv_time).text = "${YZDateUtils.dateToStr(date,"HH:mm")}发布"

            getIndexBg(mHfAQI!!.index)

            mData.add(
                    WGQualityParameterBean("PM2.5", "细颗粒物", mHfAQI!!.particulateMatter2_5, WeatherTools.getPM2_5Status(mHfAQI!!.particulateMatter2_5))
            )
            mData.add(
                    WGQualityParameterBean("PM10", "粗颗粒物", mHfAQI!!.particulateMatter10, WeatherTools.getPM10Status(mHfAQI!!.particulateMatter10))
            )
            mData.add(WGQualityParameterBean("SO2", "二氧化硫", mHfAQI!!.sulfurDioxide, WeatherTools.getSo2Status(mHfAQI!!.sulfurDioxide)))
            mData.add(WGQualityParameterBean("NO2", "二氧化氮", mHfAQI!!.nitrogenDioxide, WeatherTools.getNo2Status(mHfAQI!!.nitrogenDioxide)))
            mData.add(WGQualityParameterBean("O3", "臭氧", mHfAQI!!.ozone, WeatherTools.getO3Status(mHfAQI!!.ozone)))
            mData.add(WGQualityParameterBean("CO", "一氧化碳", mHfAQI!!.carbonMonoxide, WeatherTools.getCOStatus(mHfAQI!!.carbonMonoxide)))

        }

        // Moji source: this block runs after the HF one, so when both are set its texts replace
        // the earlier header and its six rows follow the HF six in mData.
        if (mMojiAQI != null){
            findViewById<TextView>(R.id.tv_count).text = mMojiAQI!!.value
            // Moji's value is a String: blank becomes 0, otherwise it is parsed, so "85" yields
            // 85. The same conversion is repeated for the tip and the band.
            findViewById<TextView>(R.id.tv_type).text = WeatherTools.getAirQualityText(if (TextUtils.isEmpty(mMojiAQI?.value)) 0 else mMojiAQI?.value!!.toInt())
            findViewById<TextView>(R.id.tv_ts).text = WeatherTools.getAqiTipContent(if (TextUtils.isEmpty(mMojiAQI?.value)) 0 else mMojiAQI?.value!!.toInt())

            //发布时间
            if (!TextUtils.isEmpty(mMojiAQI?.pubtime)){
                val date = Date()
                // pubtime is read as epoch milliseconds.
                date.time = mMojiAQI!!.pubtime!!.toLong()
                findViewById<TextView>(R.id.tv_time).text = "${YZDateUtils.dateToStr(date, "HH:mm")}发布"
            }

            getIndexBg(if (TextUtils.isEmpty(mMojiAQI?.value)) 0 else mMojiAQI?.value!!.toInt())

            // Concentrations arrive as decimal strings and are truncated, not rounded: "35.6"
            // becomes 35.6, then 35, and blank becomes 0. Value and status use the same converted
            // number.
            mData.add(WGQualityParameterBean("PM2.5", "细颗粒物", if (TextUtils.isEmpty(mMojiAQI?.pm25C)) 0 else mMojiAQI?.pm25C?.toDouble()!!.toInt()
                , WeatherTools.getPM2_5Status(if (TextUtils.isEmpty(mMojiAQI?.pm25C)) 0 else mMojiAQI?.pm25C?.toDouble()!!.toInt())))
            mData.add(WGQualityParameterBean("PM10", "粗颗粒物", if (TextUtils.isEmpty(mMojiAQI?.pm10C)) 0 else mMojiAQI?.pm10C?.toDouble()!!.toInt()
                , WeatherTools.getPM10Status(if (TextUtils.isEmpty(mMojiAQI?.pm10C)) 0 else mMojiAQI?.pm10C?.toDouble()!!.toInt())))
            mData.add(WGQualityParameterBean("SO2", "二氧化硫", if (TextUtils.isEmpty(mMojiAQI?.so2C)) 0 else mMojiAQI?.so2C?.toDouble()!!.toInt()
                , WeatherTools.getSo2Status(if (TextUtils.isEmpty(mMojiAQI?.so2C)) 0 else mMojiAQI?.so2C?.toDouble()!!.toInt())))
            mData.add(WGQualityParameterBean("NO2", "二氧化氮", if (TextUtils.isEmpty(mMojiAQI?.no2C)) 0 else mMojiAQI?.no2C?.toDouble()!!.toInt()
                , WeatherTools.getNo2Status(if (TextUtils.isEmpty(mMojiAQI?.no2C)) 0 else mMojiAQI?.no2C?.toDouble()!!.toInt())))
            mData.add(WGQualityParameterBean("O3", "臭氧", if (TextUtils.isEmpty(mMojiAQI?.o3C)) 0 else mMojiAQI?.o3C?.toDouble()!!.toInt()
                , WeatherTools.getO3Status(if (TextUtils.isEmpty(mMojiAQI?.o3C)) 0 else mMojiAQI?.o3C?.toDouble()!!.toInt())))
            mData.add(WGQualityParameterBean("CO", "一氧化碳", if (TextUtils.isEmpty(mMojiAQI?.coC)) 0 else mMojiAQI?.coC?.toDouble()!!.toInt()
                , WeatherTools.getCOStatus(if (TextUtils.isEmpty(mMojiAQI?.coC)) 0 else mMojiAQI?.coC?.toDouble()!!.toInt())))

        }

        // The hourly section stays hidden unless there is at least one entry.
        if (mAirquality1day != null && mAirquality1day!!.isNotEmpty()){
            findViewById<LinearLayout>(R.id.ll_hour_quality).visibility = View.VISIBLE
            val hfAirquality1dayBeanAdapter = WGAqi24HourAdapter()
            findViewById<RecyclerView>(R.id.rcv_hour_quality).adapter = hfAirquality1dayBeanAdapter
            hfAirquality1dayBeanAdapter.setNewInstance(mAirquality1day as MutableList<HFAirquality1dayBean>)
            // Scrolls to the last entry, for example position 23 of a 24-item list.
            findViewById<RecyclerView>(R.id.rcv_hour_quality).scrollToPosition(mAirquality1day!!.size - 1)
        }

        if (mAqiForecast != null && mAqiForecast!!.isNotEmpty()){
            findViewById<LinearLayout>(R.id.ll_day_quality).visibility = View.VISIBLE
            val mojiAqiForecastAdapter = WGAqi5DayAdapter()
            findViewById<RecyclerView>(R.id.rcv_day_quality).adapter = mojiAqiForecastAdapter
            // Only the first five days are shown: a seven-entry list is cut to indices 0 to 4 with
            // subList, which is a view of the list.
            if (mAqiForecast!!.size > 5){
                mojiAqiForecastAdapter.setNewInstance((mAqiForecast as MutableList<MojiAqiForecastBean>).subList(0, 5))
            }else{
                mojiAqiForecastAdapter.setNewInstance(mAqiForecast as MutableList<MojiAqiForecastBean>)
            }
        }

        // The pollutant adapter is bound even when both sources are null, in which case mData is
        // empty.
        val qualityParameterAdapter = WGQualityParameterAdapter()
        findViewById<RecyclerView>(R.id.rcv_quality_parameter).adapter = qualityParameterAdapter
        qualityParameterAdapter.setNewInstance(mData)
        // position indexes mData directly, and the chosen row is handed to
        // WGAirQualityDetailActivity.
        qualityParameterAdapter.setOnItemClickListener { adapter, view, position ->
            WGAirQualityDetailActivity.actionStart(this, mData[position])
        }

        // Only HF entries whose iD is 29, 25 or 13 become rows, each with its own icon; other ids
        // are ignored, and addData drops any entry not dated today.
        if (mHFIndices != null && mHFIndices!!.isNotEmpty()){
            mHFIndices!!.forEach {
                when (it.iD) {
                    29 -> addData(it, 2131558410)
                    25 -> addData(it, 2131558401)
                    13 -> addData(it, 2131558403)
                }
            }
            // The AQI summary row uses the category text of the HF index.
            mHealthData.add(HealthBean("空气质量指数", WeatherTools.getAirQualityText(mHfAQI!!.index), 2131558404))
        }

        // Moji live indices with code 28, 26 or 12 become rows built from their own name and
        // status, with no date check.
        if (mMojiLiveIndex != null && mMojiLiveIndex!!.isNotEmpty()){
            mMojiLiveIndex!!.forEach {
                when (it.code) {
                    28 -> mHealthData.add(HealthBean(it.name, it.status, 2131558403))
                    26 -> mHealthData.add(HealthBean(it.name, it.status, 2131558410))
                    12 -> mHealthData.add(HealthBean(it.name, it.status, 2131558401))
                }
            }
            // A blank Moji value gives 0, which falls in the lowest category.
            mHealthData.add(HealthBean("空气质量指数", WeatherTools.getAirQualityText(if (TextUtils.isEmpty(mMojiAQI?.value)) 0 else mMojiAQI?.value!!.toInt()), 2131558404))
        }

        // Bound after both loops, so the grid shows HF rows, then Moji rows, each group ending in
        // its AQI row.
        val healthParameterAdapter = WGHealthParameterAdapter()
        findViewById<RecyclerView>(R.id.rcv_health_advice).adapter = healthParameterAdapter
        healthParameterAdapter.setNewInstance(mHealthData)
    }

    /**
     * Adds an HF index entry only when its date matches the device's current date. Both sides are
     * formatted as yyyy-MM-dd strings, so only the calendar date is compared; for example, an
     * entry for tomorrow is skipped.
     */
    private fun addData(indices: HFIndicesBean, iconId: Int){
        val date = YZDateUtils.strToDate(indices.localDateTime, "yyyy-MM-dd'T'HH:mm:ssXXX")
        val dateTime = YZDateUtils.dateToStr(date, "yyyy-MM-dd")
        val currTime = YZDateUtils.dateToStr(Date(), "yyyy-MM-dd")
        if (currTime == dateTime){
            mHealthData.add(HealthBean(indices.name, indices.category, iconId))
        }
    }
}
