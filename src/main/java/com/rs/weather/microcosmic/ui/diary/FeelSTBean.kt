/*
 * Holds an icon resource id and a name; the defaults allow building it with no arguments.
 */
package com.rs.weather.microcosmic.ui.diary

class FeelSTBean(
    var iconId: Int = 0,
    var name: String? = "",
)
