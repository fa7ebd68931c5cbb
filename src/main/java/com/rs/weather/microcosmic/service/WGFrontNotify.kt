/*
 * Holds notification state in a process-wide singleton. showNotification fetches the
 * NotificationManager and, on Android O and later, registers a low-importance channel and creates
 * a builder bound to that channel's id. Older versions get a builder without a channel.
 */
package com.rs.weather.microcosmic.service

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.rs.weather.microcosmic.R

object WGFrontNotify {
    private var builder: NotificationCompat.Builder? = null
    private var notification: Notification? = null
    private var notificationManager: NotificationManager? = null
    private var remoteViews: RemoteViews? = null

    // 目前只创建通知渠道和 Builder，不发出通知，其余参数未使用
    @JvmStatic
    fun showNotification(application: Application, icon: Int? = 0,title: String?=null, message: Int?=null) {
        // Each call replaces the stored manager and builder, so the most recent call's application
        // is the one kept.
        notificationManager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The builder below must be given this same id so that its notifications are posted on
            // this channel.
            val channel = NotificationChannel("Notifa", application.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            notificationManager!!.createNotificationChannel(channel)
            builder = NotificationCompat.Builder(application, "Notifa")
        } else {
            builder = NotificationCompat.Builder(application)
        }
    }


}
