/*
 * Lets the user drill down from province to city to district in a 3-column grid. The province and
 * city fields record the current level. Each loader fills the adapter and then calls setTitleInfo,
 * which shows the path and a back arrow. Choosing a district saves it as a managed city, enforcing
 * a 10-city cap and rejecting duplicates. It then restarts MainActivity and posts a selection
 * event. initView uses requireView, so it must run after the view exists, and it starts by showing
 * the provinces.
 */
package com.rs.weather.microcosmic.ui.adress

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.bean.WGAdressBean
import com.rs.weather.microcosmic.bean.WGAdressManagerBean
import com.rs.weather.microcosmic.bean.WGMessageEvent
import com.rs.weather.microcosmic.ui.MainActivity
import com.rs.weather.microcosmic.ui.base.WGBaseFragment
import com.rs.weather.microcosmic.util.ObjectUtils
import com.rs.weather.microcosmic.util.SizeUtils
import com.rs.weather.microcosmic.util.ToastUtils
import com.rs.weather.microcosmic.util.YZCityUtils
import com.rs.weather.microcosmic.util.YZRxUtils
import com.rs.weather.microcosmic.view.SpaceDecoration

import org.greenrobot.eventbus.EventBus

class WGCityLevelQueryFragment : WGBaseFragment() {
    /**
     * Together with city, this encodes the level. Both null means the province list, province
     * alone means the city list, and both set means the district list.
     */
    private var province: WGAdressBean? = null
    private var city: WGAdressBean? = null
    var fromType: Int = 0
    /**
     * Main-thread handler, used only to delay the selection event after a city is saved.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    override fun setLayoutResId(): Int {
        return R.layout.yz_layout_fragment_level_query
    }

    override fun initData() {
    }

    private val adapter: WGCityLevelQueryAdapter by lazy {
        WGCityLevelQueryAdapter(R.layout.yz_item_simple_text)
    }

    /**
     * 返回上一级
     */
    private fun backupOneLevel() {
        Log.i("LocationUtils", "" + (province!!.name ?: ""))
        // At the province level there is no higher level to return to.
        if (ObjectUtils.isEmpty(province)) {
            return
        }
        // If a city is chosen, this clears it and reloads that province's cities. Otherwise it
        // clears the province and reloads the province list.
        if (ObjectUtils.isNotEmpty(city)) {
            city = null
            getCityList(province!!)
        } else if (ObjectUtils.isNotEmpty(province)) {
            province = null
            getProvince()
        }
    }

    /**
     * 得到城市列表
     */
    private fun getCityList(provinceInfo: WGAdressBean) {
        val citys = YZCityUtils.getCitys(provinceInfo.code!!)
        // The province is stored before setTitleInfo runs, so the title reflects the new level.
        province = provinceInfo
        // setNewInstance replaces all adapter data with a mutable copy of the result.
        adapter.setNewInstance(citys.toMutableList())
        setTitleInfo()
    }

    /**
     * 得到地区
     */
    private fun getDistrict(cityInfo: WGAdressBean) {
        val districts = YZCityUtils.getDistricts(cityInfo.code!!)
        city = cityInfo
        adapter.setNewInstance(districts.toMutableList())
        setTitleInfo()
    }

    /**
     * 获取省份
     */
    private fun getProvince() {
        val provinces = YZCityUtils.getProvince()
        adapter.setNewInstance(provinces.toMutableList())
        setTitleInfo()
    }

    /**
     * @des 设置标题
     */
    @SuppressLint("SetTextI18n")
    private fun setTitleInfo() {
        // At the province level the path and the back arrow are hidden. Otherwise the text reads
        // "province、city", and the city part is empty while only a province is chosen.
        if (ObjectUtils.isEmpty(province)) {
            requireView().findViewById<TextView>(R.id.tvAddressInfo).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.tvGoBackUpOneLevel).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvAddressInfo).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.tvGoBackUpOneLevel).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvAddressInfo).text = "${province?.name ?: ""}、${city?.name ?: ""}"
        }
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tvAddressInfo).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.tvGoBackUpOneLevel).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(context, 3) //设置布局管理器
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(SpaceDecoration(SizeUtils.dp2px(6.0f)))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter //设置adapter
        // Each click moves one level deeper, with the level chosen from province and city. Only a
        // click at the district level saves a city.
        adapter.setOnItemClickListener { adapter, _, position ->
            if (isClick) {
                return@setOnItemClickListener
            }
            isClick = true
            // A click within 1000 ms of the last accepted click is dropped. For example, if a
            // click is accepted at t=0, a click at t=600 is ignored and a click at t=1200 is
            // handled.
            if (System.currentTimeMillis() - clickTime < 1000) {
                isClick = false
                return@setOnItemClickListener
            }
            clickTime = System.currentTimeMillis()
            isClick = false
            val data = adapter.data[position] as WGAdressBean
            if (ObjectUtils.isEmpty(province)) {
                getCityList(data)
            } else if (ObjectUtils.isEmpty(city)) {
                getDistrict(data)
            } else {
                // At the district level the saved list must have fewer than 10 entries. The chosen
                // district's code must also not be saved already.
                val selectCitys = YZCityUtils.getSelectCitys()
                if (selectCitys.size == 10) {
                    ToastUtils.showLong("最多只能添加10个城市")
                    return@setOnItemClickListener
                }
                var isRepeat = false
                // Codes are compared with TextUtils.equals, which also counts two null codes as
                // equal.
                for (savedCity in selectCitys) {
                    if (TextUtils.equals(
                            data.code,
                            savedCity.code
                        )
                    ) {
                        isRepeat = true
                    }
                }
                if (isRepeat) {
                    ToastUtils.showLong("当前城市已存在")
                    return@setOnItemClickListener
                }
                // The saved entry takes the city's name and the district's code. The province and
                // district names are filled in next.
                val newCity = WGAdressManagerBean(city!!.name!!, data.code!!)
                newCity.province = province!!.name
                newCity.district = data.name!!
                // When insertCity returns false, the same limit message is shown.
                if (YZCityUtils.insertCity(newCity)) {
                    // The event is posted 100 ms later on the main looper. It carries the new
                    // city's cityId and the "city_select" tag.
                    mHandler.postDelayed({
                        EventBus.getDefault()
                            .post(
                                WGMessageEvent(
                                    newCity.cityId,
                                    "city_select",
                                )
                            )
                    }, 100)
                    val intent = Intent(activity, MainActivity::class.java)
                    // CLEAR_TOP brings MainActivity to the front and removes the activities above
                    // it. This host activity is then finished.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                    activity?.finish()
                } else {
                    ToastUtils.showLong("最多只能添加10个城市")
                }
            }
        }
        // Taps on the back arrow go through YZRxUtils.doubleClick and go up one level.
        YZRxUtils.doubleClick(
            requireView().findViewById<ImageView>(R.id.tvGoBackUpOneLevel),
            object : YZRxUtils.OnEvent {
                override fun onEventClick() {
                    backupOneLevel()
                }
            },
            1
        )
        //默认展示省份
        getProvince()
    }

    /**
     * Time of the last accepted click. It starts at 0, so the first click always passes the 1000
     * ms check.
     */
    private var clickTime: Long = 0
    /**
     * Guards the click handler. It is set and cleared within the same handler call.
     */
    private var isClick = false
}
