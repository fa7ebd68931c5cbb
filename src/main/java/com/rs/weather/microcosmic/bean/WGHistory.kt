/*
 * Stores one history record: an expression, its result, a Long timestamp and a selection flag.
 */
package com.rs.weather.microcosmic.bean

class WGHistory(
    var id: Int = 0,
    var expression: String? = null,
    var result: String? = null,
    var time: Long?=null,
    var isSelected: Boolean? = false
) {
    /**
     * The printed label is History, not WGHistory.
     */
    override fun toString(): String {
        return "History(id=$id, expression=$expression, result=$result, time=$time, isSelected=$isSelected)"
    }
}
