package com.rs.weather.microcosmic.util

import java.math.BigDecimal
import java.math.RoundingMode

object YZArithUtil {

    /**
     * Ten places, e.g. 1.0 / 3 gives 0.3333333333; a v2 of 0 makes divide throw
     * ArithmeticException.
     */
    private const val DIV_SCALE = 10

    /** v1 / v2 in decimal arithmetic, rounded half up to [DIV_SCALE] places. */
    fun div(v1: Double, v2: Int): Double =
        BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2.toLong()), DIV_SCALE, RoundingMode.HALF_UP).toDouble()
}
