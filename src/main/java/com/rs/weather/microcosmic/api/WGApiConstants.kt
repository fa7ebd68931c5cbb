/*
 * Maps host-type numbers 2, 3 and 4 to base URLs for getHost; no other value is mapped.
 */
package com.rs.weather.microcosmic.api

const val IS_DEBUG = false
const val newUrl = "http://app-api.example/"
const val debugUrl = "http://app-api.example/"
const val BaseJiSuUrl = "https://api.jisuapi.com/"
const val bd_api = "https://aip.baidubce.com/"

const val NEW_URL = 2
const val ASTRO_FORTUNE_URL = 3
const val OTHER_URL = 4

fun getHost(hostType: Int): String {
    // Any other hostType leaves host unset, so the return throws
    // UninitializedPropertyAccessException.
    lateinit var host: String
    when (hostType) {
        NEW_URL -> host = newUrl
        ASTRO_FORTUNE_URL -> host = BaseJiSuUrl
        OTHER_URL -> host = bd_api
    }
    return host
}
