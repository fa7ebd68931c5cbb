/*
 * Shows the weather page for one city inside a parent home fragment. It requests weather by
 * province, city and district, then fills the page from whichever provider payload comes back,
 * moji or hf. Control runs from init() through getData() to mViewModel.getWeatherInfo, and the one
 * observer set up in startObserve() unpacks each result into small view setters, the 24-hour
 * strip, the daily list and chart, the air panels, the almanac block and the live-index grid. The
 * address must be set through getInstance before the view loads, because init() reads
 * addressManagerBean and getData() reads the copied address strings. Scroll position and toolbar
 * state go to the parent WGHomeFragment, and EventBus messages drive scroll-to-top and visibility
 * changes.
 */
package com.rs.weather.microcosmic.ui.home

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.adapter.WGAqi5DayAdapter
import com.rs.weather.microcosmic.adapter.WGLiveIndexAdapter
import com.rs.weather.microcosmic.adapter.WGWeather15DayAdapter
import com.rs.weather.microcosmic.app.WGApplication
import com.rs.weather.microcosmic.bean.WGAdressManagerBean
import com.rs.weather.microcosmic.bean.WGLiveIndexBean
import com.rs.weather.microcosmic.bean.WGMessageEvent
import com.rs.weather.microcosmic.bean.WGQualityParameterBean
import com.rs.weather.microcosmic.bean.WGWeather.HFAirqualityBean
import com.rs.weather.microcosmic.bean.WGWeather.HFDataBean
import com.rs.weather.microcosmic.bean.WGWeather.HFIndicesBean
import com.rs.weather.microcosmic.bean.WGWeather.MojiAqiBean
import com.rs.weather.microcosmic.bean.WGWeather.MojiAqiForecastBean
import com.rs.weather.microcosmic.bean.WGWeather.MojiDataBean
import com.rs.weather.microcosmic.bean.WGWeather.MojiForecastBean
import com.rs.weather.microcosmic.bean.WGWeather.MojiLiveIndexBean
import com.rs.weather.microcosmic.bean.WGWeather.Weather
import com.rs.weather.microcosmic.bean.WGWeather15DayBean
import com.rs.weather.microcosmic.bean.WGWeather24HBean
import com.rs.weather.microcosmic.bean.WGWeatherHoursModel
import com.rs.weather.microcosmic.dialog.WGLiveIndexDialog
import com.rs.weather.microcosmic.dialog.WGLoadingDialog
import com.rs.weather.microcosmic.service.WGFrontNotify
import com.rs.weather.microcosmic.ui.air.WGAirQualityActivity
import com.rs.weather.microcosmic.ui.base.WGBaseVMFragment
import com.rs.weather.microcosmic.util.LunarUtil
import com.rs.weather.microcosmic.util.ToastUtils
import com.rs.weather.microcosmic.util.WeatherTools
import com.rs.weather.microcosmic.util.YLogUtils
import com.rs.weather.microcosmic.util.YZCityUtils
import com.rs.weather.microcosmic.util.YZCommonUtils
import com.rs.weather.microcosmic.util.YZDateUtils
import com.rs.weather.microcosmic.util.YZMmkvUtil
import com.rs.weather.microcosmic.util.YZRxUtils
import com.rs.weather.microcosmic.util.YZScreenUtil
import com.rs.weather.microcosmic.util.YZStatusBarUtil
import com.rs.weather.microcosmic.util.getAqiIndexBg
import com.rs.weather.microcosmic.util.getAqiIndexColor
import com.rs.weather.microcosmic.util.getWindLevel
import com.rs.weather.microcosmic.util.isInternetAvailable
import com.rs.weather.microcosmic.view.IndexHorizontalScrollView
import com.rs.weather.microcosmic.view.JudgeNestedScrollView
import com.rs.weather.microcosmic.view.MarqueeTextView
import com.rs.weather.microcosmic.view.Today24HourView
import com.rs.weather.microcosmic.view.TodayAriView
import com.rs.weather.microcosmic.view.TodayMoonSunView
import com.rs.weather.microcosmic.view.Weather15DayView
import com.rs.weather.microcosmic.vm.WeatherViewModelYZ
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent
import lunar.calendar.almanac.LunarCalendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel
import viewhelper.ext.ext.ViewStyles
import java.util.ArrayList
import java.util.Date

/**
 * Suppresses the lint warning for text built by string concatenation and passed to setText, which
 * the page does throughout, for example tempCount.toString() + "天降温".
 */
@SuppressLint("SetTextI18n")
class WGHomeCityWeatherFragment : WGBaseVMFragment<WeatherViewModelYZ>() {

    /**
     * Hourly rows for the 24-hour strip. Each provider branch in the observer replaces this with a
     * new list, and get24HourWeather() is called only right after that, so its !! read finds a
     * filled list.
     */
    var weather24h: MutableList<WGWeather24HBean>? = null

    /**
     * Every daily row from the last successful load. setMore() puts all of them in the list, and
     * setQS() hands all of them to the trend chart.
     */
    var weather15Day: MutableList<WGWeather15DayBean>? = null
    /**
     * The collapsed list: the first six rows of weather15Day, built again on each load and shown
     * by setLess().
     */
    var weather15DayList: MutableList<WGWeather15DayBean>? = null
    /**
     * Created once in initView() and attached to rv15Day. setMore() and setLess() only swap its
     * contents, so both must run after initView().
     */
    var weather15dayAdapter: WGWeather15DayAdapter? = null

    /**
     * The city this page shows. A null value makes init() show the add-city prompt instead of
     * requesting data, and its isDefault flag decides whether a load also updates the notification
     * and the desktop weather.
     */
    var addressManagerBean: WGAdressManagerBean? = null
    var type: Int = 0
    /**
     * mojiData, hfData, mojiAQI and hfAQI hold the latest payload of each provider. Each is
     * written only by its own branch in the observer and never cleared, so after a switch of
     * provider the other provider's older data stays and is still passed to the air-quality screen
     * and the live-index dialog.
     */
    var mojiData: MojiDataBean? = null
    var hfData: HFDataBean? = null
    var mojiAQI: MojiAqiBean? = null
    var hfAQI: HFAirqualityBean? = null

    /**
     * Rows for the live-index grid. Each provider branch starts a new list, fills it through
     * addData() or addMojiData() and then calls getLiveIndex(), which gives the adapter this same
     * list and reads it by position on item clicks.
     */
    var liveIndexData: MutableList<WGLiveIndexBean>? = null

    // --- State ---
    var isSetObserver = false
    /**
     * Set in initView(), before any listener is attached.
     */
    var isInitView = false
    /**
     * Mirrors the last setUserVisibleHint() value. getData() shows the loading dialog only while
     * this is true, so a background page loads without a dialog.
     */
    private var isVisibleToUser = false
    /**
     * Set to true after a Weather result has gone through its provider branch.
     */
    private var isrefresh = false

    var toolBarPositionY = 0

    /**
     * getData() replaces this with a new dialog on each loading request. The observer dismisses it
     * on every result, and onPause() and onDestroy() dismiss it as well.
     */
    var loadingDialog: WGLoadingDialog? = null


    // --- 地址相关 ---
    private var province: String = ""
    /**
     * province, city and district are copied from the bean in getInstance, with an empty string
     * for a missing part. getData() sends them as the province, city and area parameters, and the
     * live-index dialog title falls back from district to city to province.
     */
    private var city: String = ""
    private var district: String = ""

    /**
     * Reused buffer for the six pollutant rows. toAorLis() clears and refills it on each call,
     * then hands it to TodayAriView.
     */
    val mData: ArrayList<WGQualityParameterBean> = ArrayList()

    companion object {
        // Values meant for the type field, which getInstance sets from its first argument.
        const val TYPE_DEFAULT = 1
        const val TYPE_SELECT = 2

        // Builds the page for one city. A null bean leaves all three address strings empty and
        // makes init() show the add-city prompt.
        fun getInstance(type: Int, bean: WGAdressManagerBean? = null): WGHomeCityWeatherFragment {
            val fragment = WGHomeCityWeatherFragment()
            fragment.type = type
            fragment.addressManagerBean = bean
            fragment.province = bean?.province ?: ""
            fragment.city = bean?.city ?: ""
            fragment.district = bean?.district ?: ""
            return fragment
        }
    }

    /**
     * Every findViewById in this class looks up an id that must exist in the layout this id refers
     * to.
     */
    override fun setLayoutResId(): Int {
        return 2131492954
    }

    /**
     * Obtains the view model through Koin's getViewModel extension for fragments.
     */
    override fun initVM(): WeatherViewModelYZ {
        return getViewModel<WeatherViewModelYZ>()
    }

