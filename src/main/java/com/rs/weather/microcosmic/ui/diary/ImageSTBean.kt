/*
 * Wraps one image resource id, used as a selectable background choice.
 */
package com.rs.weather.microcosmic.ui.diary

class ImageSTBean(
    var iconId: Int = 0,
)
