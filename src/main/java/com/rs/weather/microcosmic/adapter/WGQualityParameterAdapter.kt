/*
 * Fills one row of the air-quality parameter list from a WGQualityParameterBean, showing its name
 * and value and picking a rounded background from the status text. The six Chinese AQI category
 * names, from 优 (excellent) to 严重污染 (severe pollution), map in order to corner_aqi_level1 through
 * corner_aqi_level6. These are the same drawables the five-day AQI rows use.
 */
package com.rs.weather.microcosmic.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.bean.WGQualityParameterBean

class WGQualityParameterAdapter : BaseQuickAdapter<WGQualityParameterBean, BaseViewHolder>(R.layout.item_quality_parameter) {

    override fun convert(holder: BaseViewHolder, item: WGQualityParameterBean) {
        holder.setText(R.id.tv_text, item.name)
        // value is shown through toString, so its number format comes from its type.
        holder.setText(R.id.tv_value, item.value.toString())
        // Matching uses exact string equality, so extra spaces or other wording match no branch.
        when(item.status) {
            "优" -> {
                holder.getView<View>(R.id.layout_img).background = context.resources.getDrawable(R.drawable.corner_aqi_level1)
            }
            "良" -> {
                holder.getView<View>(R.id.layout_img).background = context.resources.getDrawable(R.drawable.corner_aqi_level2)
            }
            "轻度污染" -> {
                holder.getView<View>(R.id.layout_img).background = context.resources.getDrawable(R.drawable.corner_aqi_level3)
            }
            "中度污染" -> {
                holder.getView<View>(R.id.layout_img).background = context.resources.getDrawable(R.drawable.corner_aqi_level4)
            }
            "重度污染" -> {
                holder.getView<View>(R.id.layout_img).background = context.resources.getDrawable(R.drawable.corner_aqi_level5)
            }
            "严重污染" -> {
                holder.getView<View>(R.id.layout_img).background = context.resources.getDrawable(R.drawable.corner_aqi_level6)
            }
        }
    }

}
