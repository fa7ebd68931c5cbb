/*
 * Binds an address entry to the single text cell of a grid item. It shows the nickname when one is
 * set, otherwise the name, shortened if long. The cell is marked selected when the entry's code is
 * already among the managed cities.
 */
package com.rs.weather.microcosmic.ui.adress

import android.text.TextUtils
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.bean.WGAdressBean
import com.rs.weather.microcosmic.util.StringUtils
import com.rs.weather.microcosmic.util.YZCityUtils

class WGCityLevelQueryAdapter(@LayoutRes layoutResId: Int) : BaseQuickAdapter<WGAdressBean, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: WGAdressBean) {
        if (StringUtils.isEmpty(item.nickname)) {
            // Names longer than 5 characters keep their first 3 characters and their last one. For
            // example, a 7-character name "ABCDEFG" becomes "ABC...G".
            if (item.name!!.length > 5) {
                holder.setText(R.id.tvItem, item.name!!.substring(0, 3) + "..." + item.name!!.substring(item.name!!.length - 1, item.name!!.length))
            } else {
                holder.setText(R.id.tvItem, item.name)
            }
        } else {
            holder.setText(R.id.tvItem, item.nickname)
        }
        // YZCityUtils.findCityManagerById returns text for the code. Any non-empty result marks
        // the cell as selected.
        holder.getView<TextView>(R.id.tvItem).isSelected =
            !TextUtils.isEmpty(YZCityUtils.findCityManagerById(item.code))
    }
}
