package com.rs.weather.microcosmic.ui.home

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.adapter.WGLiveIndexAdapter
import com.rs.weather.microcosmic.adapter.WGWeather15DayAdapter
import com.rs.weather.microcosmic.bean.WGAdressManagerBean
import com.rs.weather.microcosmic.bean.WGLiveIndexBean
import com.rs.weather.microcosmic.bean.WGQualityParameterBean
import com.rs.weather.microcosmic.bean.WGWeather.HFAirqualityBean
import com.rs.weather.microcosmic.bean.WGWeather.HFDataBean
import com.rs.weather.microcosmic.bean.WGWeather.HFIndicesBean
import com.rs.weather.microcosmic.bean.WGWeather.MojiAqiBean
import com.rs.weather.microcosmic.bean.WGWeather.MojiDataBean
import com.rs.weather.microcosmic.bean.WGWeather.MojiLiveIndexBean
import com.rs.weather.microcosmic.bean.WGWeather15DayBean
import com.rs.weather.microcosmic.bean.WGWeather24HBean
import com.rs.weather.microcosmic.bean.WGWeatherHoursModel
import com.rs.weather.microcosmic.dialog.WGLiveIndexDialog
import com.rs.weather.microcosmic.dialog.WGLoadingDialog
import com.rs.weather.microcosmic.ui.base.WGBaseVMFragment
import com.rs.weather.microcosmic.util.ToastUtils
import com.rs.weather.microcosmic.util.WeatherTools
import com.rs.weather.microcosmic.util.YZDateUtils
import com.rs.weather.microcosmic.util.YZMmkvUtil
import com.rs.weather.microcosmic.util.isInternetAvailable
import com.rs.weather.microcosmic.view.IndexHorizontalScrollView
import com.rs.weather.microcosmic.view.MarqueeTextView
import com.rs.weather.microcosmic.view.Today24HourView
import com.rs.weather.microcosmic.vm.WeatherViewModelYZ
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import viewhelper.ext.ext.ViewStyles
import java.util.ArrayList
import java.util.Date

class WGHomeCityWeatherFragment : WGBaseVMFragment<WeatherViewModelYZ>() {

    private var weather24h: List<WGWeather24HBean>? = null

    private var weather15Day: List<WGWeather15DayBean>? = null
    private var weather15DayList: List<WGWeather15DayBean>? = null
    private var weather15dayAdapter: WGWeather15DayAdapter? = null

    private var hfData: HFDataBean? = null
    private var mojiData: MojiDataBean? = null

    private var hfAQI: HFAirqualityBean? = null
    private var mojiAQI: MojiAqiBean? = null

    private var liveIndexData: MutableList<WGLiveIndexBean>? = null

    // --- State ---
    private var isSetObserver = false
    private var isInitView = false
    private var isVisibleToUser = false
    private var type = 0
    private var isrefresh = false

    private var toolBarPositionY = 0

    private var WGLoadingDialog: WGLoadingDialog? = null
    private var addressManagerBean: WGAdressManagerBean? = null


    // --- 地址相关 ---
    private var province: String = ""
    private var city: String = ""
    private var district: String = ""

    private val mData = ArrayList<WGQualityParameterBean>()

    companion object {
        const val TYPE_DEFAULT = 1
        const val TYPE_SELECT = 2
    }

    // Adds the index only when it belongs to today's date
    private fun addData(bean: HFIndicesBean, i: Int) {

        // The pattern expects an ISO-8601 offset such as "2024-05-01T08:00:00+08:00"; XXX accepts
        // "+08:00" or "Z".
        val strToDate = YZDateUtils.strToDate(
            bean.getLocalDateTime(),
            "yyyy-MM-dd'T'HH:mm:ssXXX"
        )
        val dateToStr = YZDateUtils.dateToStr(strToDate, "yyyy-MM-dd")
        val dateToStr1 = YZDateUtils.dateToStr(Date(), "yyyy-MM-dd")
        // Compares calendar days as "yyyy-MM-dd" strings, so an index dated later today still
        // matches; the current day comes from the device clock and default time zone.
        if (dateToStr1 == dateToStr) {
            // When liveIndexData is null nothing is added and the index is silently dropped; the
            // caller must create the list first.
            liveIndexData?.add(
                WGLiveIndexBean(
                    bean.getName(),
                    bean.getCategory(),
                    i,
                    bean.getText()
                )
            )
        }
    }

    private fun addMojiData(bean: MojiLiveIndexBean,i:Int){
        // Unlike addData, Moji entries carry no date and are always added.
        liveIndexData?.add(WGLiveIndexBean(bean.getName(),bean.getStatus(),i,bean.getDesc()))
    }

    private fun get24HourWeather() {
        val items: MutableList<WGWeatherHoursModel> = ArrayList()
        // weather24h must be set before this is called, or this throws.
        for (bean in weather24h!!) {
            val model = WGWeatherHoursModel()
            model.setWeather(bean.getWeather())
            model.setIcon(WeatherTools.getMojiWeatherIcon(bean.getWeatherIcon()))
            // toInt() fails on a value like "23.5"; the temperature must be whole-number text.
            model.setTemperature(bean.getTem().toInt())
            model.setTempStamp(bean.getTime())
            // A missing wind level throws here, and toInt() throws on non-numeric text, so one bad
            // hour aborts the whole list.
            model.setWindLevel(bean.getWindLevel()!!.toInt())
            items.add(model)
        }
        // The scroll view is linked to the hour view before the items are set, so the hour view is
        // already attached when it first lays out the new data.
        requireView().findViewById<IndexHorizontalScrollView>(R.id.indexHorizontalScrollView)
            .setToday24HourView(requireView().findViewById(R.id.today24Hour))
        requireView().findViewById<Today24HourView>(R.id.today24Hour).setHourItems(items)
    }

