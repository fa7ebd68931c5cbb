package com.rs.weather.microcosmic.ui.diary

import android.app.Activity
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.dialog.WGBaseDialog

/**
 * Asks before leaving an unsaved diary entry; "退出" calls out(), cancel only closes the dialog.
 */
class DiaryOutDialogST(activity: Activity) : WGBaseDialog(activity) {
    private var lisenter: OnSelectClickListence? = null

    fun setOnSelectClickListence(lisenter: OnSelectClickListence) {
        this.lisenter = lisenter
    }

    override fun getContentViewId(): Int = R.layout.wg_dialog_confirm

    override fun init() {
        // The listener is read at click time, so it may be set after the dialog is built. With
        // none set, "退出" calls nothing.
        bindConfirm("提示", "日记还没有保存，确定退出吗？", "取消", "退出") { lisenter?.out() }
    }

    interface OnSelectClickListence {
        fun out()
    }
}
