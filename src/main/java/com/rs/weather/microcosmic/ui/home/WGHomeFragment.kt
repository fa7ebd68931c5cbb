/*
 * Shows one weather page per selected city in a swipeable pager, under a toolbar whose header
 * names the city on screen. The city list is read from YZCityUtils.getSelectCitys() into citys,
 * and the inner adapter reads that field for its page count and pages. Each path that changes the
 * list reloads it, calls notifyDataSetChanged, then resets the current page, the header text and
 * the indicator. Changes come from EventBus messages handled on the main thread, from the location
 * observer that initView starts, and from onHiddenChanged once a "city_location" message has set
 * locationFlag. initView must run first, because it creates the adapter and registers the fragment
 * with EventBus.
 */
package com.rs.weather.microcosmic.ui.home

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.app.WGApplication
import com.rs.weather.microcosmic.bean.WGAdressManagerBean
import com.rs.weather.microcosmic.bean.WGMessageEvent
import com.rs.weather.microcosmic.ui.adress.WGCityManagerActivity
import com.rs.weather.microcosmic.ui.base.WGBaseFragment
import com.rs.weather.microcosmic.util.YZCityUtils
import com.rs.weather.microcosmic.util.YZLocationUtils
import com.rs.weather.microcosmic.util.YZRxUtils
import com.rs.weather.microcosmic.util.YZStatusBarUtil
import com.rs.weather.microcosmic.view.CustomViewPager
import me.relex.circleindicator.CircleIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.Observable
import java.util.Observer

class WGHomeFragment : WGBaseFragment() {
    /**
     * Index of the page last reported by onPageSelected; toCityManager uses it only while it is
     * below the current list size.
     */
    private var mPosition: Int = 0
    /**
     * Set by a "city_location" message and consumed by onHiddenChanged, so the reload waits until
     * the fragment is shown again.
     */
    private var locationFlag = false
    private var citys: List<WGAdressManagerBean>? = null
    private lateinit var viewpagerAdapter: MyViewPagerAdapter
    /**
     * The color resource with its alpha byte cleared by the 0x00ffffff mask, so change() can OR
     * its own alpha into the top 8 bits; it reads the application context when the fragment is
     * constructed.
     */
    var color = ContextCompat.getColor(
        WGApplication.contextHolder.getContextDelegate().applicationContext,
        2131099739
    ).and(0x00ffffff)

    override fun setLayoutResId(): Int {
        return 2131492957
    }

    override fun initData() {
    }

    /**
     * Handles three actions on the main thread, so it may touch views directly; any other action
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WGMessageEvent) {
        when (event.action){
            "city_location"->{

                Log.i("HomeFragment", "===city_location")
                // Only records the flag here; the page rebuild happens in onHiddenChanged.
                locationFlag = true
            }
            "city_select_change"->{
                Log.i("HomeFragment", "===city_select_change")
                citys = YZCityUtils.getSelectCitys()
                // citys is reassigned before notifyDataSetChanged because the adapter reads the
                // field when it recounts pages.
                viewpagerAdapter.notifyDataSetChanged()
                // Keeps one page on each side of the current one alive.
                view!!.findViewById<CustomViewPager>(R.id.viewpager).offscreenPageLimit = 1
                view!!.findViewById<CustomViewPager>(R.id.viewpager).setCurrentItem(0)

                // Header text falls back from district to city to province; with no city left the
                // page shows the no-city panel and the app name, as initView does.
                if (citys!!.isEmpty()) {
                    view!!.findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.VISIBLE
                    view!!.findViewById<AppCompatTextView>(R.id.tvHeadAddress).text = getString(R.string.app_name)
                } else view!!.findViewById<AppCompatTextView>(R.id.tvHeadAddress).text = if (!TextUtils.isEmpty(citys!![0].district)) {
                    citys!![0].district
                } else if (!TextUtils.isEmpty(citys!![0].city)) {
                    citys!![0].city
                } else {
                    citys!![0].province ?: ""
                }

                setIndicatorVisibility()
            }
            "city_select"->{

                // Jumps without animation to the page whose cityId equals event.code; each match
                // calls setCurrentItem again.
                val code = event.code
                Log.i("HomeFragment", "===$code")
                citys = YZCityUtils.getSelectCitys()
                viewpagerAdapter.notifyDataSetChanged()
                view!!.findViewById<CustomViewPager>(R.id.viewpager).offscreenPageLimit = 1
                var index = 0
                citys!!.forEach {
                    if (it.cityId == code) {
                        index = citys!!.indexOf(it)
                        view!!.findViewById<CustomViewPager>(R.id.viewpager).setCurrentItem(index, false)
                        view!!.findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(2131099905))
                        Log.i("HomeFragment", "===to${citys!!.indexOf(it)}")

                    }
                }
                // index stays 0 when no cityId matches, so the header then names the first city
                // while the pager stays where the reload left it.
                view!!.findViewById<AppCompatTextView>(R.id.tvHeadAddress).text = if (!TextUtils.isEmpty(citys!![index].district)) {
                    citys!![index].district
                } else if (!TextUtils.isEmpty(citys!![index].city)) {
                    citys!![index].city
                } else {
                    citys!![index].province ?: ""
                }

                setIndicatorVisibility()
            }
        }
    }

    /**请求定位*/
    private fun requestLocation() {

        // Only state 1 is handled, and pages are rebuilt only when updateLocation returns 1; any
        // other result leaves the current pages untouched.
        YZLocationUtils.instance.setObserver(object : Observer {
            override fun update(observable: Observable?, o: Any?) {
                val locationUtils = observable as YZLocationUtils
                val citybean = locationUtils.city
                when (citybean.state) {
                    1 -> {
                        if (YZCityUtils.updateLocation(citybean) == 1) {
                            citys = YZCityUtils.getSelectCitys()
                            viewpagerAdapter.notifyDataSetChanged()
                            view!!.findViewById<CustomViewPager>(R.id.viewpager).offscreenPageLimit = 1
                            view!!.findViewById<CustomViewPager>(R.id.viewpager).setCurrentItem(0)
                            view!!.findViewById<AppCompatTextView>(R.id.tvHeadAddress).text = if (!TextUtils.isEmpty(citys!![0].district)) {
                                citys!![0].district
                            } else if (!TextUtils.isEmpty(citys!![0].city)) {
                                citys!![0].city
                            } else {
                                citys!![0].province ?: ""
                            }

                            setIndicatorVisibility()
                        }


                    }
                }
            }

        })
        // The observer is attached before startLocation is called.
        YZLocationUtils.instance.startLocation()

    }

