package com.rs.weather.microcosmic.ui.home

import android.graphics.Color
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.adapter.WGWeather15DayAdapter
import com.rs.weather.microcosmic.bean.WGAdressManagerBean
import com.rs.weather.microcosmic.bean.WGMessageEvent
import com.rs.weather.microcosmic.bean.WGWeather.HFAirqualityBean
import com.rs.weather.microcosmic.bean.WGWeather.HFDataBean
import com.rs.weather.microcosmic.bean.WGWeather.MojiAqiBean
import com.rs.weather.microcosmic.bean.WGWeather.MojiDataBean
import com.rs.weather.microcosmic.bean.WGWeather15DayBean
import com.rs.weather.microcosmic.dialog.WGLoadingDialog
import com.rs.weather.microcosmic.ui.air.WGAirQualityActivity
import com.rs.weather.microcosmic.ui.base.WGBaseVMFragment
import com.rs.weather.microcosmic.util.YZCommonUtils
import com.rs.weather.microcosmic.util.YZRxUtils
import com.rs.weather.microcosmic.util.YZScreenUtil
import com.rs.weather.microcosmic.util.YZStatusBarUtil
import com.rs.weather.microcosmic.view.JudgeNestedScrollView
import com.rs.weather.microcosmic.view.Weather15DayView
import com.rs.weather.microcosmic.vm.WeatherViewModelYZ
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WGHomeCityWeatherFragment : WGBaseVMFragment<WeatherViewModelYZ>() {
    private var isVisibleToUser = false
    private var addressManagerBean: WGAdressManagerBean? = null
    var isrefresh = false
    var isInitView = false
    private var mojiData: MojiDataBean? = null
    private var mojiAQI: MojiAqiBean? = null
    private var hfData: HFDataBean? = null
    private var hfAQI: HFAirqualityBean? = null
    var toolBarPositionY = 0
    private var weather15Day: MutableList<WGWeather15DayBean>? = null
    private var weather15DayList: MutableList<WGWeather15DayBean>? = null
    var weather15dayAdapter: WGWeather15DayAdapter? = null
    private var WGLoadingDialog: WGLoadingDialog? = null

    override fun initData() {
        init(true)
    }

    /**
     * This keeps its own copy of the visibility hint, because the value passed in is only known
     * during this callback.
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

        isInitView = true

        // The guard keeps a re-created view from registering twice, which EventBus would reject.
        // It pairs with the unregister in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        YZStatusBarUtil.setPaddingSmart(activity!!, requireView().findViewById<Toolbar>(R.id.rl_info_top_bar))

        // Each click reports an analytics event and then opens the air quality page. It passes
        // whichever of the two sources' values are present, so some of them may be null.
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

        weather15dayAdapter = WGWeather15DayAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv15Day).layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv15Day).adapter = weather15dayAdapter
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

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {

                    // A pull-to-refresh calls init() with no argument, unlike the first load and
                    // the retry button, which both pass true.
                    init()

                    // The refresh spinner is closed after a fixed two seconds, whether or not the
                    // reload has finished.
                    Handler().postDelayed({ refreshLayout.finishRefresh() }, 2000)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {

                }
            })
        requireView().findViewById<TextView>(R.id.tv_try_again).setOnClickListener { init(true) }

        showOrHide()


        requireView().findViewById<ImageView>(R.id.iv_info_back).setOnClickListener {
            (parentFragment as WGHomeFragment).change(YZScreenUtil.dp2px(170f), 0)
            requireView().findViewById<JudgeNestedScrollView>(R.id.nestedScrollView).fullScroll(View.FOCUS_UP)
            (parentFragment as WGHomeFragment).hidden(false)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        WGLoadingDialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here, not in onDestroy, stops events from reaching handlers that call
        // requireView() after the view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Events are delivered on the main thread because every branch touches views. Any login value
     * not listed is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(s: WGMessageEvent) {
        when (s.login) {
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
                val fragment = parentFragment as WGHomeFragment
                // Every page of the home screen receives this event, so only the page whose city
                // matches the event code scrolls back up. It throws if the address bean was never
                // set.
                if (s.code == addressManagerBean!!.cityId) {
                    fragment.setTrans()
                    // The scroll is posted so it runs after the pending layout pass; scrolling
                    // right away could act on stale content height.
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
     * The loading dialog is dismissed when the page pauses, so it does not stay over another
     * screen. onDestroy dismisses it again in case the page was never paused.
     */
    override fun onPause() {
        super.onPause()
        if (WGLoadingDialog != null){
            if (WGLoadingDialog!!.isShowing){
                WGLoadingDialog!!.dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * This switches to list mode: the list tab is highlighted, the chart is hidden, and the list
     * and its expand row are shown.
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
     * This switches to trend mode: the chart gets the full 15-day data and two line colours, and
     * the list and expand row are hidden.
     */
    fun setQS() {
        requireView().findViewById<AppCompatTextView>(R.id.tv_trend).setTextColor(Color.parseColor("#ffffff"))
        requireView().findViewById<AppCompatTextView>(R.id.tv_trend).setBackgroundResource(2131230936)
        requireView().findViewById<AppCompatTextView>(R.id.tv_list).setTextColor(resources.getColor(2131099717))
        requireView().findViewById<AppCompatTextView>(R.id.tv_list).setBackgroundResource(0)
        requireView().findViewById<Weather15DayView>(R.id.weather15DayView).setList(weather15Day)
        requireView().findViewById<Weather15DayView>(R.id.weather15DayView)
            .setColors(Color.parseColor("#FF6060"), Color.parseColor("#52BAFF"))
        // The scroll-conflict handling is set up between the chart and the list before the chart
        // is made visible.
        YZCommonUtils.solveScrollConflict(
            requireView().findViewById<Weather15DayView>(R.id.weather15DayView),
            requireView().findViewById<RecyclerView>(R.id.rv15Day)
        )
        requireView().findViewById<Weather15DayView>(R.id.weather15DayView).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rv15Day).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_home_15day_more).visibility = View.GONE
    }

    /**
     * The adapter exists only after initView has run; before that, the !! throws. This shows the
     * full weather15Day list and swaps the down arrow for the up arrow.
     */
    fun setMore() {
        weather15dayAdapter!!.setNewInstance(weather15Day)
        requireView().findViewById<ImageView>(R.id.iv_15day_up).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_15day_down).visibility = View.GONE
    }

    /**
     * This restores the shorter weather15DayList and swaps the arrows back.
     */
    fun setLess() {
        weather15dayAdapter!!.setNewInstance(weather15DayList)
        requireView().findViewById<ImageView>(R.id.iv_15day_up).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_15day_down).visibility = View.VISIBLE
    }
}
