package com.rs.weather.microcosmic.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.rs.weather.microcosmic.app.WGApplication

object ToastUtils {

    fun showShort(msg: String?) = show(msg, Toast.LENGTH_SHORT)

    fun showLong(msg: String?) = show(msg, Toast.LENGTH_LONG)

    /** A Toast needs a Looper thread, so a call from a worker thread is posted to the main one. */
    private fun show(msg: String?, duration: Int) {
        // A null or empty message shows nothing.
        if (msg.isNullOrEmpty()) return
        val toast = Runnable { Toast.makeText(WGApplication.CONTEXT, msg, duration).show() }
        // On the main thread the toast shows at once instead of waiting behind queued work.
        if (Looper.myLooper() == Looper.getMainLooper()) toast.run()
        else Handler(Looper.getMainLooper()).post(toast)
    }
}
