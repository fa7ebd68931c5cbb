/*
 * Single confirmation on the shared confirm layout. The listener from setSureListen gets
 * onClickSure after the sure button closes the dialog, and without a listener nothing is called.
 */
package com.rs.weather.microcosmic.dialog

import android.app.Activity
import com.rs.weather.microcosmic.R

/**
 * Confirmation for withdrawing consent to the user and privacy agreements.
 */
class WGDeleteUserDialog(activity: Activity) : WGBaseDialog(activity) {
    private var listen: OnClickListen? = null

    fun setSureListen(listen: OnClickListen) {
        this.listen = listen
    }

    override fun getContentViewId(): Int = R.layout.wg_dialog_confirm

    override fun init() {
        bindConfirm("撤回同意", "撤回同意后将清除本地数据并退出应用，确定撤回吗？", "取消", "确定撤回") { listen?.onClickSure() }
    }

    interface OnClickListen {
        fun onClickSure()
    }
}
