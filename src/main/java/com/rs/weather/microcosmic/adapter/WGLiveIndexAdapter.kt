/*
 * Binds a WGLiveIndexBean to an item_live_index row: name and status fill the two texts, and
 * resource becomes the icon view's background.
 */
package com.rs.weather.microcosmic.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.bean.WGLiveIndexBean

class WGLiveIndexAdapter : BaseQuickAdapter<WGLiveIndexBean, BaseViewHolder>(R.layout.item_live_index) {

    override fun convert(holder: BaseViewHolder, item: WGLiveIndexBean) {
        holder.setText(R.id.tv_text, item.name)
        holder.setText(R.id.tv_des, item.status)
        // resource must be a drawable resource id, not an image source.
        holder.setBackgroundResource(R.id.img_live, item.resource)
    }

}
