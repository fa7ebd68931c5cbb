/*
 * Binds a HealthBean to an item_health_parameter row, showing title and category as text and
 * applying resource as the icon view's background.
 */
package com.rs.weather.microcosmic.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.bean.HealthBean

class WGHealthParameterAdapter: BaseQuickAdapter<HealthBean, BaseViewHolder>(R.layout.item_health_parameter){
    override fun convert(holder: BaseViewHolder, item: HealthBean) {
        holder.setText(R.id.tv_text, item.title)
        holder.setText(R.id.tv_des, item.category)
        // resource must be a drawable resource id, and it replaces the view background rather than
        // setting an image source.
        holder.setBackgroundResource(R.id.img_health, item.resource)
    }
}
