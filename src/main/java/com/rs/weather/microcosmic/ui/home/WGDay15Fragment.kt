/*
 * Shows a 15-day forecast screen for the stored location city and recovers when location or
 * network is missing. refreshUI picks one of four panel states from network availability and
 * whether YZCityUtils has a city, and in the usable state calls getData, whose result comes back
 * through weatherLiveData in startObserve. The Moji branch there fills today's summary and then
 * passes the forecast list to the calendar grid, the cooling summary and the rain summary. Tapping
 * the title follows a chain of checks for network, GPS and permissions, then a settings screen or
 * a location request; the observer stores a fix and calls refreshUI again.
 */
package com.rs.weather.microcosmic.ui.home

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rs.weather.microcosmic.adapter.WGWeather45DayAdapter
import com.rs.weather.microcosmic.bean.WGAdressManagerBean
import com.rs.weather.microcosmic.bean.WGMessageEvent
import com.rs.weather.microcosmic.bean.WGWeather.MojiForecastBean
import com.rs.weather.microcosmic.bean.WGWeather.Weather
import com.rs.weather.microcosmic.dialog.WGLoadingDialog
import com.rs.weather.microcosmic.ui.adress.dialog.WGRequestLocationPermissionDialog
import com.rs.weather.microcosmic.ui.adress.dialog.WGRequestLocationPermissionDialog2
import com.rs.weather.microcosmic.ui.base.WGBaseVMFragment
import com.rs.weather.microcosmic.util.ToastUtils
import com.rs.weather.microcosmic.util.WeatherTools
import com.rs.weather.microcosmic.util.YLogUtils
import com.rs.weather.microcosmic.util.YZCityUtils
import com.rs.weather.microcosmic.util.YZDateUtil
import com.rs.weather.microcosmic.util.YZDateUtils
import com.rs.weather.microcosmic.util.YZLocationUtils
import com.rs.weather.microcosmic.util.YZRxUtils
import com.rs.weather.microcosmic.util.YZStatusBarUtil
import com.rs.weather.microcosmic.util.getAqi15IndexBg
import com.rs.weather.microcosmic.util.isInternetAvailable
import com.rs.weather.microcosmic.vm.WeatherViewModelYZ

import java.util.Observable
import java.util.Observer

import kotlin.math.min

import kotlinx.android.synthetic.main.fragment_day15.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.textColor
import org.koin.androidx.viewmodel.ext.android.getViewModel

