/*
 * Shows six fixed background images in a three-column vertical grid and closes on any tap. A
 * tapped cell's ImageSTBean goes to the registered listener first, if one is set. The WGBaseDialog
 * hooks supply the layout id, null enter and exit animations and a 0.8 width scale.
 */
package com.rs.weather.microcosmic.ui.diary

import android.app.Activity
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.dialog.WGBaseDialog

/**
 *    desc   : 选择背景图弹窗
 */
class SelectBGDialogST(val activity: Activity) : WGBaseDialog(activity) {

    /**
     * The list order is the grid order, because the click handler indexes this list by adapter
     * position.
     */
    val imageList: ArrayList<ImageSTBean> =
        (
                arrayListOf<ImageSTBean>(
                    ImageSTBean(iconId = R.mipmap.dairy_bg_1_st),
                    ImageSTBean(iconId = R.mipmap.dairy_bg_2_st),
                    ImageSTBean(iconId = R.mipmap.dairy_bg_3_st),
                    ImageSTBean(iconId = R.mipmap.dairy_bg_4_st),
                    ImageSTBean(iconId = R.mipmap.dairy_bg_5_st),
                    ImageSTBean(iconId = R.mipmap.dairy_bg_6_st),
                )
                )
    var adapter: DiarySTAdapter? = null

    override fun getContentViewId(): Int {
        return R.layout.dialog_select_st
    }

    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    /**
     * The layout manager and adapter are attached before setNewInstance, and imageList itself is
     * passed in, so adapter positions match list indexes.
     */
    override fun init() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        //列表
        findViewById<RecyclerView>(R.id.rcv_image).layoutManager =
            GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        adapter = DiarySTAdapter()
        findViewById<RecyclerView>(R.id.rcv_image).adapter = adapter
        adapter?.setNewInstance(imageList)
        // The lambda's adapter parameter shadows the field; only position is used.
        adapter?.setOnItemClickListener { adapter, view, position ->

            if (null != lisenter) {
                // For example, position 4 is the middle cell of the second row and selects
                // dairy_bg_5_st.
                lisenter?.select(imageList[position])
            }
            // The dialog dismisses after every item tap, even when no listener is registered.
            dismiss()
        }


    }

    var lisenter: OnSelectClickListence? = null
    fun setOnSelectClickListence(lisenter: OnSelectClickListence) {
        this.lisenter = lisenter
    }


    interface OnSelectClickListence {
        fun select(bean: ImageSTBean)
    }
}
