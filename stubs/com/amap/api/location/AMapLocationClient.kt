// Stand-in for the AMap location SDK (a device and its server): a one-shot fix comes from the mock-location setting
// `amap.mock.location` (JVM system property "province,city,district,adCode"); without it the fix fails with an error code.
package com.amap.api.location

import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * The context goes unused in this stub, unlike the AMap client, which works through it.
 */
class AMapLocationClient(context: Context) {
    private val handler = Handler(Looper.getMainLooper())
    private var listener: AMapLocationListener? = null
    private val fix = Runnable { listener?.onLocationChanged(mockFix()) }

    fun setLocationListener(listener: AMapLocationListener) {
        this.listener = listener
    }

    /** The mock fix has no mode or timeout to apply; each start delivers one fix. */
    fun setLocationOption(option: AMapLocationClientOption) {}

    /** Delivers one fix later on the main looper, as the real client does. */
    fun startLocation() {
        handler.post(fix)
    }

    fun stopLocation() {
        handler.removeCallbacks(fix)
    }

    private fun mockFix(): AMapLocation {
        val setting = System.getProperty(MOCK_LOCATION)
            ?: return AMapLocation(ERROR_NO_FIX, "no fix: $MOCK_LOCATION is not set")
        val parts = setting.split(",").map { it.trim() }
        return AMapLocation(0, "success", parts.getOrElse(0) { "" }, parts.getOrElse(1) { "" },
            parts.getOrElse(2) { "" }, parts.getOrElse(3) { "" })
    }

    companion object {
        const val MOCK_LOCATION = "amap.mock.location"
        private const val ERROR_NO_FIX = 13
    }
}

class AMapLocationClientOption {
    var locationMode = AMapLocationMode.Hight_Accuracy
    var isOnceLocation = false
    var isOnceLocationLatest = false
    var isNeedAddress = false
    var httpTimeOut = 30000L

    enum class AMapLocationMode { Hight_Accuracy }
}

fun interface AMapLocationListener {
    fun onLocationChanged(location: AMapLocation?)
}

class AMapLocation(
    val errorCode: Int,
    val errorInfo: String,
    val province: String = "",
    val city: String = "",
    val district: String = "",
    val adCode: String = ""
)
