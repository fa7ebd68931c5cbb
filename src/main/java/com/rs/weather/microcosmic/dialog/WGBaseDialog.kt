package com.rs.weather.microcosmic.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.rs.weather.microcosmic.R

/**
 * Dialog template: no title, transparent window, width = screen width × setWidthScale(); the
 * content is getContentViewId() and init() runs once it is set. A non-null setEnterAnim() or
 * setExitAnim() is an anim resource played on the content when it opens or closes.
 */
abstract class WGBaseDialog(activity: Activity) : Dialog(activity) {

    abstract fun init()

    abstract fun getContentViewId(): Int

    open fun setWidthScale(): Float = 0.8f

    open fun setEnterAnim(): Int? = null

    open fun setExitAnim(): Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView. Requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getContentViewId())
        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Set after the content so it overrides the theme's width. For example, 1080 px × 0.8
            // gives 864 px.
            setLayout((context.resources.displayMetrics.widthPixels * setWidthScale()).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        }
        setEnterAnim()?.let { findViewById<View>(android.R.id.content).startAnimation(AnimationUtils.loadAnimation(context, it)) }
        // Runs last, once the content exists, so subclasses can find their views.
        init()
    }

    override fun dismiss() {
        val exit = setExitAnim()
        // With no exit animation, or when not showing, the dialog closes at once without delay.
        if (exit == null || !isShowing) return super.dismiss()
        val anim = AnimationUtils.loadAnimation(context, exit)
        val content = findViewById<View>(android.R.id.content)
        content.startAnimation(anim)
        // The real dismissal waits for the animation's duration. A second dismiss in that time
        // starts the animation again.
        content.postDelayed({ super.dismiss() }, anim.duration)
    }

    /**
     * Fills the shared confirm layout R.layout.wg_dialog_confirm: an empty title is hidden, a null
     * cancel text hides the cancel button, and the sure button closes the dialog, then runs onSure.
     */
    protected fun bindConfirm(title: String, content: String, cancel: String?, sure: String, onSure: () -> Unit) {
        findViewById<TextView>(R.id.tv_confirm_title).run {
            text = title
            visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_confirm_content).text = content
        findViewById<TextView>(R.id.tv_confirm_cancel).run {
            text = cancel
            visibility = if (cancel == null) View.GONE else View.VISIBLE
            // Cancel only closes the dialog.
            setOnClickListener { dismiss() }
        }
        findViewById<TextView>(R.id.tv_confirm_sure).run {
            text = sure
            setOnClickListener {
                // The dialog is closed before onSure, so onSure can open another dialog or screen.
                dismiss()
                onSure()
            }
        }
    }
}
