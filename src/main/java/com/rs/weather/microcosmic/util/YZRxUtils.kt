/*
 * Wraps RxBinding click streams on a View so the callback runs on the first tap, and further taps
 * inside the window are dropped; the subscription is not kept.
 */
package com.rs.weather.microcosmic.util

import android.view.View
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit
import rx.functions.Action1

object YZRxUtils {

    interface OnEvent {
        fun onEventClick()
    }

    private var onevent: OnEvent? = null
    /**
     * 防止快速点击,所以采用rxbinding＋rxjava （2秒内过滤连续点击）
     */
    fun doubleClick(view: View, onEvent: OnEvent) {
        RxView.clicks(view)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe(Action1<Void> { onEvent.onEventClick() })

    }
    /**
     * 防止快速点击,所以采用rxbinding＋rxjava （timer秒内过滤连续点击）
     */
    fun doubleClick(view: View, onEvent: OnEvent, timer:Long) {
        // timer is in seconds; e.g. with 1, taps at 0s and 1.2s both reach the callback.
        RxView.clicks(view)
            .throttleFirst(timer, TimeUnit.SECONDS)
            .subscribe(Action1<Void> { onEvent.onEventClick() })

    }
}
