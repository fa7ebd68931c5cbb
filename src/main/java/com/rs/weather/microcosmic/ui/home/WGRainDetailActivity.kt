/*
 * Displays a list of rain forecast entries under a title naming the located place. Callers use
 * start, which stores the list in the companion field and then launches the activity. initView
 * later reads that field and hands it to a WGWeatherRainAdapter on a vertical RecyclerView. The
 * list travels through this shared static field rather than the Intent, so each start call
 * replaces what initView reads.
 */
package com.rs.weather.microcosmic.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.adapter.WGWeatherRainAdapter
import com.rs.weather.microcosmic.bean.WGAdressManagerBean
import com.rs.weather.microcosmic.bean.WGWeather.MojiForecastBean
import com.rs.weather.microcosmic.ui.base.WGBaseActivity
import com.rs.weather.microcosmic.util.YZCityUtils
import com.rs.weather.microcosmic.util.YZStatusBarUtil

class WGRainDetailActivity : WGBaseActivity() {
    /**
     * Holds the queried location; when it is null the title is hidden.
     */
    var city: WGAdressManagerBean? = null
    override fun setLayoutId(): Int {
        return 2131492936
    }

    override fun initView(savedInstanceState: Bundle?) {
        YZStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        YZStatusBarUtil.darkMode(this, false)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        city = YZCityUtils.queryLocationCity()
        if (city != null) {
            // Example: with an empty district and a set city, the city is shown; if all three are
            // empty or null, the title is an empty string.
            findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            // Prefer district, then city, then province
            findViewById<TextView>(R.id.tv_title).text =
                if (!city!!.district.isNullOrEmpty()) city!!.district
                else if (!city!!.city.isNullOrEmpty()) city!!.city
                else city!!.province ?: ""
        } else {
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        }

        var adapter: BaseQuickAdapter<MojiForecastBean, BaseViewHolder> = WGWeatherRainAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(
            LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false
            )
        )
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Reads the list stored by start; if the activity was opened without start, the value is
        // null.
        adapter.setNewInstance(rainListOf as MutableList<MojiForecastBean>?)
    }

    override fun initData() {

    }

    companion object {
        /**
         * Shared across instances and kept after the activity closes, until the next start
         * replaces it.
         */
        var rainListOf: List<MojiForecastBean>? = null
        /**
         * Stores the list before startActivity so the new instance finds it when initView runs.
         */
        fun start(requireActivity: FragmentActivity, rainListOf: List<MojiForecastBean>) {
            this.rainListOf = rainListOf
            requireActivity.startActivity(Intent(requireActivity, WGRainDetailActivity::class.java))
        }
    }
}
