/*
 * Shows a small locating dialog whose look is driven from outside through setState: in progress,
 * success with an address, or failure. Each state swaps the Glide image and the text, colour and
 * opacity of tvLocation and tvCancel. Success and failure start a one-second Timer that dismisses
 * the dialog. The timer field is shared by startCloseTimer, cancelTimer and onDestroy, so only one
 * timer is held and none outlives the fragment.
 */
package com.rs.weather.microcosmic.ui.adress.dialog

import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.bumptech.glide.Glide
import com.rs.weather.microcosmic.R
import com.rs.weather.microcosmic.util.SizeUtils
import java.util.Timer
import java.util.TimerTask

/**
 * 定位dialog
 */
class WGLocationDialog : WGBaseDialogFragment() {

    /**
     * Holds the pending auto-close timer; null when none is scheduled.
     */
    private var timer: Timer? = null

    /**
     * Values accepted by setState's type argument; any other value matches no branch and changes
     * nothing.
     */
    companion object {
        const val TYPE_LOCATION = 1
        const val TYPE_SUCCESS = 2
        const val TYPE_FAILED = 3
    }

    /**
     * Clears the field after cancelling, so repeated calls from startCloseTimer and onDestroy are
     * harmless.
     */
    private fun cancelTimer() {
        timer?.run {
            cancel()
        }
        timer = null
    }

    /**
     * Replaces any earlier timer, so a second success or failure restarts the one-second countdown
     * instead of scheduling a second dismiss.
     */
    private fun startCloseTimer() {
        timer?.run {
            cancelTimer()
        }
        timer = Timer()
        timer?.run {
            schedule(object : TimerTask() {
                // Runs on the Timer's background thread, not the main thread, and may run after
                // the activity's state is saved (the app sent to the background).
                override fun run() {
                    // Skips the dismiss once the fragment is no longer attached to a
                    // FragmentManager.
                    if (fragmentManager != null) dismissAllowingStateLoss()

                    timer?.run {
                        cancel()
                    }
                }

            }, 1000)
        }
    }


    override fun initWidget() {
        super.initWidget()
        Glide.with(this).load(2131558453)
            .into(requireView().findViewById(R.id.imageView))

        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun getLayoutId(): Int {
        return 2131492949
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelTimer()
    }

    /**
     * Height wraps the content and width comes from SizeUtils.dp2px(182F); the attributes are
     * written back because changing the returned object alone does not apply them to the window.
     */
    override fun onStart() {
        super.onStart()
        val lp: WindowManager.LayoutParams? = dialog?.window?.attributes
        lp?.run {
            height = WindowManager.LayoutParams.WRAP_CONTENT
            width = SizeUtils.dp2px(182F)
            dialog?.window?.attributes = lp
        }
    }

    /**
     * The address is only shown for TYPE_SUCCESS. Any exception, including the
     * IllegalStateException that requireView throws when no view exists, is caught, so a call at
     * the wrong moment leaves the dialog unchanged instead of crashing.
     */
    fun setState(type: Int, address: String = "") {
        try {
            if (type == TYPE_LOCATION) {
                // Glide loads only while the activity is alive; the text updates below run either
                // way.
                if (activity != null && !requireActivity().isDestroyed)
                    Glide.with(this).load(2131558453)
                        .into(requireView().findViewById(R.id.imageView))
                requireView().findViewById<TextView>(R.id.tvLocation)?.text = "正在定位..."
                requireView().findViewById<TextView>(R.id.tvLocation)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvLocation)?.setTextColor(Color.BLACK)
                requireView().findViewById<TextView>(R.id.tvCancel)?.text = "取消"
                requireView().findViewById<TextView>(R.id.tvCancel)?.alpha = 0.4f
            } else if (type == TYPE_SUCCESS) {
                if (activity != null && !requireActivity().isDestroyed)
                    Glide.with(this).load(2131558454)
                        .into(requireView().findViewById(R.id.imageView))
                requireView().findViewById<TextView>(R.id.tvLocation)?.text = address
                requireView().findViewById<TextView>(R.id.tvLocation)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvLocation)
                    ?.setTextColor(Color.parseColor("#5099FF"))
                requireView().findViewById<TextView>(R.id.tvCancel)?.text = "定位成功"
                requireView().findViewById<TextView>(R.id.tvCancel)?.alpha = 1.0f
                // Example: setState(TYPE_SUCCESS, address) shows the address, and the dialog
                // closes itself about 1000 ms later unless dismissed first.
                startCloseTimer()
            } else if (type == TYPE_FAILED) {
                Log.i("LocationUtils", Thread.currentThread().name)
                if (activity != null && !requireActivity().isDestroyed)
                    Glide.with(activity!!).load(2131558452)
                        .into(requireView().findViewById(R.id.imageView))
                // On failure the location text is hidden, leaving only the image and tvCancel's
                // text.
                requireView().findViewById<TextView>(R.id.tvLocation)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvCancel)?.text = "定位失败"
                requireView().findViewById<TextView>(R.id.tvCancel)?.alpha = 1.0f
                startCloseTimer()


            }
        } catch (e: Exception) {
            // errors while updating the views are ignored
        }
    }
}