    /**
     * The first load shows the loading dialog. Pull-to-refresh instead calls init() with its
     * default of false, so it shows no dialog.
     */
    override fun initData() {
        init(true)
    }

    /**
     * Only records the flag. Becoming visible does not start a load.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            this.isVisibleToUser = true
        } else {
            this.isVisibleToUser = false
        }
    }

    override fun initView() {

        // Lets other code tell whether the view setup below has run.
        isInitView = true

        // The check keeps a second initView() call from registering the same subscriber twice.
        // onDestroyView() unregisters it again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        YZStatusBarUtil.setPaddingSmart(activity!!, requireView().findViewById<Toolbar>(R.id.rl_info_top_bar))

        // Opens the air-quality screen with both providers' air, daily air and index data. The
        // arguments for a provider that has not loaded yet are null.
        YZRxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_city_weather_air), object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                //友盟统计
                MobclickAgent.onEvent(requireActivity(), "wxtq_kqzl")

                WGAirQualityActivity.actionStart(
                    requireActivity(),
                    hfAQI,
                    mojiAQI,
                    hfData?.airquality1day,
                    mojiData?.aqiForecast,
                    hfData?.indices,
                    mojiData?.liveIndex
                )
            }
        })

        // The adapter is attached once here. Later loads only change its list through setMore()
        // and setLess(), so the RecyclerView keeps this adapter.
        weather15dayAdapter = WGWeather15DayAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv15Day).layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv15Day).adapter = weather15dayAdapter
        // tv_trend switches the daily section to the chart through setQS(), and tv_list switches
        // it back to the list through setLB(). The two arrows below show all days or collapse to
        // six.
        YZRxUtils.doubleClick(requireView().findViewById<AppCompatTextView>(R.id.tv_trend), object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                setQS()
            }
        })
        YZRxUtils.doubleClick(requireView().findViewById<AppCompatTextView>(R.id.tv_list), object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                setLB()
            }
        })
        YZRxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_15day_down), object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                setMore()
            }
        })
        YZRxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_15day_up), object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                setLess()
            }
        })

        // Pull-to-refresh runs init() with isLoading false, so the load runs without a dialog.
        // Load-more does nothing.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {

                    init()

                    // Posts OnRefreshRunnable with the layout to this thread's Handler after a
                    // fixed 2000 ms. The delay does not depend on when the request finishes.
                    Handler().postDelayed(OnRefreshRunnable(refreshLayout), 2000)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {

                }
            })
        // Try-again repeats the first load, with the loading dialog.
        requireView().findViewById<TextView>(R.id.tv_try_again).setOnClickListener { init(true) }

        // Hides the tab strip, the pager and the rl_zx block on every view creation.
        showOrHide()


        // The back button does what the "top" event does: it resets the parent's header to scroll
        // 0, jumps to the top and calls hidden(false) on the parent. It skips the
        // toolbar-visibility check.
        requireView().findViewById<ImageView>(R.id.iv_info_back).setOnClickListener {
            (parentFragment as WGHomeFragment).change(YZScreenUtil.dp2px(170f), 0)
            requireView().findViewById<JudgeNestedScrollView>(R.id.nestedScrollView).fullScroll(View.FOCUS_UP)
            (parentFragment as WGHomeFragment).hidden(false)
        }
        // The home toolbar turns opaque over the first 170dp of scrolling, so its city name stays
        // readable over the page.
        requireView().findViewById<JudgeNestedScrollView>(R.id.nestedScrollView).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                (parentFragment as WGHomeFragment).change(YZScreenUtil.dp2px(170f), scrollY)
            })

    }

    /**
     * Closes a dialog that is still open when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
    }

    /**
     * Unregisters together with the view, to match the registration in initView(). After this no
     * event reaches requireView().
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread because every branch touches views. "top" acts only while this
     * page's toolbar is visible. "up" acts only on the page whose city id equals event.code. Both
     * visibility actions run showOrHide(), which hides the same three views in either case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WGMessageEvent) {
        when (event.action) {
            "top" ->
                if (requireView().findViewById<Toolbar>(R.id.rl_info_top_bar).visibility == View.VISIBLE) {
                    (parentFragment as WGHomeFragment).change(
                        YZScreenUtil.dp2px(170f),
                        0
                    )
                    requireView().findViewById<JudgeNestedScrollView>(R.id.nestedScrollView).fullScroll(View.FOCUS_UP)
                    (parentFragment as WGHomeFragment).hidden(false)
                }
            "up" -> {
                // The cast requires this fragment to be hosted by a WGHomeFragment. Otherwise it
                // throws a ClassCastException.
                val fragment = parentFragment as WGHomeFragment
                // The same broadcast reaches every page, so this match keeps the scroll to the one
                // city it names. The !! requires a city bean on every page that receives "up".
                if (event.code == addressManagerBean!!.cityId) {
                    fragment.setTrans()
                    // Posting the smooth scroll runs it after the work already queued on the UI
                    // thread, such as a pending layout, so the scroll starts from settled bounds.
                    requireView().findViewById<JudgeNestedScrollView>(R.id.nestedScrollView).post {
                        requireView().findViewById<JudgeNestedScrollView>(R.id.nestedScrollView).smoothScrollTo(0, 0)
                    }
                }
            }
            "visibility_gone" -> showOrHide()
            "visibility_visible" -> showOrHide()
        }

    }

    /**
     * Only closes a showing dialog. The request itself keeps running, and the observer still
     * handles its result.
     */
    override fun onPause() {
        super.onPause()
        if (loadingDialog != null){
            if (loadingDialog!!.isShowing){
                loadingDialog!!.dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * isSetObserver makes this run its setup once, so repeated calls never add a second observer.
     * Each emitted value first closes the loading dialog. Then null is ignored, an Exception shows
     * the service-error panel and a Weather fills the page. Any exception thrown while filling
     * lands in the catch at the end, which shows the error panel.
     */
    override fun startObserve() {
        if (isSetObserver) return
        isSetObserver = true
        mViewModel.weatherLiveData.observe(this, Observer {
            try {
                if (loadingDialog != null) loadingDialog!!.dismiss()
                if (it == null) {
                    return@Observer
                }
                // The view model delivers failures as an Exception value in the same LiveData as
                // successes, so this type check picks the error panel or the page.
                if (it is Exception) {
                    //异常
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
                    // The error panel gets its own background and image here, and only this path
                    // shows the service-error text with a retry button.
                    view!!.findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.VISIBLE
                    view!!.findViewById<RelativeLayout>(R.id.ll_net_error)
                        .setBackgroundResource(2131558686)
                    view!!.findViewById<ImageView>(R.id.iv_error)
                        .setImageResource(2131558708)
                    view!!.findViewById<TextView>(R.id.tv_net_error).text = "服务异常，请稍后重试"
                    view!!.findViewById<TextView>(R.id.tv_try_again).visibility = View.VISIBLE
                } else if (it is Weather) {
                    //成功
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
                    // A success hides the error panel that init() or an earlier failure may have
                    // shown.
                    view!!.findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.GONE
                    // Only the default city refreshes the persistent notification and the desktop
                    // weather. Its place name falls back from district to city to province, so an
                    // empty district with city "A" passes "A".
                    if (addressManagerBean != null && addressManagerBean!!.isDefault) {
                        //常驻
                        WGFrontNotify.showNotification(WGApplication.contextHolder.context as Application)
                        WeatherTools.setDesktopWeather(
                            it,
                            if (!TextUtils.isEmpty(addressManagerBean!!.district)) addressManagerBean!!.district else if (!TextUtils.isEmpty(
                                    addressManagerBean!!.city
                                )
                            ) addressManagerBean!!.city else addressManagerBean!!.province,
                            addressManagerBean!!.isLocation
                        )
                    }
                    // weatherProvider decides which payload is read. Any other value leaves the
                    // page unchanged and only sets isrefresh.
                    when (it.weatherProvider) {
                        "moji" -> {
                            YLogUtils.e("MJ天气数据空气质量" + it.mojiData?.aqi?.toString())
                            // If the moji payload is null, the function returns right away.
                            // isrefresh = true at the end is then never reached.
                            if (it.mojiData == null) return@Observer
                            // Kept in fields so the air-quality click and the live-index dialog
                            // can use the latest moji payload.
                            mojiData = it.mojiData
                            mojiAQI = mojiData?.aqi
                            // This branch uses forecast index 1 as today and index 2 as tomorrow.
                            // With fewer than three entries, get(2) throws and the catch shows the
                            // error panel.
                            if (it.mojiData?.forecast != null && it.mojiData?.forecast?.isNotEmpty() == true) {
                                // Saves the city-list summary. Type 2 marks moji, the icon is the
                                // current condition code, and the range is today's lower and
                                // higher of night and day temperature. For example, tempNight "19"
                                // and tempDay "28" give 19 and 28.
                                updateCityWeather(
                                    2,
                                    it.mojiData?.condition?.icon!!.toInt(),
                                    "${minOf(
                                        it.mojiData?.forecast!!.get(1).tempNight!!.toInt(),
                                        it.mojiData?.forecast!!.get(1).tempDay!!.toInt()
                                    )}~/${maxOf(
                                        it.mojiData?.forecast!!.get(1).tempNight!!.toInt(),
                                        it.mojiData?.forecast!!.get(1).tempDay!!.toInt()
                                    )}°"
                                )
                                // The day condition text of entries 1 and 2 fills the today and
                                // tomorrow cards.
                                getTodayWeather(it.mojiData?.forecast!!.get(1).conditionDay)
                                getTomorrowWeather(it.mojiData?.forecast!!.get(2).conditionDay)
                                // Card icons come from each day's conditionIdDay mapped through
                                // getMojiWeatherIcon. A non-numeric id throws into the catch.
                                getTodayWeatherIcon(
                                    WeatherTools.getMojiWeatherIcon(
                                        it.mojiData?.forecast!!.get(
                                            1
                                        ).conditionIdDay!!.toInt()
                                    )
                                )
                                getTomorrowWeatherIcon(
                                    WeatherTools.getMojiWeatherIcon(
                                        it.mojiData?.forecast!!.get(2).conditionIdDay!!.toInt()
                                    )
                                )
                                // Shown as low°/high°. With the numbers above this gives
                                // "19°/28°", taking min and max so the order holds even when night
                                // is warmer than day.
                                getTodayTem(
                                    "${minOf(
                                        it.mojiData?.forecast!!.get(1).tempNight!!.toInt(),
                                        it.mojiData?.forecast!!.get(1).tempDay!!.toInt()
                                    )}°/${maxOf(
                                        it.mojiData?.forecast!!.get(1).tempNight!!.toInt(),
                                        it.mojiData?.forecast!!.get(1).tempDay!!.toInt()
                                    )}°"
                                )
                                getTomorrowTem(
                                    "${minOf(
                                        it.mojiData?.forecast!!.get(2).tempNight!!.toInt(),
                                        it.mojiData?.forecast!!.get(2).tempDay!!.toInt()
                                    )}°/${maxOf(
                                        it.mojiData?.forecast!!.get(2).tempNight!!.toInt(),
                                        it.mojiData?.forecast!!.get(2).tempDay!!.toInt()
                                    )}°"
                                )
                                // aqiForecast entries 1 and 2 color the today and tomorrow air
                                // bars. The list must have at least five entries. Otherwise the
                                // two bars and the air label are hidden, and nothing later in this
                                // class makes them visible again.
                                if (it.mojiData?.aqiForecast != null && it.mojiData?.aqiForecast!!.size >= 5) {
                                    getTodayAir(
                                        WeatherTools.getAqiIndexbg(
                                            it.mojiData?.aqiForecast!!.get(
                                                1
                                            ).value
                                        )
                                    )
                                    // The label text is the air quality text for today's forecast
                                    // value, from the two-argument getAirQualityText.
                                    view!!.findViewById<TextView>(R.id.tv_air).text =
                                        WeatherTools.getAirQualityText(
                                            it.mojiData?.aqiForecast!!.get(
                                                1
                                            ).value, 1
                                        )
                                    // Tomorrow's bar uses entry 2 in the same way as today's uses
                                    // entry 1.
                                    getTomorrowAir(
                                        WeatherTools.getAqiIndexbg(
                                            it.mojiData?.aqiForecast!!.get(
                                                2
                                            ).value
                                        )
                                    )
                                } else {
                                    // Hides today's bar, tomorrow's bar and the air label.
                                    view!!.findViewById<LinearLayout>(R.id.ly_view_botn).visibility =
                                        View.GONE
                                    view!!.findViewById<LinearLayout>(R.id.ly_view_botn_tomorrow).visibility =
                                        View.GONE
                                    view!!.findViewById<TextView>(R.id.tv_air).visibility =
                                        View.GONE
                                }
                                /////////l 15天预报 ////////////
                                weather15Day = ArrayList()
                                // The moji list is titled as a 15-day forecast but holds every
                                // forecast entry, whatever their count.
                                view!!.findViewById<AppCompatTextView>(R.id.tv_15day_title).setText("15日预报")
                                view!!.findViewById<TextView>(R.id.tv_15day_list_title).setText("查看15天天气")
                                it.mojiData?.forecast!!.forEach {
                                    // An empty temperature or condition id becomes 0. A
                                    // non-numeric one throws a NumberFormatException, which the
                                    // catch turns into the error panel.
                                    var bean = WGWeather15DayBean()
                                    bean.time = it.predictDate
                                    // Each row's week-day text comes from YZDateUtils.getWeek
                                    // applied to predictDate.
                                    bean.weekDay = YZDateUtils.getWeek(it.predictDate)
                                    bean.weatherText1 = it.conditionDay
                                    bean.weatherText2 = it.conditionNight
                                    bean.tempDay =
                                        if (TextUtils.isEmpty(it.tempDay)) 0 else it.tempDay!!.toInt()
                                    bean.tempNight =
                                        if (TextUtils.isEmpty(it.tempNight)) 0 else it.tempNight!!.toInt()
                                    // The list keeps the daytime wind level and direction only.
                                    bean.windLevel = it.windLevelDay
                                    bean.windDirection = it.windDirDay
                                    bean.iconDay =
                                        if (TextUtils.isEmpty(it.conditionIdDay)) 0 else it.conditionIdDay!!.toInt()
                                    bean.iconNight =
                                        if (TextUtils.isEmpty(it.conditionIdNight)) 0 else it.conditionIdNight!!.toInt()
                                    // Type 2 marks the row as moji data for the adapter and the
                                    // chart.
                                    bean.type = 2
                                    weather15Day?.add(bean)
                                }
                                // Keeps the first six rows for the collapsed list. For example, 15
                                // rows give six here, and all 15 after setMore().
                                weather15DayList = ArrayList()
                                weather15Day?.forEach {
                                    if (weather15DayList!!.size < 6) {
                                        weather15DayList?.add(it)
                                    }
                                }
                                // setLB() then setLess() resets the section to list mode,
                                // collapsed, on every load, whatever mode the user had chosen
                                // before.
                                setLB()
                                setLess()
                            }
                            /////////////////////////////////////AIR
                            if (mojiAQI != null && !TextUtils.isEmpty(mojiAQI?.value)) {
                                // The badge text is the raw AQI string. Its background and text
                                // color come from the level text of the integer value, so a value
                                // such as "45.5" makes toInt throw into the catch.
                                view!!.findViewById<TextView>(R.id.tv_city_weather_air).visibility =
                                    View.VISIBLE
                                getCityWeatherAir(
                                    mojiAQI?.value!!,
                                    getAqiIndexBg(WeatherTools.getAirQualityText(mojiAQI!!.value!!.toInt())),
                                    getAqiIndexColor(WeatherTools.getAirQualityText(mojiAQI!!.value!!.toInt()))
                                )
                            } else {
                                view!!.findViewById<TextView>(R.id.tv_city_weather_air).visibility =
                                    View.GONE
                            }
                            // The headline prefers the content of the first alert and falls back
                            // to the current condition's tips.
                            if (it.mojiData?.alert != null && !it.mojiData?.alert!!.isEmpty()) {
                                getTs(it.mojiData?.alert!![0].content)
                            } else {
                                getTs(mojiData?.condition?.tips)
                            }
                            ////////////////////////24小时
                            if (it.mojiData?.hourly != null && !it.mojiData?.hourly!!.isEmpty()) {
                                // For each hour, WeatherTools.isDay with today's sunrise, sunset
                                // and the hour's updatetime picks the day or the night icon code.
                                // An empty code or temperature becomes 0. windDir!! throws into
                                // the catch when the direction is missing.
                                weather24h = ArrayList()
                                it.mojiData?.hourly!!.forEach { hourlyBean ->
                                    val bean = WGWeather24HBean()
                                    bean.time = hourlyBean.hour
                                    // The temperature stays a double here. get24HourWeather()
                                    // truncates it later.
                                    bean.tem = if (TextUtils.isEmpty(hourlyBean.temp)) 0.00 else hourlyBean.temp!!.toDouble()
                                    bean.weather = hourlyBean.condition
                                    bean.windLevel = hourlyBean.windlevel
                                    // The raw direction is converted through
                                    // WeatherTools.getWindDir before it is stored.
                                    bean.windDirection = WeatherTools.getWindDir(hourlyBean.windDir!!)
                                    bean.weatherIcon =
                                        if (WeatherTools.isDay(
                                                it.mojiData?.condition!!.sunRise,
                                                it.mojiData?.condition!!.sunSet,
                                                hourlyBean.updatetime,
                                                "yyyy-MM-dd HH:mm:ss"
                                            )
                                        )
                                            if (TextUtils.isEmpty(
                                                    hourlyBean.iconDay
                                                )
                                            ) 0 else hourlyBean.iconDay!!.toInt()
                                        else if (TextUtils.isEmpty(
                                                hourlyBean.iconNight
                                            )
                                        ) 0 else hourlyBean.iconNight!!.toInt()
                                    bean.type = 2
                                    weather24h!!.add(bean)
                                }
                                // Rebuilds the hour strip from the list just filled.
                                get24HourWeather()
                            }
                            /////////////日出日落
                            if (!TextUtils.isEmpty(it.mojiData?.condition?.sunRise)) sunRise(
                                YZDateUtils.dateToStr(
                                    YZDateUtils.strToDate(
                                        it.mojiData?.condition!!.sunRise,
                                        "yyyy-MM-dd HH:mm:ss"
                                    ), "HH:mm"
                                )
                            )
                            if (!TextUtils.isEmpty(it.mojiData?.condition?.sunSet)) sunSet(
                                YZDateUtils.dateToStr(
                                    YZDateUtils.strToDate(
                                        it.mojiData?.condition!!.sunSet,
                                        "yyyy-MM-dd HH:mm:ss"
                                    ), "HH:mm"
                                )
                            )
                            // A null temp is concatenated as text, so the view then reads "null°".
                            getTem(it.mojiData?.condition?.temp + "°")
                            // The large condition label shows the current condition text.
                            getWeatherText(it.mojiData?.condition?.condition)
                            // The update time is reformatted from yyyy-MM-dd HH:mm:ss to month,
                            // day and time, then suffixed with 发布. When it is empty, the label
                            // keeps its previous text.
                            if (!TextUtils.isEmpty(it.mojiData?.condition?.updatetime)) {
                                getWeatherMessageTime(
                                    "${YZDateUtils.dateToStr(
                                        YZDateUtils.strToDate(
                                            it.mojiData?.condition?.updatetime,
                                            "yyyy-MM-dd HH:mm:ss"
                                        ), "MM月dd日 HH:mm"
                                    )}发布"
                                )
                            }
                            ///////////////背景
                            if (!TextUtils.isEmpty(mojiData?.condition?.icon)) {
                                // Uses the same isDay check as the hourly icons, here for the
                                // current update time. Only some codes below choose between a day
                                // and a night background.
                                var isDay = WeatherTools.isDay(
                                    it.mojiData?.condition!!.sunRise,
                                    it.mojiData?.condition!!.sunSet,
                                    it.mojiData?.condition!!.updatetime,
                                    "yyyy-MM-dd HH:mm:ss"
                                )
                                // Maps the current moji condition code to the page background.
                                // Codes not listed keep the previous background. Codes 5, 6 and 14
                                // to 17 share one day/night pair, as do 7 to 10 and 19. Codes 18,
                                // 20, 29, 32, 35, 36, 45 and 46 share one fixed background.
                                when (mojiData?.condition?.icon!!.toInt()) {
                                    0 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558690)
                                        )
                                    }
                                    1 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558687)
                                        )
                                    }
                                    2 -> {
                                        if (isDay)
                                            view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                                resources.getDrawable(2131558695)
                                            )
                                        else {
                                            view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                                resources.getDrawable(2131558696)
                                            )
                                        }
                                    }
                                    3 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558688)
                                        )
                                    }
                                    4 -> {
                                        if (isDay)
                                            view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                                resources.getDrawable(2131558697)
                                            )
                                        else {
                                            view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                                resources.getDrawable(2131558699)
                                            )
                                        }
                                    }
                                    5, 6 -> {
                                        if (isDay)
                                            view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                                resources.getDrawable(2131558689)
                                            )
                                        else {
                                            view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                                resources.getDrawable(2131558693)
                                            )
                                        }
                                    }
                                    13 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558689)
                                        )
                                    }
                                    7, 8, 9, 10 -> {
                                        if (isDay)
                                            view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                                resources.getDrawable(2131558688)
                                            )
                                        else {
                                            view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                                resources.getDrawable(2131558692)
                                            )
                                        }
                                    }
                                    14, 15, 16, 17 -> {
                                        if (isDay)
                                            view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                                resources.getDrawable(2131558689)
                                            )
                                        else {
                                            view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                                resources.getDrawable(2131558693)
                                            )
                                        }
                                    }
                                    18, 20 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558698)
                                        )
                                    }
                                    19 -> {
                                        if (isDay)
                                            view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                                resources.getDrawable(2131558688)
                                            )
                                        else {
                                            view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                                resources.getDrawable(2131558692)
                                            )
                                        }
                                    }
                                    30 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558694)
                                        )
                                    }
                                    29, 32, 35, 36 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558698)
                                        )
                                    }
                                    33 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558692)
                                        )
                                    }
                                    34 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558693)
                                        )
                                    }
                                    31 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558691)
                                        )
                                    }
                                    45, 46 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558698)
                                        )
                                    }
                                }
                            }
                            ///天气指数
                            if (it.mojiData?.liveIndex != null && !it.mojiData?.liveIndex!!.isEmpty()) {
                                // liveIndex is a map of lists. Each non-empty list replaces
                                // liveIndexData and rebuilds the grid, so after the loop the grid
                                // shows the last non-empty list in the map's iteration order.
                                // Codes not matched below are skipped.
                                it.mojiData?.liveIndex!!.forEach { (t, u) ->
                                    if (!u.isEmpty()) {
                                        liveIndexData = ArrayList()
                                        u.forEach {
                                            when (it.code) {
                                                // Matched codes go through addMojiData() with an
                                                // icon id, which copies the bean's own name, status
                                                // and description.
                                                12 -> {
                                                    addMojiData(
                                                        it,
                                                        2131558543
                                                    )
                                                }
                                                5 -> {
                                                    addMojiData(
                                                        it,
                                                        2131558624
                                                    )
                                                }
                                                // Codes 32 and 18 add a fixed Chinese label instead
                                                // of the bean's name, with the bean's status and
                                                // description.
                                                32 -> {
                                                    liveIndexData?.add(
                                                        WGLiveIndexBean(
                                                            "过敏指数",
                                                            it.status,
                                                            2131558516,
                                                            it.desc
                                                        )
                                                    )
                                                }
                                                20 -> {
                                                    addMojiData(
                                                        it,
                                                        2131558554
                                                    )
                                                }
                                                26 -> {
                                                    addMojiData(
                                                        it,
                                                        2131558601
                                                    )
                                                }
                                                18 -> {
                                                    liveIndexData?.add(
                                                        WGLiveIndexBean(
                                                            "空气污染指数",
                                                            it.status,
                                                            2131558513,
                                                            it.desc
                                                        )
                                                    )
                                                }
                                                14 -> {
                                                    addMojiData(
                                                        it,
                                                        2131558629
                                                    )
                                                }
                                                21 -> {
                                                    addMojiData(
                                                        it,
                                                        2131558630
                                                    )
                                                }
                                            }
                                        }
                                        // Called once per non-empty list, each time with a new
                                        // adapter over the list just filled.
                                        getLiveIndex()
                                    }
                                }
                            }

                            // These panels run only if every step above succeeded. A null aqi or
                            // aqiForecast hides its section inside toAorLis() or to5dayLis(), but
                            // condition and forecast are dereferenced with !!, so a missing one
                            // throws into the catch.
                            toAorLis(it.mojiData!!.aqi)
                            to5dayLis(it.mojiData!!.aqiForecast)
                            // Summarises the whole forecast list as counts of cooling and rainy
                            // days.
                            load15DayTemp(it.mojiData!!.forecast)
                            // The almanac block follows the payload's update time, not the device
                            // clock.
                            loadCalendar(it.mojiData!!.condition!!.updatetime)
                            // The moon and sun view gets entry 1, the entry used as today
                            // throughout this branch.
                            loadMoonSun(it.mojiData!!.forecast!!.get(1))
                        }
                        "hf" -> {

                            // The hf branch stores its payload for the same later uses as the moji
                            // branch.
                            YLogUtils.e("HF天气数据空气质量" + it.hfData?.airquality?.toString())
                            if (it.hfData == null) return@Observer
                            hfData = it.hfData
                            hfAQI = hfData?.airquality
                            // The city-list summary for hf needs at least one current condition.
                            // Without one, the saved city keeps its previous icon and range.
                            if (it.hfData?.currentconditions != null && !it.hfData?.currentconditions?.isEmpty()!!
                            ) {
                                // Type 1 marks hf. Temperatures arrive in Fahrenheit and are
                                // converted with (F - 32) / 1.8, then truncated toward zero by
                                // toInt(). For example, 68 gives 20 and 30 gives -1. The range
                                // uses daily entry 0, joined by ～.
                                updateCityWeather(
                                    1,
                                    it.hfData?.currentconditions!![0]!!.weatherIcon,
                                    "${(((hfData!!.forecastsDaily?.dailyForecasts!![0].temperature?.minimum?.value!! - 32.00) / 1.8).toInt()).toString()}°～${(((hfData!!.forecastsDaily?.dailyForecasts!![0].temperature?.maximum?.value!! - 32.00) / 1.8).toInt()).toString()}°"
                                )
                            }
                            /////////////////////////////////////AIR
                            if (hfAQI != null) {
                                view!!.findViewById<TextView>(R.id.tv_city_weather_air).visibility =
                                    View.VISIBLE
                                // The index is shown as text, or as "null" when the index is
                                // missing. A missing index counts as 0 when the level background
                                // and color are chosen.
                                getCityWeatherAir(
                                    hfAQI?.index?.toString() ?: "null",
                                    getAqiIndexBg(WeatherTools.getAirQualityText(hfAQI?.index ?: 0)),
                                    getAqiIndexColor(WeatherTools.getAirQualityText(hfAQI?.index ?: 0))
                                )
                            } else {
                                view!!.findViewById<TextView>(R.id.tv_city_weather_air).visibility =
                                    View.GONE
                            }
                            // The headline uses the first area text of the first alert when that
                            // alert has areas. Otherwise it uses the daily forecast headline.
                            if (it.hfData?.alerts != null && !it.hfData?.alerts!!.isEmpty()) {
                                if (it.hfData!!.alerts!![0]!!.area == null || it.hfData!!.alerts!![0]!!.area!!.isEmpty()) {
                                    getTs(it.hfData?.forecastsDaily?.headline?.text)
                                } else
                                    getTs(it.hfData!!.alerts!![0]!!.area!!.get(0).text)
                            } else {
                                getTs(it.hfData?.forecastsDaily?.headline?.text)
                            }
                            // Hourly rows need a time, temperature, icon and wind speed. A missing
                            // temperature or speed makes !! throw into the catch.
                            if (it.hfData?.forecastsHourly != null && !it.hfData?.forecastsHourly!!.isEmpty()
                            ) {
                                weather24h = ArrayList()
                                it.hfData?.forecastsHourly!!.forEach {
                                    val bean = WGWeather24HBean()
                                    // hf times are ISO-8601 with an offset, so the XXX pattern is
                                    // needed. Only the hour is kept, unpadded like the moji hours,
                                    // as Today24HourView adds the leading 0. For example,
                                    // "2000-01-01T14:00:00+08:00" gives "14", 09:00 gives "9".
                                    bean.time = YZDateUtils.dateToStr(
                                        YZDateUtils.strToDate(
                                            it.dateTime,
                                            "yyyy-MM-dd'T'HH:mm:ssXXX"
                                        ), "H"
                                    )
                                    // Keeps the fractional Celsius value, for example 70.7°F gives
                                    // 21.5. Wind speed becomes a level through getWindLevel.
                                    bean.tem = (it.temperature?.value!!.minus(32.00) / 1.8)
                                    bean.weather = it.iconPhrase
                                    bean.windLevel =
                                        getWindLevel(it.wind?.speed?.value!!.toInt()).toString()
                                    bean.windDirection = it.wind?.direction?.localized
                                    // The hf icon number is stored as is. Type 1 marks the row as
                                    // hf data.
                                    bean.weatherIcon = it.weatherIcon
                                    bean.type = 1
                                    weather24h!!.add(bean)
                                }
                                get24HourWeather()
                            }
                            // In this branch daily entry 0 is today and entry 1 is tomorrow, so a
                            // list with one entry throws at index 1 into the catch.
                            if (it.hfData!!.forecastsDaily?.dailyForecasts != null && !it.hfData!!.forecastsDaily?.dailyForecasts!!.isEmpty()
                            ) {
                                sunRise(
                                    YZDateUtils.dateToStr(
                                        YZDateUtils.strToDate(
                                            it.hfData!!.forecastsDaily?.dailyForecasts!![0].sun?.rise,
                                            "yyyy-MM-dd'T'HH:mm:ssXXX"
                                        ), "HH:mm"
                                    )
                                )
                                sunSet(
                                    YZDateUtils.dateToStr(
                                        YZDateUtils.strToDate(
                                            it.hfData!!.forecastsDaily?.dailyForecasts!![0].sun?.set,
                                            "yyyy-MM-dd'T'HH:mm:ssXXX"
                                        ), "HH:mm"
                                    )
                                )
                                // The today and tomorrow cards use the daytime phrase and the
                                // daytime icon mapped through getHFWeatherIcon.
                                getTodayWeather(it.hfData!!.forecastsDaily?.dailyForecasts!![0].day?.iconPhrase)
                                getTomorrowWeather(it.hfData!!.forecastsDaily?.dailyForecasts!![1].day?.iconPhrase)
                                getTodayWeatherIcon(
                                    WeatherTools.getHFWeatherIcon(it.hfData!!.forecastsDaily?.dailyForecasts!![0].day?.icon!!)
                                )
                                getTomorrowWeatherIcon(
                                    WeatherTools.getHFWeatherIcon(
                                        it.hfData!!.forecastsDaily?.dailyForecasts!![1].day?.icon!!
                                    )
                                )
                                // Low and high are converted from Fahrenheit separately and shown
                                // as low°/high°. For example, 50 and 77 give "10°/25°".
                                getTodayTem(
                                    "${(hfData!!.forecastsDaily?.dailyForecasts!![0].temperature?.minimum?.value!!.minus(
                                        32.00
                                    ) / 1.8).toInt().toString()}°/${(hfData!!.forecastsDaily?.dailyForecasts!![0].temperature?.maximum?.value!!.minus(
                                        32.00
                                    ) / 1.8).toInt().toString()}°"
                                )
                                getTomorrowTem(
                                    "${(hfData!!.forecastsDaily?.dailyForecasts!![1].temperature?.minimum?.value!!.minus(
                                        32.00
                                    ) / 1.8).toInt().toString()}°/${(hfData!!.forecastsDaily?.dailyForecasts!![1].temperature?.maximum?.value!!.minus(
                                        32.00
                                    ) / 1.8).toInt().toString()}°"
                                )
                                // The 10-day list is built only when today's airAndPollen list is
                                // non-empty. Otherwise the list and the chart keep the rows of the
                                // previous load. Tomorrow and every later day must also have an
                                // airAndPollen entry, or indexing it throws into the catch.
                                if (it.hfData!!.forecastsDaily?.dailyForecasts!![0].airAndPollen != null &&
                                    !it.hfData!!.forecastsDaily?.dailyForecasts!![0].airAndPollen!!.isEmpty()
                                ) {
                                    getTodayAir(
                                        WeatherTools.getAqiIndexbg(
                                            it.hfData!!.forecastsDaily?.dailyForecasts!![0].airAndPollen!![0].value
                                        )
                                    )
                                    getTomorrowAir(
                                        WeatherTools.getAqiIndexbg(
                                            it.hfData!!.forecastsDaily?.dailyForecasts!![1].airAndPollen!!.get(
                                                0
                                            ).value
                                        )
                                    )
                                    // The list gets a 10-day title and holds every daily entry
                                    // that hf returned.
                                    weather15Day = ArrayList()
                                    view!!.findViewById<AppCompatTextView>(R.id.tv_15day_title).setText("10日预报")
                                    view!!.findViewById<TextView>(R.id.tv_15day_list_title)
                                        .setText("查看10天天气")
                                    it.hfData!!.forecastsDaily?.dailyForecasts!!.forEach {
                                        val bean = WGWeather15DayBean()
                                        bean.time = it.date
                                        bean.weekDay = YZDateUtils.getWeek(it.date)
                                        bean.weatherText1 = it.day?.iconPhrase
                                        bean.weatherText2 = it.night?.iconPhrase
                                        // The day value uses the maximum and the night value the
                                        // minimum, each converted to whole Celsius.
                                        bean.tempDay =
                                            ((it.temperature?.maximum?.value!!.minus(32.00)) / 1.8).toInt()
                                        bean.tempNight =
                                            ((it.temperature?.minimum?.value!!.minus(32.00)) / 1.8).toInt()
                                        // The wind level comes from the daytime speed, and a
                                        // missing speed throws through !!.
                                        bean.windLevel =
                                            getWindLevel(it.day?.wind?.speed?.value!!.toInt()).toString()
                                        bean.windDirection = it.day?.wind?.direction?.localized
                                        bean.iconDay = it.day?.icon!!
                                        bean.iconNight = it.night?.icon!!
                                        // Unlike moji rows, hf rows carry an air level text for
                                        // each day, taken from that day's first airAndPollen
                                        // value.
                                        bean.airLevel =
                                            WeatherTools.getAirQualityText(it.airAndPollen!![0].value)
                                        bean.type = 1
                                        weather15Day?.add(bean)
                                    }
                                    // The first six rows for the collapsed list, as in the moji
                                    // branch.
                                    weather15DayList = ArrayList()
                                    weather15Day?.forEach {
                                        if (weather15DayList!!.size < 6) {
                                            weather15DayList?.add(it)
                                        }
                                    }
                                    // Resets the section to list mode, collapsed, as the moji
                                    // branch does.
                                    setLB()
                                    setLess()
                                }
                            }

                            // The current temperature uses the metric value directly and is
                            // truncated, so 21.7 shows 21°. A missing value shows "null°".
                            if (it.hfData!!.currentconditions != null && !it.hfData!!.currentconditions!!.isEmpty()
                            ) {
                                getTem("${it.hfData!!.currentconditions!![0].temperature?.metric?.value?.toInt()}°")
                                getWeatherText(it.hfData!!.currentconditions!![0].weatherText)
                                // The observation time is parsed with the offset pattern and shown
                                // as month, day and time, suffixed with 发布.
                                getWeatherMessageTime("${YZDateUtils.dateToStr(
                                    YZDateUtils.strToDate(
                                        it.hfData!!.currentconditions!![0].localObservationDateTime,
                                        "yyyy-MM-dd'T'HH:mm:ssXXX"
                                    ), "MM月dd日 HH:mm"
                                )}发布")
                                // isDayTime matters only for icon 8 below. Every other listed icon
                                // has a single background.
                                var isDay = it.hfData!!.currentconditions!![0].isDayTime
                                // Maps the current hf icon to a page background. Unlisted icons
                                // keep the previous one, and several groups reuse the same
                                // drawable ids as the moji codes above.
                                when (it.hfData!!.currentconditions!![0].weatherIcon) {
                                    1, 2, 3, 30, 5 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558690)
                                        )
                                    }
                                    4, 6, 7 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558687)
                                        )
                                    }
                                    8 -> {
                                        if (isDay)
                                            view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                                resources.getDrawable(2131558695)
                                            )
                                        else {
                                            view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                                resources.getDrawable(2131558696)
                                            )
                                        }
                                    }
                                    39, 40 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558692)
                                        )
                                    }
                                    11, 31, 24, 25, 32 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558698)
                                        )
                                    }
                                    43, 44 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558693)
                                        )
                                    }
                                    15, 16, 17 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558697)
                                        )
                                    }
                                    41, 42 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558699)
                                        )
                                    }
                                    18, 26, 12, 13, 14 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558688)
                                        )
                                    }
                                    19, 20, 21, 22, 23, 29 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558689)
                                        )
                                    }
                                    33, 34, 37 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558694)
                                        )
                                    }
                                    35, 36, 38 -> {
                                        view!!.findViewById<LinearLayout>(R.id.ll_111).setBackgroundDrawable(
                                            resources.getDrawable(2131558691)
                                        )
                                    }
                                }
                            }
                            // Only the listed ids become grid rows, and addData() also drops rows
                            // that are not dated today, so the grid can end up empty.
                            if (it.hfData!!.indices != null && !it.hfData!!.indices!!.isEmpty()) {
                                liveIndexData = ArrayList()
                                it.hfData!!.indices!!.forEach {
                                    when (it.id) {
                                        -2 -> {
                                            addData(
                                                it,
                                                2131558583
                                            )
                                        }
                                        11 -> {
                                            addData(
                                                it,
                                                2131558619
                                            )
                                        }
                                        23 -> {
                                            addData(
                                                it,
                                                2131558518
                                            )
                                        }
                                        40 -> {
                                            addData(
                                                it,
                                                2131558618
                                            )
                                        }
                                        12 -> {
                                            addData(
                                                it,
                                                2131558622
                                            )
                                        }
                                        13 -> {
                                            addData(
                                                it,
                                                2131558570
                                            )
                                        }
                                        29 -> {
                                            addData(
                                                it,
                                                2131558601
                                            )
                                        }
                                        25 -> {
                                            addData(
                                                it,
                                                2131558543
                                            )
                                        }
                                    }
                                }
                                // Runs once for hf, after all indices have been filtered.
                                getLiveIndex()
                            }
                        }
                    }
                    isrefresh = true
                }
            } catch (exception: Exception) {
                // Unlike the Exception result, this path leaves the error panel's background and
                // image as they last were and sets only the text and the retry button.
                if (loadingDialog != null) loadingDialog!!.dismiss()
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
                view!!.findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_net_error).text = "服务异常，请稍后重试"
                view!!.findViewById<TextView>(R.id.tv_try_again).visibility = View.VISIBLE
            }
        })
    }

    // Adds the index only when it belongs to today's date
    private fun addData(bean: HFIndicesBean, iconRes: Int) {

        // Parses the index time with its offset and compares only the yyyy-MM-dd text of that time
        // and of the current Date(), both formatted by YZDateUtils. An index dated the day before
        // is dropped.
        val indexDate = YZDateUtils.strToDate(
            bean.getLocalDateTime(),
            "yyyy-MM-dd'T'HH:mm:ssXXX"
        )
        val indexDay = YZDateUtils.dateToStr(indexDate, "yyyy-MM-dd")
        val today = YZDateUtils.dateToStr(Date(), "yyyy-MM-dd")
        if (today == indexDay) {
            liveIndexData?.add(
                WGLiveIndexBean(
                    bean.getName(),
                    bean.getCategory(),
                    iconRes,
                    bean.getText()
                )
            )
        }
    }

    /**
     * Adds the row with no date check, unlike addData(). The moji status fills the slot that holds
     * the hf category.
     */
    private fun addMojiData(bean: MojiLiveIndexBean,iconRes:Int){
        liveIndexData?.add(WGLiveIndexBean(bean.getName(),bean.getStatus(),iconRes,bean.getDesc()))
    }

    /**
     * Turns the stored hourly rows into the view's models. Icons for both providers are mapped
     * through getMojiWeatherIcon, temperatures are truncated so 21.5 becomes 21, and windLevel
     * must be a non-null integer string or toInt throws. The scroll view is linked to the hour
     * view before the items are set.
     */
    private fun get24HourWeather() {
        val items: MutableList<WGWeatherHoursModel> = ArrayList()
        for (bean in weather24h!!) {
            val model = WGWeatherHoursModel()
            model.setWeather(bean.getWeather())
            model.setIcon(WeatherTools.getMojiWeatherIcon(bean.getWeatherIcon()))
            model.setTemperature(bean.getTem().toInt())
            model.setTempStamp(bean.getTime())
            model.setWindLevel(bean.getWindLevel()!!.toInt())
            items.add(model)
        }
        requireView().findViewById<IndexHorizontalScrollView>(R.id.indexHorizontalScrollView)
            .setToday24HourView(requireView().findViewById(R.id.today24Hour))
        requireView().findViewById<Today24HourView>(R.id.today24Hour).setHourItems(items)
    }

    /**
     * The background and text color arrive as resource ids from getAqiIndexBg and getAqiIndexColor
     * and are applied through ViewStyles.
     */
    private fun getCityWeatherAir(airText: String, backgroundRes: Int, textColorRes: Int) {
        requireView().findViewById<TextView>(R.id.tv_city_weather_air).text = airText
        ViewStyles.applyBackground(requireView().findViewById<TextView>(R.id.tv_city_weather_air), backgroundRes)
        ViewStyles.applyTextColor(requireView().findViewById<TextView>(R.id.tv_city_weather_air), textColorRes)
    }



    private fun getData(isLoading: Boolean? = false) {
        // isLoading is nullable but read with !!, so callers pass true or rely on the false
        // default. The dialog appears only on the visible page, and each call replaces the field
        // with a new dialog.
        if (isLoading!! && isVisibleToUser) {
            loadingDialog = WGLoadingDialog(requireActivity())
            loadingDialog!!.show()
        }
        // 构建请求头和参数
        val headers =  mutableMapOf<String, Any>(

            "Content-Type" to "application/x-www-form-urlencoded"
        )

        // The request is keyed by the address strings from getInstance. The response arrives later
        // through the observer set up in startObserve(), not as a return value.
        val params =  mutableMapOf<String, Any>(
            "province" to province,
            "city" to city,
            "area" to district
        )

        mViewModel.getWeatherInfo(headers,params)
    }

    /**
     * Builds a four-column grid with a new adapter on every call and gives it liveIndexData
     * itself.
     */
    private fun getLiveIndex() {
        requireView().findViewById<RecyclerView>(R.id.rcv_live_index).layoutManager =
            GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        val adapter = WGLiveIndexAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_live_index).adapter = adapter
        adapter.setNewInstance(liveIndexData)
        // The dialog title falls back from district to city to province. Both forecast fields are
        // passed, either may be null, and since neither is cleared both can be set after a switch
        // of provider.
        adapter.setOnItemClickListener { _, _, position ->
            val address = if (!TextUtils.isEmpty(district)) district
                else if (!TextUtils.isEmpty(city)) city
                else province;
            val data = liveIndexData?.get(position)
            val hfForecast = hfData?.getForecastsDaily()?.getDailyForecasts();
            val mojiForecast = mojiData?.getForecast()
            WGLiveIndexDialog(requireActivity(), address, data,hfForecast,mojiForecast).show()
        }
    }

    /**
     * Like the helpers that follow, this writes a single view of the page. A null text leaves the
     * view empty.
     */
    private fun getTem(text: String?) {
        requireView().findViewById<TextView>(R.id.tv_city_weather_tem).text = text;
    }

    /**
     * Colors today's air bar with a background id from WeatherTools.getAqiIndexbg. getTomorrowAir
     * does the same for tomorrow's bar.
     */
    private fun getTodayAir( resId: Int) {
        requireView().findViewById<View>(R.id.view_botn)
            .also { ViewStyles.applyBackground(it, resId) }
    }

    private fun getTodayTem(text: String) {
        requireView().findViewById<TextView>(R.id.tv_today_tem).text = text
    }

    private fun getTodayWeather(text: String?) {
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

    private fun getTomorrowWeather(weatherText: String?) {
        requireView().findViewById<TextView>(R.id.tv_tomorrow_weather).text = weatherText
    }

    private fun getTomorrowWeatherIcon(iconResId: Int) {
        requireView().findViewById<ImageView>(R.id.iv_tomorrow_weather).setImageResource(iconResId)
    }

    /**
     * Fills the scrolling headline with alert or tip text picked by the observer.
     */
    private fun getTs(ts: String?) {
        requireView().findViewById<MarqueeTextView>(R.id.tv_headline).text = ts;
    }

    private fun getWeatherMessageTime(message: String?) {
        requireView().findViewById<TextView>(R.id.tv_city_weather_message_time).text = message;

    }

    private fun getWeatherText(message: String?) {
        requireView().findViewById<TextView>(R.id.tv_city_weather_text).text = message;
    }



    /**
     * Chooses one of three states. With no network, it shows the network error with retry and a
     * toast. With no city, it shows the add-city prompt and hides retry. Otherwise it shows the
     * page and requests data. The network check comes first, so an offline page with no city shows
     * the network error.
     */
    private fun init(isLoading: Boolean? = false) {
        if (!isInternetAvailable()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.VISIBLE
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
            requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.GONE
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_try_again).visibility = View.VISIBLE
            getData(isLoading)
        }
    }

    // Stores the current navigation bar height and reports whether it changed
    private fun isReLayout ():Boolean{
        // Reads the saved height with -1 as the default. getNavigationBarHeight returns 0 or an
        // absolute value, never -1, so the first call on a device always saves and returns true.
        // For example, a saved 120 and a measured 0 save 0 and return true.
        val oldHeight = YZMmkvUtil.getInt("NavigationBarHeight",-1)
        val newHeight = getNavigationBarHeight(requireActivity())

        if (oldHeight != newHeight){
            YZMmkvUtil.setInt("NavigationBarHeight",newHeight)
            return true
        }else return false
    }

    /**
     * tempCount counts days at least 3 degrees colder by day than the day before. For example, 25,
     * 21, 20, 17 gives 2, from 25→21 and 20→17. rainCount counts days whose day condition contains
     * 雨. An empty tempDay or a null conditionDay throws, and the observer's catch handles it.
     */
    private fun load15DayTemp(list: List<MojiForecastBean>) {
        var tempCount = 0
        var rainCount = 0
        var previousDay: MojiForecastBean? = null
        // Counts forward over the input order. Each day is compared with the one before it.
        list.forEach {
            if (previousDay != null) {
                if (previousDay!!.tempDay!!.toInt() - it.tempDay!!.toInt() >= 3) {
                    tempCount++
                }
            }
            if (it.conditionDay!!.contains("雨")) {
                rainCount++
            }
            previousDay = it
        }
        // Both counts cover every entry passed in, including any before today.
        requireView().findViewById<TextView>(R.id.tv_temp_jiang).text = tempCount.toString() + "天降温"
        requireView().findViewById<TextView>(R.id.tv_rain_jiang).text = rainCount.toString() + "天有雨"
    }

    /**
     * An empty update time hides the lunar block and stops. Otherwise the solar date, lunar date
     * and almanac lists all come from this one time.
     */
    private fun loadCalendar(updateTime: String?) {
        if (updateTime.isNullOrEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.ll_lunarDay).visibility = (View.GONE)
            return
        }
        val date = YZDateUtils.strToDate(updateTime, "yyyy-MM-dd HH:mm:ss")
        // dateArray[0] is passed first to solarToLunar, and dateArray[1] and [2] are shown as
        // month and day text.
        val dateArray = YZDateUtils.getCurrentDate(date)
        val lunarArray = LunarUtil.solarToLunar(dateArray[0], dateArray[1], dateArray[2])
        // Stops without writing the almanac if the lunar text view is not found.
        requireView().findViewById<TextView>(R.id.tv_lunarDay) ?: return
        // The lunar text joins the first two parts that solarToLunar returns.
        requireView().findViewById<TextView>(R.id.tv_lunarDay).text = lunarArray[0] + lunarArray[1]
        requireView().findViewById<TextView>(R.id.tv_update_time).text =
            dateArray[1].toString() + "月" + dateArray[2].toString() + "日 " + YZDateUtils.getWeekDay(
                updateTime
            )
        // Builds the almanac lists from the same update time, parsed again with the same pattern.
        val lunarCalendar =
            LunarCalendar.fromDate(YZDateUtils.strToDate(updateTime, "yyyy-MM-dd HH:mm:ss"))
        val yiList = lunarCalendar.yi
        val jiList = lunarCalendar.ji
        var yiText = ""
        var jiText = ""
        // Keeps items at positions 0 to 2, joined by spaces, so [a, b, c, d] gives "a b c". A null
        // or empty list shows 无. indexOf finds the first match, so a later repeat of one of the
        // first three items is appended again.
        if (yiList != null && yiList.isNotEmpty()) {
            yiList.forEach {
                if (yiList.indexOf(it) <= 2) {
                    yiText = if (yiText.isEmpty()) {
                        it
                    } else {
                        "$yiText $it"
                    }
                }
            }
            requireView().findViewById<TextView>(R.id.tv_dayyi).text = yiText
        } else {
            requireView().findViewById<TextView>(R.id.tv_dayyi).text = "无"
        }
        // The ji list follows the same three-item rule and the same 无 fallback.
        if (jiList != null && jiList.isNotEmpty()) {
            jiList.forEach {
                if (jiList.indexOf(it) <= 2) {
                    jiText = if (jiText.isNotEmpty()) {
                        "$jiText $it"
                    } else {
                        it
                    }
                }
            }
            requireView().findViewById<TextView>(R.id.tv_dayji).text = jiText
        } else {
            requireView().findViewById<TextView>(R.id.tv_dayji).text = "无"
        }
    }

    /**
     * The view receives a full forecast entry and reads whatever moon and sun fields it needs.
     */
    private fun loadMoonSun(moji15Bean: MojiForecastBean) {
        requireView().findViewById<TodayMoonSunView>(R.id.todayMoonSunView).setMoonSun(moji15Bean)
    }

    /**
     * Always hides the tab strip, the pager and the rl_zx block, whichever caller or event runs
     * it.
     */
    private fun showOrHide() {
        requireView().findViewById<TabLayout>(R.id.magic_indicator).visibility = (View.GONE)
        requireView().findViewById<ViewPager>(R.id.view_pager).visibility = (View.GONE)
        requireView().findViewById<RelativeLayout>(R.id.rl_zx).visibility = (View.GONE)
    }

    /**
     * Uses a five-column grid. A null or empty list hides the whole section.
     */
    private fun to5dayLis(aqiList: List<MojiAqiForecastBean>?) {
        if (aqiList.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_day_quality).visibility = View.GONE
            return
        }
        requireView().findViewById<LinearLayout>(R.id.ll_day_quality).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rcv_day_quality).layoutManager =
            GridLayoutManager(requireContext(), 5)
        val adapter = WGAqi5DayAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_day_quality).adapter = adapter
        // Longer lists show only their first five entries through a subList view, so seven entries
        // show entries 0 to 4.
        if (aqiList.size > 5) {
            adapter.setNewInstance((aqiList as MutableList<MojiAqiForecastBean>).subList(0, 5))
        } else {
            adapter.setNewInstance(aqiList as MutableList<MojiAqiForecastBean>)
        }
    }

    /**
     * Only the moji branch calls this, so the pollutant panel shows moji data. A null bean hides
     * the panel.
     */
    private fun toAorLis(mojiAqiBean: MojiAqiBean?) {
        if (mojiAqiBean == null) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_ari).visibility = View.GONE
            return
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cl_ari).visibility = View.VISIBLE
        }
        // Six pollutants are added in a fixed order. Each concentration string is parsed as a
        // double and truncated, so "35.6" becomes 35, and an empty string becomes 0. The same
        // number goes to the matching WeatherTools status function.
        mData.clear()
        mData.add(
            WGQualityParameterBean(
                "PM2.5",
                "细颗粒物",
                if (TextUtils.isEmpty(mojiAqiBean.pm25C)) 0 else mojiAqiBean.pm25C!!.toDouble()
                    .toInt(),
                WeatherTools.getPM2_5Status(
                    if (TextUtils.isEmpty(mojiAqiBean.pm25C)) 0 else mojiAqiBean.pm25C!!.toDouble()
                        .toInt()
                )
            )
        )
        mData.add(
            WGQualityParameterBean(
                "PM10",
                "粗颗粒物",
                if (TextUtils.isEmpty(mojiAqiBean.pm10C)) 0 else mojiAqiBean.pm10C!!.toDouble()
                    .toInt(),
                WeatherTools.getPM10Status(
                    if (TextUtils.isEmpty(mojiAqiBean.pm10C)) 0 else mojiAqiBean.pm10C!!.toDouble()
                        .toInt()
                )
            )
        )
        mData.add(
            WGQualityParameterBean(
                "SO2",
                "二氧化硫",
                if (TextUtils.isEmpty(mojiAqiBean.so2C)) 0 else mojiAqiBean.so2C!!.toDouble()
                    .toInt(),
                WeatherTools.getSo2Status(
                    if (TextUtils.isEmpty(mojiAqiBean.so2C)) 0 else mojiAqiBean.so2C!!.toDouble()
                        .toInt()
                )
            )
        )
        mData.add(
            WGQualityParameterBean(
                "NO2",
                "二氧化氮",
                if (TextUtils.isEmpty(mojiAqiBean.no2C)) 0 else mojiAqiBean.no2C!!.toDouble()
                    .toInt(),
                WeatherTools.getNo2Status(
                    if (TextUtils.isEmpty(mojiAqiBean.no2C)) 0 else mojiAqiBean.no2C!!.toDouble()
                        .toInt()
                )
            )
        )
        mData.add(
            WGQualityParameterBean(
                "O3",
                "臭氧",
                if (TextUtils.isEmpty(mojiAqiBean.o3C)) 0 else mojiAqiBean.o3C!!.toDouble().toInt(),
                WeatherTools.getO3Status(
                    if (TextUtils.isEmpty(mojiAqiBean.o3C)) 0 else mojiAqiBean.o3C!!.toDouble()
                        .toInt()
                )
            )
        )
        mData.add(
            WGQualityParameterBean(
                "CO",
                "一氧化碳",
                if (TextUtils.isEmpty(mojiAqiBean.coC)) 0 else mojiAqiBean.coC!!.toDouble().toInt(),
                WeatherTools.getCOStatus(
                    if (TextUtils.isEmpty(mojiAqiBean.coC)) 0 else mojiAqiBean.coC!!.toDouble()
                        .toInt()
                )
            )
        )
        requireView().findViewById<TodayAriView>(R.id.todayAriView).setData(mData)
    }

    /**
     * The fields are written only when a bean is present, and the bean is then saved with
     * locationType set to false.
     */
    private fun updateCityWeather(weatherType: Int, weatherIcon: Int, weatherRang: String?) {
        // Callers pass 2 for moji or 1 for hf, the current icon code and the range text. With no
        // bean, the ?. calls skip the writes.
        addressManagerBean?.type = weatherType
        addressManagerBean?.iconId = weatherIcon
        addressManagerBean?.weatherRange = weatherRang
        // The bean is changed in place before it is saved, so any code holding the same bean sees
        // the new values.
        addressManagerBean?.let {
            YZCityUtils.updateCityBean(it, false)
        }
    }


    /**
     * Returns 0 when the context is not an Activity. In landscape the result is the gap between
     * the real screen width and the content view's width. In portrait it is the gap between the
     * real height and the bottom of the visible window frame, so 2400 and 2280 give 120.
     */
    fun getNavigationBarHeight(context: Context): Int {
        if (context !is Activity) {
            return 0
        }
        //获取屏幕尺寸
        val display = context.window.windowManager.defaultDisplay
        val realSize = Point()
        display.getRealSize(realSize)
        //获取内容显示窗口的尺寸
        val decorView = context.window.decorView
        val resources = context.resources

        //配置
        val configuration = resources.configuration
        // The content view must already be laid out. Before layout its width is 0 and the whole
        // screen width is returned.
        if (Configuration.ORIENTATION_LANDSCAPE == configuration.orientation) {
            //横屏
            val contentView = decorView.findViewById<View>(android.R.id.content)
            return Math.abs(realSize.x - contentView.width)
        } else {
            //竖屏
            val rect = Rect()
            decorView.getWindowVisibleDisplayFrame(rect)
            return Math.abs(rect.bottom - realSize.y)
        }
    }

    /**
     * List mode highlights tv_list, hides the chart and shows the list with its expand control. It
     * leaves the list's contents unchanged.
     */
    fun setLB() {
        requireView().findViewById<AppCompatTextView>(R.id.tv_trend).setTextColor(resources.getColor(2131099717))
        requireView().findViewById<AppCompatTextView>(R.id.tv_trend).setBackgroundResource(0)
        requireView().findViewById<AppCompatTextView>(R.id.tv_list).setTextColor(Color.parseColor("#ffffff"))
        requireView().findViewById<AppCompatTextView>(R.id.tv_list).setBackgroundResource(2131230936)

        requireView().findViewById<Weather15DayView>(R.id.weather15DayView).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rv15Day).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_home_15day_more).visibility = View.VISIBLE
    }

    /**
     * Chart mode highlights tv_trend, hides the list and its expand control, and shows the chart.
     * The chart gets its data only here, and the observer calls setLB() after each load, so a
     * reload always returns to list mode.
     */
    fun setQS() {
        requireView().findViewById<AppCompatTextView>(R.id.tv_trend).setTextColor(Color.parseColor("#ffffff"))
        requireView().findViewById<AppCompatTextView>(R.id.tv_trend).setBackgroundResource(2131230936)
        requireView().findViewById<AppCompatTextView>(R.id.tv_list).setTextColor(resources.getColor(2131099717))
        requireView().findViewById<AppCompatTextView>(R.id.tv_list).setBackgroundResource(0)
        // The chart gets every row, not the collapsed six. A null list is passed as is before the
        // first load.
        requireView().findViewById<Weather15DayView>(R.id.weather15DayView).setList(weather15Day)
        requireView().findViewById<Weather15DayView>(R.id.weather15DayView)
            .setColors(Color.parseColor("#FF6060"), Color.parseColor("#52BAFF"))
        YZCommonUtils.solveScrollConflict(
            requireView().findViewById<Weather15DayView>(R.id.weather15DayView),
            requireView().findViewById<RecyclerView>(R.id.rv15Day)
        )
        requireView().findViewById<Weather15DayView>(R.id.weather15DayView).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rv15Day).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_home_15day_more).visibility = View.GONE
    }

    /**
     * Expands to every day and swaps the arrows. It relies on the adapter created in initView().
     */
    fun setMore() {
        weather15dayAdapter!!.setNewInstance(weather15Day)
        requireView().findViewById<ImageView>(R.id.iv_15day_up).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_15day_down).visibility = View.GONE
    }

    /**
     * Collapses to the first six days and swaps the arrows back. Before the first load the list is
     * null.
     */
    fun setLess() {
        weather15dayAdapter!!.setNewInstance(weather15DayList)
        requireView().findViewById<ImageView>(R.id.iv_15day_up).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_15day_down).visibility = View.VISIBLE
    }

    private fun sunRise(date: String) {}
    private fun sunSet(date: String) {}
}