    /**隐藏indicator,当没有城市或者只有一个城市时*/
    private fun setIndicatorVisibility() {
        // Hides the no-city panel once any city exists but never shows it; callers with an empty
        // list show the panel themselves.
        if (citys!!.size > 0) {
            view!!.findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.GONE
        }
        // Dots are shown only for two or more pages, for example 3 cities gives VISIBLE and 1 city
        // gives GONE.
        if (citys!!.size == 0 || citys!!.size == 1) {
            view!!.findViewById<CircleIndicator>(R.id.indicator).visibility = View.GONE
        } else {
            view!!.findViewById<CircleIndicator>(R.id.indicator).visibility = View.VISIBLE
        }
    }

    /**跳转城市管理*/
    private fun toCityManager() {
        // The city on screen is passed to updateCityBean with true before the manager opens; if
        // mPosition is past the end of a shrunken list, the update is skipped but the activity
        // still opens.
        if (citys != null) {
            if (citys!!.size > mPosition) {
                YZCityUtils.updateCityBean(citys!![mPosition], true)
            }
        }
        startActivity(
            Intent(
                activity!!,
                WGCityManagerActivity::class.java
            )
        )
    }

    override fun initView() {
        // Registration here is paired with unregister in onDestroy, so the subscription follows
        // the fragment's lifetime rather than its view's.
        EventBus.getDefault().register(this)


        citys = YZCityUtils.getSelectCitys()
        // Adds status bar padding to the toolbar.
        YZStatusBarUtil.setPaddingSmart(requireActivity(), view!!.findViewById<Toolbar>(R.id.toolbar))

        // The adapter is attached before setViewPager so the indicator starts from the real page
        // count.
        viewpagerAdapter = MyViewPagerAdapter(childFragmentManager)
        view!!.findViewById<CustomViewPager>(R.id.viewpager).adapter = viewpagerAdapter
        view!!.findViewById<CircleIndicator>(R.id.indicator).setViewPager(view!!.findViewById<CustomViewPager>(R.id.viewpager))
        view!!.findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
        setIndicatorVisibility()
        // With no cities the no-city panel and app name are shown and requestLocation is skipped;
        // location is requested only when at least one city is already selected.
        if (citys!!.size == 0) {
            view!!.findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.VISIBLE
            view!!.findViewById<AppCompatTextView>(R.id.tvHeadAddress).text = getString(R.string.app_name)
        } else {
            view!!.findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.GONE
            view!!.findViewById<CustomViewPager>(R.id.viewpager).offscreenPageLimit = 1
            view!!.findViewById<AppCompatTextView>(R.id.tvHeadAddress).text = if (!TextUtils.isEmpty(citys!![0].district)) {
                citys!![0].district
            } else if (!TextUtils.isEmpty(citys!![0].city)) {
                citys!![0].city
            } else {
                citys!![0].province ?: ""
            }
            requestLocation()
        }

        // The indicator's observer lets its dots redraw whenever notifyDataSetChanged changes the
        // page count.
        viewpagerAdapter.registerDataSetObserver(view!!.findViewById<CircleIndicator>(R.id.indicator).dataSetObserver)
        view!!.findViewById<CustomViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {


            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            // Records the position, updates the header, and posts a WGMessageEvent carrying this
            // city's id with action "up".
            override fun onPageSelected(position: Int) {
                mPosition = position
                view!!.findViewById<AppCompatTextView>(R.id.tvHeadAddress).text = if (!TextUtils.isEmpty(citys!![position].district)) {
                    citys!![position].district
                } else if (!TextUtils.isEmpty(citys!![position].city)) {
                    citys!![position].city
                } else {
                    citys!![position].province ?: ""
                }
                EventBus.getDefault().post(WGMessageEvent(citys!![position].cityId, "up"))
            }
        })