class WGDay15Fragment : WGBaseVMFragment<WeatherViewModelYZ>() {
    /**
     * Sorted forecast used as the grid adapter's data, with blank beans added at the front by
     * load15DayWeather.
     */
    var forecast: MutableList<MojiForecastBean> = mutableListOf()
    private var loadingDialog: WGLoadingDialog? = null
    /**
     * Current location city; reloaded from YZCityUtils by initView, refreshUI and the location
     * observer.
     */
    var city: WGAdressManagerBean? = null
    override fun setLayoutResId(): Int = 2131492955
    override fun initView() {
        city = YZCityUtils.queryLocationCity()
        YZStatusBarUtil.setPaddingSmart(requireActivity(), rl_title)
        refreshUI()
        YZRxUtils.doubleClick(tv_title, object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                // Requests a fix only when network, GPS and permissions are all present. With
                // network, GPS on means permission is what's missing, so the app-settings dialog
                // opens; GPS off opens the location-settings dialog. Without network only a toast
                // is shown.
                if (checkLoca()) { requestLocation() } else { if (isInternetAvailable()) { if (isGps()) { toSettingDialog() } else { toSystemGPS() } } else { ToastUtils.showLong("请连接网络") } }
            }
        })
        YZRxUtils.doubleClick(tv_try_again, object : YZRxUtils.OnEvent {
            override fun onEventClick() { refreshUI() }
        })
    }

    /**
     * Confirming opens this app's settings page for request code 1000; cancelling does nothing.
     */
    private fun toSettingDialog() {
        val mDialog = WGRequestLocationPermissionDialog2()
        mDialog.onLocationDialogClickListener = object : WGRequestLocationPermissionDialog2.OnLocationDialogClickListener {
            override fun onLocationDialogConfirm() { toSetting() }
            override fun onLocationDialogCancel() {}
        }
        mDialog.show(requireActivity().supportFragmentManager, "")
    }

    private fun toSetting() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The package Uri makes the settings screen open on this app's own details page.
        this.startActivityForResult(intent.apply { data = Uri.fromParts("package", requireActivity().packageName, null) }, 1000)
    }

    /**
     * Confirming opens the system location settings for request code 999, so returning there is
     * handled in onActivityResult.
     */
    private fun toSystemGPS() {
        val mDialog = WGRequestLocationPermissionDialog()
        mDialog.onLocationDialogClickListener = object : WGRequestLocationPermissionDialog.OnLocationDialogClickListener {
            override fun onLocationDialogConfirm() {
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                this@WGDay15Fragment.startActivityForResult(intent, 999) }

            override fun onLocationDialogCancel() {}
        }
        mDialog.show(requireActivity().supportFragmentManager, "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After the location settings screen, a fix is requested only if GPS is now on and the
        // permissions are granted; GPS on but permissions missing opens the app-settings dialog
        // next. After the app settings screen (1000), a fix is requested only once the permissions
        // are granted.
        if (requestCode == 999) { if (isGps()) { if (checkPermission()) { requestLocation() } else { toSettingDialog() } } }
        else if (requestCode == 1000) { if (checkPermission()) { requestLocation() } }
    }

    private fun checkPermission(): Boolean {
        // All three permissions must be granted; a single denied one makes the location checks
        // fail.
        return hasPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, ACCESS_LOCATION_EXTRA_COMMANDS)
    }

    fun hasPermissions(vararg permissions: String): Boolean {
        // isPermissionDenied returns true when the permission is denied, so one denied entry makes this
        // return false; an empty list returns true.
        permissions.forEach { if (isPermissionDenied(it)) { return false } }
        return true
    }

    // true when the permission is denied
    private fun isPermissionDenied(permission: String): Boolean { return ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_DENIED }

    /**
     * Returns whether the GPS provider is enabled; the network provider is not consulted.
     */
    private fun isGps(): Boolean {
        val locationManager: LocationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        if (!gps) { return false }
        return true
    }

    /**
     * Gate for requesting a fix directly; each failing part is told apart again in the title click
     * handler.
     */
    private fun checkLoca(): Boolean { return isInternetAvailable() && isGps() && checkPermission() }

    /**
     * One-shot listener for YZLocationUtils: it removes itself after every update, so each
     * requestLocation registers it again. It casts the Observable to YZLocationUtils and reads its
     * city to get the result.
     */
    private val observer: Observer = object : Observer {
        override fun update(o: Observable?, arg: Any?) {
            val cityBean = (o as YZLocationUtils).city
            // A state of exactly 1 counts as success; null or any other value shows the failure
            // toast.
            if (cityBean.state != null && cityBean.state == 1) {
                YLogUtils.e("=============")
                YZCityUtils.updateLocation(cityBean)
                // The city_location event goes out 100 ms later on the main thread, after the new
                // city has been stored and this screen has refreshed.
                Handler(Looper.getMainLooper()).postDelayed({ EventBus.getDefault().post(WGMessageEvent(-1, "city_location")) }, 100)
                city = YZCityUtils.queryLocationCity()
                // The loading dialog is not dismissed on this path; with network available,
                // refreshUI calls getData and startObserve dismisses it when the result arrives.
                refreshUI()
            } else {
                if (loadingDialog != null) {
                    if (loadingDialog!!.isShowing) {
                        loadingDialog!!.dismiss()
                    }
                }
                ToastUtils.showLong("定位失败，请稍后再试！")
            }
            YZLocationUtils.instance.deleteObserver(this)
        }
    }

    /**
     * Reloads the city and data each time the fragment is shown again, so a location changed on
     * another screen shows up here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) { refreshUI() }
    }

    /**
     * Four states: network with a city shows the forecast panel and fetches data; no network with
     * a city shows the network-failure panel; with no city the location-failure panel is shown
     * whatever the network state. The title is enabled only when there is no city, so the location
     * click handler runs only then.
     */
    private fun refreshUI() {
        city = YZCityUtils.queryLocationCity()
        if (isInternetAvailable()) {
            if (null != city) {
                tv_title.isEnabled = false
                // The title is the most specific non-empty name: district, then city, then
                // province, then an empty string.
                tv_title.text = if (!city!!.district.isNullOrEmpty()) {
                    city!!.district
                } else {
                    if (!city!!.city.isNullOrEmpty()) {
                        city!!.city
                    } else {
                        city!!.province ?: ""
                    }
                }
                iv_loca_icon.visibility = View.GONE
                rl_fail.visibility = View.GONE
                sl_suc.visibility = View.VISIBLE
                rl_network_fail.visibility = View.GONE
                getData()
            } else {
                tv_title.text = "位置获取失败"
                tv_title.isEnabled = true
                iv_loca_icon.visibility = View.VISIBLE
                rl_fail.visibility = View.VISIBLE
                sl_suc.visibility = View.GONE
                rl_network_fail.visibility = View.GONE
            }
        } else {
            if (null != city) {
                tv_title.isEnabled = false
                tv_title.text = if (!city!!.district.isNullOrEmpty()) {
                    city!!.district
                } else {
                    if (!city!!.city.isNullOrEmpty()) {
                        city!!.city
                    } else {
                        city!!.province ?: ""
                    }
                }
                iv_loca_icon.visibility = View.GONE
                rl_fail.visibility = View.GONE
                sl_suc.visibility = View.GONE
                rl_network_fail.visibility = View.VISIBLE
                ToastUtils.showLong("网络不可用")
            } else {
                tv_title.text = "位置获取失败"
                tv_title.isEnabled = true
                iv_loca_icon.visibility = View.VISIBLE
                rl_fail.visibility = View.VISIBLE
                sl_suc.visibility = View.GONE
                rl_network_fail.visibility = View.GONE
            }
        }
    }

    /**
     * Any dialog still showing is dismissed before a new one replaces the reference, so there is
     * only one dialog to track.
     */
    private fun requestLocation() {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
        loadingDialog = WGLoadingDialog(requireActivity())
        loadingDialog!!.show()
        YZLocationUtils.instance.setObserver(observer)
        YZLocationUtils.instance.startLocation()
    }

    /**
     * Dismisses the dialog so it does not stay on screen while the fragment is paused; the
     * observer stays registered.
     */
    override fun onPause() {
        super.onPause()
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }

    /**
     * Sends the city as form fields province, city and area; null parts are sent as empty strings.
     * Callers must have checked that city is not null.
     */
    private fun getData() { kotlin.run { mViewModel.getWeatherInfo(mutableMapOf("Content-Type" to "application/x-www-form-urlencoded"), mutableMapOf("province" to (city!!.province ?: "") ,"city" to (city!!.city ?: "") ,"area" to (city!!.district ?: ""))) } }

    /**
     * Sets the label text from the quality text and value, and its color from the color passed in.
     */
    private fun getCityWeatherAir(aqiValue: String, color: Int, airQualityText: String) {
        tv_aqi_value.text = "空气${airQualityText} ${aqiValue}"
        tv_aqi_value.textColor = color
    }

    /**
     * Counts forecast days whose day condition contains the character 雨 and keeps those days for
     * the detail screen opened from the count label.
     */
    private fun load15DayRain(forecast: MutableList<MojiForecastBean>) {
        val list: MutableList<MojiForecastBean> = arrayListOf()
        val listRainOf: MutableList<MojiForecastBean> = arrayListOf()
        list.addAll(forecast)
        // Sorting uses the bean's own ordering; the caller's list is copied first and left as it
        // was.
        list.sort()
        var sumDay = 0
        list.forEach {
            if(it.conditionDay!!.contains("雨")){
                sumDay++
                listRainOf.add(it)
            }
        }
        tv_sumday_rain.text = "${sumDay}天有雨"
        tv_sumday_rain_2.text = "${sumDay}"
        // A new click handler is set on each load, so it uses this load's count and list; with a
        // count of zero the click does nothing.
        YZRxUtils.doubleClick(tv_sumday_rain, object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                if(sumDay != 0){
                    WGRainDetailActivity.start(requireActivity(),listRainOf)
                }
            }
        })
        // The rain chart is hidden when fewer than 8 days are present.
        if(list.size < 8){
            linechartrainview.visibility = View.GONE
        }else{
            linechartrainview.visibility = View.VISIBLE
            linechartrainview.setData(list)
        }
    }

    /**
     * Finds cooling days and the date of the lowest temperature in one pass over the list as
     * passed in. A day counts as cooling when its day temperature is at least 3 below that of the
     * entry before it: 20 then 17 counts, 20 then 18 does not.
     */
    private fun load15DayTemp(forecast: MutableList<MojiForecastBean>) {
        val list: MutableList<MojiForecastBean> = arrayListOf()
        list.addAll(forecast)
        list.sort()
        var sumDay = 0
        val coolingDays: MutableList<MojiForecastBean> = arrayListOf()
        var mindate = ""
        var previousDay: MojiForecastBean? = null
        var mintemp = 0
        forecast.forEach {
            if(previousDay == null){
                previousDay = it
                // The first entry sets the starting lowest value, the smaller of its day and night
                // temperatures, and its date as MM月dd日.
                mintemp = min(previousDay!!.tempDay!!.toInt(),previousDay!!.tempNight!!.toInt())
                mindate = YZDateUtils.dateToStr(YZDateUtils.strToDate(previousDay!!.predictDate,"yyyy-MM-dd"),"MM月dd日")
            }else{
                if(previousDay!!.tempDay!!.toInt() - it.tempDay!!.toInt() >= 3){
                    coolingDays.add(it)
                    sumDay++
                }
                // Only a strictly lower value moves the date, so with a tie the earlier day stays;
                // for lows of 8, 5 and 5 the second day is kept.
                if(mintemp - min(it.tempDay!!.toInt(),it.tempNight!!.toInt()) > 0){
                    mintemp = min(it.tempDay!!.toInt(),it.tempNight!!.toInt())
                    mindate = YZDateUtils.dateToStr(YZDateUtils.strToDate(it.predictDate,"yyyy-MM-dd"),"MM月dd日")
                }
                previousDay = it
            }
        }
        tv_sumday.text = "${sumDay}天降温"
        tv_sumday_2.text = "${sumDay}"
        tv_min_time.text = "最低温将于${mindate}前后出现"
        YZRxUtils.doubleClick(tv_sumday, object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                if(sumDay != 0){
                    WGRainDetailActivity.start(requireActivity(),coolingDays)
                }
            }
        })
        // As with the rain chart, the temperature chart needs at least 8 entries.
        if(list.size < 8){
            linechartview.visibility = View.GONE
        }else{
            linechartview.visibility = View.VISIBLE
            linechartview.setData(list)
        }
    }

    /**
     * Builds a 7-column calendar grid. The fragment's own list is cleared and refilled, so the
     * blank padding does not reach the list that load15DayTemp and load15DayRain receive.
     */
    private fun load15DayWeather(forecast:MutableList<MojiForecastBean>){
        this.forecast.clear()
        this.forecast.addAll(forecast)
        this.forecast.sort()
        // The weekday is the first day's own date, the month that of its updatetime, after
        // sorting; an empty forecast throws here.
        val day = YZDateUtil.getDayOfWeek(YZDateUtils.strToDate(this.forecast[0].predictDate,"yyyy-MM-dd"))
        tv_yue.text = YZDateUtils.dateToStr(YZDateUtils.strToDate(this.forecast[0].updatetime,"yyyy-MM-dd HH:mm:ss"),"yyyy年MM月")
        // The first real day starts out highlighted, before the padding pushes it away from index
        // 0.
        this.forecast[0].selected = true
        recyclerView.layoutManager = GridLayoutManager(context, 7, RecyclerView.VERTICAL, false)
        val adapter = WGWeather45DayAdapter()
        // pad the grid so the first day lands in its weekday column
        for (i in 1 until day){
            this.forecast.add(0, MojiForecastBean())
        }
        recyclerView.adapter = adapter
        adapter.setNewInstance(this.forecast)
        // Selection is exclusive: every item is cleared and only the tapped position is marked,
        // then the whole grid is redrawn.
        adapter.setOnItemClickListener { adapter, view, position ->
            adapter.data.forEach { (it as MojiForecastBean).selected = false }
            (adapter.data[position] as MojiForecastBean).selected = true
            adapter.notifyDataSetChanged()
        }
    }

    override fun startObserve() {
        // The dialog is dismissed on every emission before the result is checked, so errors and
        // null results also clear it.
        mViewModel.weatherLiveData.observe(this, androidx.lifecycle.Observer {
            try {
                if (null != loadingDialog) {
                    loadingDialog!!.dismiss()
                }
                if (it == null) { return@Observer }
                if (it is Exception) {
                    ToastUtils.showLong("服务异常，请稍后重试")
                } else if (it is Weather) {
                    // Only the moji provider fills the screen; hf results and any other provider
                    // leave the views unchanged.
                    when (it.weatherProvider) {
                        "hf" -> {}
                        "moji" -> {
                            if (it.mojiData == null) { return@Observer }
                            // Index 1 of the forecast, not index 0, supplies the summary icon,
                            // condition and temperature range, so the list needs at least two
                            // entries; a shorter list throws and ends in the catch toast.
                            iv_weather_icon.setImageResource(WeatherTools.getMojiWeatherIcon(it.mojiData?.forecast!![1].conditionIdDay!!.toInt()))
                            tv_condition.text = it.mojiData?.forecast!![1].conditionDay
                            // The range is written low to high whichever of day and night is
                            // lower; night 12 and day 20 give 12~20°.
                            tv_temp.text = "${minOf(it.mojiData?.forecast!![1].tempNight!!.toInt(), it.mojiData?.forecast!![1].tempDay!!.toInt())}" + "~" + "${maxOf(it.mojiData?.forecast!![1].tempNight!!.toInt(), it.mojiData?.forecast!![1].tempDay!!.toInt())}" + "°"
                            tv_today_time.text = YZDateUtils.dateToStr(YZDateUtils.strToDate(it.mojiData?.condition?.updatetime, "yyyy-MM-dd HH:mm:ss"), "MM月dd日")
                            getCityWeatherAir(it.mojiData!!.aqi?.value!!, getAqi15IndexBg(it.mojiData!!.aqi?.value!!), WeatherTools.getAirQualityText(it.mojiData!!.aqi?.value!!.toInt(), 1))
                            tv_wind_level.text = "${it.mojiData!!.condition!!.windLevel}级"
                            tv_wind_dir.text = "${it.mojiData!!.condition!!.windDir}"
                            tv_humidity.text = "${it.mojiData!!.condition!!.humidity}%"
                            tv_sunrise_time.text = YZDateUtils.dateToStr(YZDateUtils.strToDate(it.mojiData?.condition?.sunRise, "yyyy-MM-dd HH:mm:ss"), "HH:mm")
                            tv_sunset_time.text = YZDateUtils.dateToStr(YZDateUtils.strToDate(it.mojiData?.condition?.sunSet, "yyyy-MM-dd HH:mm:ss"), "HH:mm")
                            tv_pressure.text = "${it.mojiData?.condition?.pressure}hPa"
                            var uvIndex = ""
                            // live index code 21 carries the UV status
                            if (it.mojiData?.liveIndex != null && !it.mojiData?.liveIndex!!.isEmpty()) {
                                for (liveIndex in it.mojiData?.liveIndex!!.entries) {
                                    if (liveIndex.value.isNotEmpty()) {
                                        for (liveIndexBean in liveIndex.value) {
                                            if (liveIndexBean.code == 21) {
                                                uvIndex = liveIndexBean.status!!
                                            }
                                        }
                                    }
                                }
                            }
                            // Falls back to the condition's uvi value with the 级 suffix when no
                            // code 21 entry gives a status.
                            if (uvIndex.isNullOrEmpty()) {uvIndex = "${it.mojiData?.condition!!.uvi}级"}
                            tv_uvi.text = uvIndex
                            // The same forecast list goes to all three loaders; each one copies it
                            // before sorting.
                            load15DayWeather(it.mojiData?.forecast!!)
                            load15DayTemp(it.mojiData?.forecast!!)
                            load15DayRain(it.mojiData?.forecast!!)
                        }
                    }
                }
            } catch (e: Exception) {
                if (null != loadingDialog) { loadingDialog!!.dismiss() }
                ToastUtils.showLong("服务异常，请稍后重试")
            }
        })
    }
    override fun initData() {}
    // init ViewModel
    override fun initVM(): WeatherViewModelYZ { return getViewModel<WeatherViewModelYZ>() }
}
