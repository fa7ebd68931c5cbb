package com.rs.weather.microcosmic.bean

/**
 * EventBus message: action names the event ("city_select", "up", "top", ...), code is the city id
 * it concerns or -1.
 */
class WGMessageEvent(val code: Int, val action: String)
