package com.rs.weather.microcosmic.util

import android.view.View
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit
import u8c9cu8c9cu7cf4u8836u9f15u8836u7cf4.u9dd9u9f98.u8836u9c45u9f15

object YZRxUtils {

    interface OnEvent {
        fun onEventClick()
    }

    private var onevent: OnEvent? = null
    /**
     * 防止快速点击,所以采用rxbinding＋rxjava （2秒内过滤连续点击）
     */
    fun doubleClick(view: View, onEvent: OnEvent) {
        // The window is fixed at 2 seconds; use the overload below for another length.
        RxView.clicks(view)
            .鷙龘(2, TimeUnit.SECONDS)
            .龘鱅籲糴貜鱅(u8836u9c45u9f15<Void> { onEvent.onEventClick() })

    }
    /**
     * 防止快速点击,所以采用rxbinding＋rxjava （timer秒内过滤连续点击）
     */
    fun doubleClick(view: View, onEvent: OnEvent, timer:Long) {
        RxView.clicks(view)
            .鷙龘(timer, TimeUnit.SECONDS)
            .龘鱅籲糴貜鱅(u8836u9c45u9f15<Void> { onEvent.onEventClick() })

    }
}
