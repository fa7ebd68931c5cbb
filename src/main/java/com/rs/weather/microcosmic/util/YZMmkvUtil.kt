package com.rs.weather.microcosmic.util

import com.tencent.mmkv.MMKV

/** Key-value store of the app over MMKV's default instance (MMKV.initialize runs in WGApplication). */
object YZMmkvUtil {

    /**
     * Fetched on each use instead of cached, so this object can load before MMKV.initialize runs.
     */
    private val kv: MMKV get() = MMKV.defaultMMKV()

    fun set(key: String, value: String?) {
        kv.encode(key, value)
    }

    fun set(key: String, value: Int) {
        kv.encode(key, value)
    }

    fun set(key: String, value: Boolean) {
        kv.encode(key, value)
    }

    /**
     * Same as set(key, Int).
     */
    fun setInt(key: String, value: Int) = set(key, value)

    fun setLong(key: String, value: Long) {
        kv.encode(key, value)
    }

    /** "" when the key is unset. */
    fun getString(key: String): String = kv.decodeString(key, "") ?: ""

    /** [def] (0 unless given) when the key is unset. */
    fun getInt(key: String, def: Int = 0): Int = kv.decodeInt(key, def)
}
