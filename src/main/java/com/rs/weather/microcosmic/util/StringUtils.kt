/*
 * Checks for null or empty text by delegating to ObjectUtils.isEmpty.
 */
package com.rs.weather.microcosmic.util

object StringUtils {

    fun isEmpty(s: CharSequence?): Boolean = ObjectUtils.isEmpty(s)
}
