/*
 * Behaves like WGRequestLocationPermissionDialog but inflates layout 2131492952 and declares its
 * own nested listener interface. Close and tv_not_sett dismiss before reporting cancel; tv_start
 * reports confirm before dismissing. Without a listener, the buttons only close the dialog.
 */
package com.rs.weather.microcosmic.ui.adress.dialog

import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.util.SizeUtils

/**
 * 请求定位权限
 */
class WGRequestLocationPermissionDialog2 : WGBaseDialogFragment() {

    /**
     * Typed to this class's own nested interface, so a listener implementing only
     * WGRequestLocationPermissionDialog's interface cannot be assigned here.
     */
    var onLocationDialogClickListener: OnLocationDialogClickListener? = null
    override fun initWidget() {
        super.initWidget()
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismissAllowingStateLoss()
            onLocationDialogClickListener?.onLocationDialogCancel()
        }
        requireView().findViewById<TextView>(R.id.tv_start).setOnClickListener {
            onLocationDialogClickListener?.onLocationDialogConfirm()
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.tv_not_sett).setOnClickListener {
            dismissAllowingStateLoss()
            onLocationDialogClickListener?.onLocationDialogCancel()
        }
    }

    override fun getLayoutId(): Int {
        return 2131492952
    }

    /**
     * Height wraps the content; of the two width assignments, the later dp2px(300F) value is the
     * one written back to the window.
     */
    override fun onStart() {
        super.onStart()
        val lp: WindowManager.LayoutParams? = dialog?.window?.attributes
        lp?.run {
            height = WindowManager.LayoutParams.WRAP_CONTENT
            width = SizeUtils.dp2px(285F)
            width = SizeUtils.dp2px(300F)
            dialog?.window?.attributes = lp
        }
    }


    /**
     * Cancel covers two buttons, close and tv_not_sett, with no way to distinguish which was
     * pressed.
     */
    interface OnLocationDialogClickListener {
        fun onLocationDialogCancel()
        fun onLocationDialogConfirm()
    }
}
