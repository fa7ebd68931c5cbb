/*
 * Configures Glide app-wide: applyOptions builds one RequestOptions whose decode format depends on
 * whether the device reports low RAM, then installs it as the default for every request. Manifest
 * parsing is off, so Glide uses only this module.
 */
package com.rs.weather.microcosmic.app

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

@GlideModule
class WGGlideModule : AppGlideModule() {
    @SuppressLint("CheckResult")
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        RequestOptions().apply {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // RGB_565 uses two bytes per pixel against four for ARGB_8888, so a 1000x1000 bitmap
            // takes about 2 MB instead of 4 MB.
            setBitmapFormat(
                if (activityManager.isLowRamDevice) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888,
                builder
            )
        }
    }

    @SuppressLint("CheckResult")
    fun RequestOptions.setBitmapFormat(
        format: DecodeFormat,
        builder: GlideBuilder,
    ) {
        format(format)
        // Locking makes the defaults immutable, so any request that changes them works on a copy.
        lock()
        builder.setDefaultRequestOptions(this)
    }

    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
