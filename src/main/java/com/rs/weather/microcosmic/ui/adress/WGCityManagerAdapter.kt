package com.rs.weather.microcosmic.ui.adress

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.bean.WGAdressManagerBean
import com.rs.weather.microcosmic.util.WeatherTools

/**
 * One saved city: name (district, else city), weather icon and range, location/default marks.
 * In edit mode the delete and "set default" buttons show (not "set default" on the default city).
 */
class WGCityManagerAdapter : BaseQuickAdapter<WGAdressManagerBean, BaseViewHolder>(R.layout.wg_item_city_manager) {
    var edit = false

    init {
        addChildClickViewIds(R.id.tv_delete, R.id.tv_default, R.id.tv_city)
    }

    /**
     * Only stores the flag. The list must be refreshed for the buttons to change.
     */
    fun isEdit(edit: Boolean) {
        this.edit = edit
    }

    override fun convert(holder: BaseViewHolder, item: WGAdressManagerBean) {
        // An empty district falls back to the city name.
        holder.setText(R.id.tv_city, if (item.district.isNotEmpty()) item.district else item.city)
        holder.setText(R.id.tv_city_range, item.weatherRange)
        // iconId is the weather provider's own code: type 1 = hf, 2 = moji, 0 = no weather yet
        holder.setImageResource(R.id.iv_city_weather, when (item.type) {
            1 -> WeatherTools.getHFWeatherIcon(item.iconId)
            2 -> WeatherTools.getMojiWeatherIcon(item.iconId)
            else -> 0
        })
        // The marks are joined by a space, such as "定位 默认". With neither mark the label is empty.
        holder.setText(R.id.tv_city_mark, listOfNotNull(if (item.isLocation) "定位" else null, if (item.isDefault) "默认" else null).joinToString(" "))
        holder.setGone(R.id.tv_delete, !edit)
        // The default city cannot be set as default again.
        holder.setGone(R.id.tv_default, !edit || item.isDefault)
    }
}
