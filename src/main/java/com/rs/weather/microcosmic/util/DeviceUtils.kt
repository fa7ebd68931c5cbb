package com.rs.weather.microcosmic.util

import android.os.Build

/**
 * Build.MANUFACTURER is a fixed system constant, so no context is needed.
 */
object DeviceUtils {

    /** The maker as the system reports it, e.g. "Xiaomi", "vivo", "OPPO". */
    fun getManufacturer(): String = Build.MANUFACTURER
}
