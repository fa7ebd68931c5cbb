/*
 * Shows a bottom-anchored dialog with close, edit and delete icons for a diary entry. Edit and
 * delete call the caller's listener and then dismiss. Close only dismisses. The listener can be
 * set at any time, because each click reads it when it happens.
 */
package com.rs.weather.microcosmic.ui.diary

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import com.rs.weather.microcosmic.R

/**
 *    desc   : 编辑和删除弹窗
 */

class EditDiarySTDialog(val activity: Activity) :
    Dialog(activity, R.style.BaseBSDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_diary_edit_st)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // The attributes are set after setContentView, so the window spans the full width, sits at
        // the bottom and is only as tall as its content.
        window!!.attributes.apply {
            gravity = Gravity.BOTTOM
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        initView()
    }

    /**
     * Stays null until setOnSelectClickListener is called; while null, edit and delete just close
     * the dialog.
     */
    private var mOnSelectClickListener: OnSelectClickListener? = null

    private fun initView() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        findViewById<ImageView>(R.id.iv_edit).setOnClickListener {
            // The callback runs before dismiss, so the listener sees the dialog still showing.
            mOnSelectClickListener?.onEdit()
            dismiss()
        }
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            mOnSelectClickListener?.onDelete()
            dismiss()
        }
    }


    /**
     * 设置点击事件单独添加此方法，方便设置回掉
     */
    fun setOnSelectClickListener(clickListener: OnSelectClickListener?) {
        mOnSelectClickListener = clickListener
    }


    interface OnSelectClickListener {
        fun onEdit()
        fun onDelete()
    }
}
