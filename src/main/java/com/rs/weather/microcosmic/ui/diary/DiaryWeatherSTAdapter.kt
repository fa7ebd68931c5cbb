package com.rs.weather.microcosmic.ui.diary

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.weather.microcosmic.R

/**
 * Grid cell with an icon and its name (weather, and the moods of AddFeelDialogST).
 */
class DiaryWeatherSTAdapter : BaseQuickAdapter<WeatherSTBean, BaseViewHolder>(R.layout.st_item_diary_icon) {
    override fun convert(holder: BaseViewHolder, item: WeatherSTBean) {
        holder.setImageResource(R.id.iv_st_icon, item.iconId)
        // This adapter never changes the label's visibility, so the label relies on the cell
        // layout showing it by default.
        holder.setText(R.id.tv_st_name, item.name)
    }
}
