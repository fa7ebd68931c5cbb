package com.rs.weather.microcosmic.ui.home

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.adapter.WGAqi5DayAdapter
import com.rs.weather.microcosmic.bean.WGAdressManagerBean
import com.rs.weather.microcosmic.bean.WGQualityParameterBean
import com.rs.weather.microcosmic.bean.WGWeather.MojiAqiBean
import com.rs.weather.microcosmic.bean.WGWeather.MojiAqiForecastBean
import com.rs.weather.microcosmic.bean.WGWeather.MojiForecastBean
import com.rs.weather.microcosmic.ui.base.WGBaseVMFragment
import com.rs.weather.microcosmic.util.LunarUtil
import com.rs.weather.microcosmic.util.WeatherTools
import com.rs.weather.microcosmic.util.YZCityUtils
import com.rs.weather.microcosmic.util.YZDateUtils
import com.rs.weather.microcosmic.view.TodayAriView
import com.rs.weather.microcosmic.view.TodayMoonSunView
import com.rs.weather.microcosmic.vm.WeatherViewModelYZ
import lunar.calendar.almanac.LunarCalendar

// Part of the home city weather fragment: it loads the 15-day temperature summary,
// the calendar and almanac text, the moon and sun view, the air quality list and
// a navigation bar height helper.
class WGHomeCityWeatherFragment : WGBaseVMFragment<WeatherViewModelYZ>() {

    var addressManagerBean: WGAdressManagerBean? = null

    var isrefresh: Boolean = false
    val mData: ArrayList<WGQualityParameterBean> = ArrayList()

    private fun load15DayTemp(list: List<MojiForecastBean>) {
        var tempCount = 0
        var rainCount = 0
        val mALl = java.util.ArrayList<MojiForecastBean>()
        mALl.addAll(list)
        mALl.reverse()
        var topBean: MojiForecastBean? = null
        // Counts forward over the input order; the reversed copy mALl is never read here. Each day
        // is compared with the one before it.
        list.forEach {
            if (topBean != null) {
                // A drop of at least 3 degrees from the previous day counts as a cooling day, e.g.
                // 20 then 17 counts, 20 then 18 does not. A null or non-numeric tempDay throws.
                if (topBean!!.tempDay!!.toInt() - it.tempDay!!.toInt() >= 3) {
                    tempCount++
                }
            }
            // Any day whose daytime condition text contains the rain character counts once,
            // whatever the day's temperature.
            if (it.conditionDay!!.contains("雨")) {
                rainCount++
            }
            topBean = it
        }
        requireView().findViewById<TextView>(R.id.tv_temp_jiang).text = tempCount.toString() + "天降温"
        requireView().findViewById<TextView>(R.id.tv_rain_jiang).text = rainCount.toString() + "天有雨"
    }

    private fun loadCalendar(updateTime: String?) {
        if (updateTime.isNullOrEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.ll_lunarDay).visibility = (View.GONE)
            return
        }
        val date = YZDateUtils.strToDate(updateTime, "yyyy-MM-dd HH:mm:ss")
        // dateArray holds year, month and day, in that order, as the solar to lunar call and the
        // month and day text expect.
        val dateArray = YZDateUtils.getCurrentDate(date)
        val lunarArray = LunarUtil.solarToLunar(dateArray[0], dateArray[1], dateArray[2])
        // Stops quietly when the layout has no lunar day view, before any text is set on it.
        requireView().findViewById<TextView>(R.id.tv_lunarDay) ?: return
        requireView().findViewById<TextView>(R.id.tv_lunarDay).text = lunarArray[0] + lunarArray[1]
        requireView().findViewById<TextView>(R.id.tv_update_time).text =
            dateArray[1].toString() + "月" + dateArray[2].toString() + "日 " + YZDateUtils.getWeekDay(
                updateTime
            )
        val lunarCalendar =
            LunarCalendar.fromDate(YZDateUtils.strToDate(updateTime, "yyyy-MM-dd HH:mm:ss"))
        val yiList = lunarCalendar.yi
        val jiList = lunarCalendar.ji
        var yiText = ""
        var jiText = ""
        if (yiList != null && yiList.isNotEmpty()) {
            yiList.forEach {
                // indexOf returns the first match, so only the first three entries are kept. A
                // repeated entry within those three is added again, and a repeat of an earlier
                // entry after them is also added.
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

    private fun loadMoonSun(moji15Bean: MojiForecastBean) {
        requireView().findViewById<TodayMoonSunView>(R.id.todayMoonSunView).setMoonSun(moji15Bean)
    }

    /**
     * Hides the tab strip, its pager and the rl_zx block together.
     */
    private fun showOrHide() {
        requireView().findViewById<TabLayout>(R.id.magic_indicator).visibility = (View.GONE)
        requireView().findViewById<ViewPager>(R.id.view_pager).visibility = (View.GONE)
        requireView().findViewById<RelativeLayout>(R.id.rl_zx).visibility = (View.GONE)
    }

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
        // The grid has 5 columns, so at most five forecast days are shown. subList is a view over
        // the caller's list, not a copy.
        if (aqiList.size > 5) {
            // The cast needs the passed list to be a MutableList at runtime; a read-only list type
            // would fail here.
            adapter.setNewInstance((aqiList as MutableList<MojiAqiForecastBean>).subList(0, 5))
        } else {
            adapter.setNewInstance(aqiList as MutableList<MojiAqiForecastBean>)
        }
    }

    private fun toAorLis(mojiAqiBean: MojiAqiBean?) {
        if (mojiAqiBean == null) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_ari).visibility = View.GONE
            return
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cl_ari).visibility = View.VISIBLE
        }
        // Cleared first so repeated calls replace the six pollutant rows rather than adding to
        // them.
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
     * The fields are written only when a bean is present, and the bean is then saved with isUpdate
     * set to false.
     */
    private fun updateCityWeather(weatherType: Int, weatherIcon: Int, weatherRang: String?) {
        addressManagerBean?.type = weatherType
        addressManagerBean?.iconId = weatherIcon
        addressManagerBean?.weatherRange = weatherRang
        addressManagerBean?.let {
            YZCityUtils.updateCityBean(it, isUpdate = false)
        }
    }


    /**
     * Returns 0 for any context that is not an Activity, since the window is needed to measure.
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
        if (Configuration.ORIENTATION_LANDSCAPE == configuration.orientation) {
            //横屏
            val contentView = decorView.findViewById<View>(android.R.id.content)
            // In landscape the bar is taken to sit at the side, so its size is the gap between the
            // full screen width and the content width, e.g. 2340 minus 2214 gives 126.
            return Math.abs(realSize.x - contentView.width)
        } else {
            //竖屏
            val rect = Rect()
            decorView.getWindowVisibleDisplayFrame(rect)
            // In portrait the bar is taken to sit below the visible frame, e.g. a real height of
            // 2340 with a frame bottom of 2214 gives 126. abs keeps the result non-negative.
            return Math.abs(rect.bottom - realSize.y)
        }
    }
}
