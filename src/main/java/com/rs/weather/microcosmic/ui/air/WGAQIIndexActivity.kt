/*
 * Shows a fixed reference list of six air-quality index bands, each with a range label, a
 * description string resource and an icon. initView sets the status-bar padding, the back button
 * and a vertical layout manager. initData builds the band list and hands it to a WGAQIIndexAdapter
 * on the same RecyclerView.
 */
package com.rs.weather.microcosmic.ui.air

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.adapter.WGAQIIndexAdapter
import com.rs.weather.microcosmic.bean.WGAQIBean
import com.rs.weather.microcosmic.ui.base.WGBaseActivity
import com.rs.weather.microcosmic.util.YZStatusBarUtil

/**
 * 空气污染指数
 */
class WGAQIIndexActivity :WGBaseActivity() {
    /**
     * Entries are appended without clearing, so each call to initData adds another six.
     */
    val mData = ArrayList<WGAQIBean>()
    override fun initData() {
        // Bands are added in ascending AQI order from 0 to 500, and this is the order shown on
        // screen.
        mData.add(WGAQIBean("0-50优",resources.getString(R.string.aqi_good_content),R.mipmap.icon_aqi_top_badeffect))
        mData.add(WGAQIBean("51-100良",resources.getString(R.string.aqi_yes_content),R.mipmap.icon_aqi_top_yes))
        mData.add(WGAQIBean("101-150轻度污染",resources.getString(R.string.aqi_light_content),R.mipmap.icon_aqi_top_light))
        mData.add(WGAQIBean("151-200中度污染",resources.getString(R.string.aqi_medium_content),R.mipmap.icon_aqi_top_medium))
        mData.add(WGAQIBean("201-300重度污染",resources.getString(R.string.aqi_heavy_content),R.mipmap.icon_aqi_top_heavy))
        mData.add(WGAQIBean("301-500严重污染",resources.getString(R.string.aqi_serious_content),R.mipmap.icon_aqi_top_serious))

        // The adapter is attached before its data is set, so the list is filled through the
        // adapter's setNewInstance, not at construction.
        val adapter = WGAQIIndexAdapter()
        findViewById<RecyclerView>(R.id.rcv_aqi_index).adapter = adapter
        adapter.setNewInstance(mData)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_aqi_index
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Pads the top bar so its content sits below the status bar.
        YZStatusBarUtil.setPaddingSmart(this,findViewById<RelativeLayout>(R.id.rl_aqi_index_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Back simply closes the screen and sets no result.
                finish()
            }

        })
        findViewById<RecyclerView>(R.id.rcv_aqi_index).layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
    }
}
