package com.rs.weather.microcosmic.ui.diary.calcore.listener

import android.view.View
import com.rs.weather.microcosmic.ui.diary.calcore.bean.DateSTBean

/**
 * Called when a day is tapped on the calendar.
 */
interface OnSingleSTChooseListener {
    /**
     * view is the month page that was tapped; date holds year, month and day.
     */
    fun onSingleChoose(view: View?, date: DateSTBean)
}
