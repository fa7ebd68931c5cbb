package com.rs.weather.microcosmic.ui.mortgage

/**
 * Checks the calculator's inputs.
 */
object CheckNumST {

    /** True for a plain non-negative decimal number such as "30" or "3.25". */
    fun isNumber(text: String): Boolean = text.matches(Regex("\\d+(\\.\\d+)?"))
}