    private fun getCityWeatherAir(airText: String, backgroundRes: Int, textColorRes: Int) {
        requireView().findViewById<TextView>(R.id.tv_city_weather_air).text = airText
        ViewStyles.applyBackground(requireView().findViewById<TextView>(R.id.tv_city_weather_air), backgroundRes)
        ViewStyles.applyTextColor(requireView().findViewById<TextView>(R.id.tv_city_weather_air), textColorRes)
    }



    private fun getData(isLoading: Boolean? = false) {
        // Passing null explicitly throws; the dialog only appears while the page is visible, so
        // background refreshes stay silent.
        if (isLoading!! && isVisibleToUser) {
            // Each call creates a new dialog and overwrites the reference, so a second call before
            // dismissal leaves the first one unreachable.
            WGLoadingDialog = WGLoadingDialog(requireActivity())
            WGLoadingDialog!!.show()
        }
        // 构建请求头和参数
        val headers =  mutableMapOf<String, Any>(

            "Content-Type" to "application/x-www-form-urlencoded"
        )

        // Empty strings are sent for unknown address levels rather than omitting the keys.
        val params =  mutableMapOf<String, Any>(
            "province" to province,
            "city" to city,
            "area" to district
        )

        mViewModel.getWeatherInfo(headers,params)
    }

    private fun getLiveIndex() {
        requireView().findViewById<RecyclerView>(R.id.rcv_live_index).layoutManager =
            GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        val adapter = WGLiveIndexAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_live_index).adapter = adapter
        adapter.setNewInstance(liveIndexData)
        adapter.setOnItemClickListener { _, _, position ->
            val address = if (!TextUtils.isEmpty(district)) district
                else if (!TextUtils.isEmpty(city)) city
                else province;
            // The position indexes the same list handed to the adapter, so the two must not
            // diverge.
            val data = liveIndexData?.get(position)
            val response = hfData?.getForecastsDaily()?.getDailyForecasts();
            val mojiData = mojiData?.getForecast()
            // Either forecast source may be null; the dialog receives whatever is currently
            // loaded.
            WGLiveIndexDialog(requireActivity(), address, data,response,mojiData).show()
        }
    }

    private fun getTem(text: String?) {
        requireView().findViewById<TextView>(R.id.tv_city_weather_tem).text = text;
    }

    private fun getTodayAir( resId: Int) {
        requireView().findViewById<View>(R.id.view_botn)
            .also { ViewStyles.applyBackground(it, resId) }
    }

    private fun getTodayTem(text: String) {
        requireView().findViewById<TextView>(R.id.tv_today_tem).text = text
    }

    private fun getTodayWeather(text: String) {
        requireView().findViewById<TextView>(R.id.tv_today_weather).text = text
    }

    private fun getTodayWeatherIcon(iconResId: Int) {
        requireView().findViewById<ImageView>(R.id.iv_today_weather).setImageResource(iconResId)
    }

    private fun getTomorrowAir( resId: Int) {
        requireView().findViewById<View>(R.id.view_botn_tomorrow)
            .also { ViewStyles.applyBackground(it, resId) }
    }

    private fun getTomorrowTem(tem: String) {
        requireView().findViewById<TextView>(R.id.tv_tomorrow_tem).text = tem
    }

    private fun getTomorrowWeather(weatherText: String) {
        requireView().findViewById<TextView>(R.id.tv_tomorrow_weather).text = weatherText
    }

    private fun getTomorrowWeatherIcon(iconResId: Int) {
        requireView().findViewById<ImageView>(R.id.iv_tomorrow_weather).setImageResource(iconResId)
    }

    private fun getTs(ts: String?) {
        requireView().findViewById<MarqueeTextView>(R.id.tv_headline).text = ts;
    }

    private fun getWeatherMessageTime(message: String?) {
        requireView().findViewById<TextView>(R.id.tv_city_weather_message_time).text = message;

    }

    private fun getWeatherText(message: String?) {
        requireView().findViewById<TextView>(R.id.tv_city_weather_text).text = message;
    }



    private fun init(isLoading: Boolean? = false) {
        // Checks run in order: no network first, then no saved city, and only then a request; no
        // address state is shown while offline.
        if (!isInternetAvailable()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.VISIBLE
            // The two error states differ only in background, image, text and retry visibility;
            // both hide the refresh layout.
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error)
                .setBackgroundResource(2131558686)
            requireView().findViewById<ImageView>(R.id.iv_error)
                .setImageResource(2131558708)
            requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_net_error).text = "当前网络不可用 试试看刷新页面"
            ToastUtils.showLong("网络不可用")
        } else if (addressManagerBean == null) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error)
                .setBackgroundResource(2131558700)
            requireView().findViewById<ImageView>(R.id.iv_error)
                .setImageResource(2131558707)
            requireView().findViewById<TextView>(R.id.tv_net_error).text = "点击左上角添加城市吧～"
            // With no city there is nothing to retry, so the retry text is hidden.
            requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.GONE
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.GONE
            // Restores retry visibility that the no-city branch may have hidden.
            requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.VISIBLE
            getData(isLoading)
        }
    }

    // Stores the current navigation bar height and reports whether it changed
    private fun isReLayout ():Boolean{
        // -1 marks "never stored", so the first call always reports a change and stores the
        // height.
        val oldHeight = YZMmkvUtil.getInt("NavigationBarHeight",-1)
        val newHeight = getNavigationBarHeight(activity)

        // Any difference, including a bar appearing or disappearing, counts as a change; the new
        // height is saved before returning so the next call compares against it.
        if (oldHeight != newHeight){
            YZMmkvUtil.setInt("NavigationBarHeight",newHeight)
            return true
        }else return false
    }
}
