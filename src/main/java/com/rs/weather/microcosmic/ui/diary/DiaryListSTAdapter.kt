package com.rs.weather.microcosmic.ui.diary

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.weather.microcosmic.R

/**
 * One diary entry of a day: title, start of the text, weather and mood, on its chosen background.
 * Weather, mood and background may each be missing.
 */
class DiaryListSTAdapter : BaseQuickAdapter<WriteRecordSTBean, BaseViewHolder>(R.layout.st_item_diary_list) {
    override fun convert(holder: BaseViewHolder, item: WriteRecordSTBean) {
        // A missing part falls back to resource 0, which clears the background or image. This also
        // clears anything left over from a recycled row.
        holder.setBackgroundResource(R.id.ll_st_diary, item.imageBean?.iconId ?: 0)
        holder.setText(R.id.tv_st_diary_title, item.title)
        holder.setText(R.id.tv_st_diary_content, item.content)
        holder.setImageResource(R.id.iv_st_diary_weather, item.weatherBean?.iconId ?: 0)
        holder.setImageResource(R.id.iv_st_diary_feel, item.feelBean?.iconId ?: 0)
        // The weather and mood names are joined by " · ". With one name there is no separator;
        // with neither, the text is empty.
        holder.setText(R.id.tv_st_diary_tags, listOfNotNull(item.weatherBean?.name, item.feelBean?.name).joinToString(" · "))
    }
}
