package com.rs.weather.microcosmic.ui.translate

import android.app.Activity
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.dialog.WGBaseDialog

/**
 * Tip with a title, a text, a confirm button and (unless showCancel is false) a cancel button.
 * setTitle and setType change the texts, also while the dialog is shown.
 */
class CommonTipDialog(
    activity: Activity,
    private var tipTitle: String,
    private var tipContent: String,
    private val showCancel: Boolean = true
) : WGBaseDialog(activity) {
    private var listen: OnClickListen? = null

    fun setConfirmListen(listen: OnClickListen) {
        this.listen = listen
    }

    /**
     * This overrides Dialog.setTitle so the title goes into the layout's text view, not a window
     * title. A null title becomes an empty string.
     */
    override fun setTitle(title: CharSequence?) {
        tipTitle = title?.toString() ?: ""
        // Before show, init binds the stored texts. While the dialog is shown, they are rebound at
        // once.
        if (isShowing) bind()
    }

    fun setContent(content: String) {
        tipContent = content
        if (isShowing) bind()
    }

    override fun getContentViewId(): Int = R.layout.wg_dialog_confirm

    override fun init() = bind()

    private fun bind() = bindConfirm(tipTitle, tipContent, if (showCancel) "取消" else null, "确定") { listen?.onClickConfrim() }

    interface OnClickListen {
        fun onClickConfrim()
    }
}
