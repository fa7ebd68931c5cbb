package com.rs.weather.microcosmic.bean

/**
 * A cell of WGRcvGridTitleAdapter: a title row (text and icon) or a plain text cell.
 */
class WGGridItem(val isTitle: Boolean, val text: String?, val drawableId: Int)
