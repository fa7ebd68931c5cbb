/*
 * Page listing the hot cities that adds a tapped one to the saved list. initData fills the
 * adapter, and initView wires the grid and the tap handler. The handler checks the 10-city cap and
 * duplicates before calling YZCityUtils.insertCity. On success it schedules a city_select event,
 * brings MainActivity back with CLEAR_TOP and finishes the picker.
 */
package com.rs.weather.microcosmic.ui.adress

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.bean.WGAdressManagerBean
import com.rs.weather.microcosmic.bean.WGMessageEvent
import com.rs.weather.microcosmic.ui.MainActivity
import com.rs.weather.microcosmic.ui.base.WGBaseFragment
import com.rs.weather.microcosmic.util.SizeUtils
import com.rs.weather.microcosmic.util.ToastUtils
import com.rs.weather.microcosmic.util.YZCityUtils
import com.rs.weather.microcosmic.view.SpaceDecoration
import org.greenrobot.eventbus.EventBus

/**
 * "热门城市" page of the city picker: a 3-column grid of YZCityUtils.getHotCites(); a tap adds the
 * city the same way as a district tap on the level-query page and returns to MainActivity.
 */
class WGHotCityFragment : WGBaseFragment() {
    private var mFromType = WGCitySelectActivity.TYPE_FROM_HOME
    /**
     * Bound to the main looper, so the delayed EventBus post runs on the UI thread after this
     * activity has finished.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /** Saved cities are shown selected, as on the level-query page. */
    private val adapter = object : BaseQuickAdapter<WGAdressManagerBean, BaseViewHolder>(R.layout.yz_item_simple_text) {
        override fun convert(holder: BaseViewHolder, item: WGAdressManagerBean) {
            holder.setText(R.id.tvItem, item.city)
            // Looks the hot city up among the saved ones by code; a non-empty result means it is
            // saved.
            holder.getView<TextView>(R.id.tvItem).isSelected = !TextUtils.isEmpty(YZCityUtils.findCityManagerById(item.code))
        }
    }

    fun setFromType(type: Int) {
        mFromType = type
    }

    override fun setLayoutResId(): Int = R.layout.yz_layout_fragment_level_query

    override fun initView() {
        // The level-query page's layout, without its level title and back button.
        requireView().findViewById<View>(R.id.tvAddressInfo).visibility = View.GONE
        requireView().findViewById<View>(R.id.tvGoBackUpOneLevel).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = GridLayoutManager(context, 3)
            addItemDecoration(SpaceDecoration(SizeUtils.dp2px(6.0f)))
            adapter = this@WGHotCityFragment.adapter
        }
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position]
            val selectCitys = YZCityUtils.getSelectCitys()
            // With exactly 10 saved cities the tap stops here, even for a city already in the
            // list.
            if (selectCitys.size == 10) {
                ToastUtils.showLong("最多只能添加10个城市")
                return@setOnItemClickListener
            }
            // Duplicates are matched by code, and TextUtils.equals counts two null codes as equal.
            if (selectCitys.any { TextUtils.equals(bean.code, it.code) }) {
                ToastUtils.showLong("当前城市已存在")
                return@setOnItemClickListener
            }
            // A false return from insertCity is reported with the same cap message.
            if (YZCityUtils.insertCity(bean)) {
                // Posted after MainActivity is back on top, where WGHomeFragment shows the city.
                mHandler.postDelayed({ EventBus.getDefault().post(WGMessageEvent(bean.cityId, "city_select")) }, 100)
                val intent = Intent(activity, MainActivity::class.java)
                // CLEAR_TOP closes the activities above MainActivity, which then receives this
                // intent through onNewIntent.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                activity?.finish()
            } else {
                ToastUtils.showLong("最多只能添加10个城市")
            }
        }
    }

    override fun initData() {
        // setNewInstance takes a MutableList that the adapter keeps as its data, hence the copy.
        adapter.setNewInstance(YZCityUtils.getHotCites().toMutableList())
    }
}
