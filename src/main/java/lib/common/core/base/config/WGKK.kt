package lib.common.core.base.config

import com.tencent.mmkv.MMKV

/**
 * The on/off switch of the settings screen (WGProtectActivity), stored in MMKV; off until set.
 */
object WGKK {
    private const val KEY = "wgkk_open"

    /**
     * Returns the object itself, so WGKK.getInstance() and WGKK are the same instance.
     */
    fun getInstance() = this

    fun isOpen(): Boolean = MMKV.defaultMMKV().decodeBool(KEY, false)

    fun setOpen(open: Boolean) {
        MMKV.defaultMMKV().encode(KEY, open)
    }
}
