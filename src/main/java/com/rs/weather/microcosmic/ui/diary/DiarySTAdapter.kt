/*
 * Shows each diary background thumbnail in the icon cell layout shared with DiaryWeatherSTAdapter.
 */
package com.rs.weather.microcosmic.ui.diary

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.weather.microcosmic.R

/**
 * Grid cell with one diary background thumbnail.
 */
class DiarySTAdapter : BaseQuickAdapter<ImageSTBean, BaseViewHolder>(R.layout.st_item_diary_icon) {
    override fun convert(holder: BaseViewHolder, item: ImageSTBean) {
        holder.setImageResource(R.id.iv_st_icon, item.iconId)
        // Backgrounds have no label, so the shared name text is hidden.
        holder.setGone(R.id.tv_st_name, true)
    }
}