        // The add icon and the address area both open the city manager through
        // YZRxUtils.doubleClick.
        YZRxUtils.doubleClick(view!!.findViewById<AppCompatImageView>(R.id.ivHomeAddAddress), object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                toCityManager()
            }
        })
        YZRxUtils.doubleClick(view!!.findViewById<LinearLayout>(R.id.llAddress), object : YZRxUtils.OnEvent {
            override fun onEventClick() {
                toCityManager()
            }
        })

    }
    /**
     * true hides the toolbar, turns off swiping through setScroll(false) and sets isTop; false
     * reverses all three.
     */
    fun hidden(hidden: Boolean) {
        if (hidden) {
            view!!.findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
            isTop = true
            view!!.findViewById<CustomViewPager>(R.id.viewpager).setScroll(false)
        } else {
            view!!.findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
            view!!.findViewById<CustomViewPager>(R.id.viewpager).setScroll(true)

            isTop = false
        }
    }

    /** 滑动toolbar设置是否顶部显示或者隐藏
     */
    var isTop = false
    /**
     * alpha is the scroll distance over which the toolbar becomes opaque and must be positive,
     * since it divides; scrollY is clamped to it, for example alpha 200 and scrollY 100 gives
     * 100*255/200 = 127 as the top byte, and scrollY 400 clamps to 200 and gives 255.
     */
    fun change(alpha: Int, scrollY: Int) {
        var min = Math.min(alpha, scrollY)
        if (min > alpha) {
            min = alpha
        }
        //变化透明度
        view!!.findViewById<Toolbar>(R.id.toolbar).setBackgroundColor((min * 255 / alpha shl 24) or color)

    }

    /**
     * Sets the toolbar to the same fixed color resource the "city_select" branch uses.
     */
    fun setTrans() {
        view!!.findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(2131099905))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }

    /**
     * Reloads only when becoming visible after a location message; the flag is cleared first so
     * each message triggers one reload.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && locationFlag) {
            locationFlag = false
            citys = YZCityUtils.getSelectCitys()
            viewpagerAdapter.notifyDataSetChanged()
            view!!.findViewById<CustomViewPager>(R.id.viewpager).offscreenPageLimit = 1
            view!!.findViewById<CustomViewPager>(R.id.viewpager).setCurrentItem(0)
            view!!.findViewById<AppCompatTextView>(R.id.tvHeadAddress).text = if (!TextUtils.isEmpty(citys!![0].district)) {
                citys!![0].district
            } else if (!TextUtils.isEmpty(citys!![0].city)) {
                citys!![0].city
            } else {
                citys!![0].province ?: ""
            }

            setIndicatorVisibility()
        }
    }

    /**
     * Builds a fresh WGHomeCityWeatherFragment of TYPE_DEFAULT for each position from citys.
     */
    inner class MyViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        /**
         * POSITION_NONE makes every notifyDataSetChanged drop the existing pages and rebuild them
         * from citys, so a reordered or shortened list never shows a stale city.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        /**
         * Reads citys at call time, which is why callers assign it before notifying.
         */
        override fun getCount(): Int {
            return citys!!.size
        }

        override fun getItem(position: Int): Fragment {
            return WGHomeCityWeatherFragment.getInstance(
                WGHomeCityWeatherFragment.TYPE_DEFAULT,
                citys!![position]
            )
        }

    }
}
