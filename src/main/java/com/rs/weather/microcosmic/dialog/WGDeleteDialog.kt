/*
 * Two-step confirmation on the shared confirm layout. The caller picks type 0 or 1, and the
 * listener given to setSurekListen gets onClickAgree after the sure button has closed the dialog.
 */
package com.rs.weather.microcosmic.dialog

import android.app.Activity
import com.rs.weather.microcosmic.R

/**
 * Account removal confirmation: type 0 is the first question, type 1 the second, final one.
 */
class WGDeleteDialog(activity: Activity, private val type: Int) : WGBaseDialog(activity) {
    private var listen: OnClickListen? = null

    fun setSurekListen(listen: OnClickListen) {
        this.listen = listen
    }

    override fun getContentViewId(): Int = R.layout.wg_dialog_confirm

    override fun init() {
        // Any type other than 0 shows the second question.
        if (type == 0) {
            bindConfirm("注销账号", "注销后，本应用保存的城市、日记等数据将被清除且无法恢复，确定注销吗？", "取消", "确定注销") { listen?.onClickAgree() }
        } else {
            bindConfirm("再次确认", "注销后无法恢复，确定继续注销吗？", "我再想想", "确定") { listen?.onClickAgree() }
        }
    }

    interface OnClickListen {
        fun onClickAgree()
    }
}
