/*
 * Binds each WGAQIBean to an item_aqi_index row: name and content fill the two text views, and the
 * bean's id is shown as the image.
 */
package com.rs.weather.microcosmic.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.bean.WGAQIBean

class WGAQIIndexAdapter: BaseQuickAdapter<WGAQIBean, BaseViewHolder>(R.layout.item_aqi_index){
    override fun convert(holder: BaseViewHolder, item: WGAQIBean) {
        holder.setText(R.id.tv_aqi_name, item.name)
        holder.setText(R.id.tv_aqi_content, item.content)
        // id goes straight to setImageResource, so it must hold a drawable resource id.
        holder.setImageResource(R.id.img, item.id)
    }
}
