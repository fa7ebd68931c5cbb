package com.rs.weather.microcosmic.ui.adress

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.bean.WGAdressManagerBean

/**
 * One search result as "province city district", with the searched text highlighted.
 */
class WGSearchCityAdapter(@LayoutRes layoutResId: Int) : BaseQuickAdapter<WGAdressManagerBean, BaseViewHolder>(layoutResId) {
    private var mSearchText = ""

    /**
     * Set this before refreshing the list. Rows already bound keep the old highlight.
     */
    fun setSearchText(text: String) {
        mSearchText = text
    }

    override fun convert(holder: BaseViewHolder, item: WGAdressManagerBean) {
        // Null or empty parts are dropped, so a shorter result shows no doubled spaces.
        val text = listOf(item.province, item.city, item.district).filter { !it.isNullOrEmpty() }.joinToString(" ")
        val span = SpannableString(text)
        // The match is in the city or district name, i.e. towards the end of the line.
        val start = text.lastIndexOf(mSearchText)
        // lastIndexOf("") returns the text length, such as 6 for a 6-character line, so empty
        // search text is skipped.
        if (mSearchText.isNotEmpty() && start >= 0) {
            span.setSpan(ForegroundColorSpan(Color.parseColor("#5099FF")), start, start + mSearchText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        holder.setText(R.id.tv_search_address, span)
    }
}
