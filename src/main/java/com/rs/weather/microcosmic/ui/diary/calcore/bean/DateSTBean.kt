package com.rs.weather.microcosmic.ui.diary.calcore.bean

/**
 * A day picked on the calendar; solar is year, month (1-12), day.
 */
class DateSTBean(var solar: IntArray)
