package com.common.base.base.config

import com.rs.weather.microcosmic.api.IS_DEBUG

/**
 * The app's build settings.
 */
object AppConfig {

    /**
     * Forwards IS_DEBUG, so callers need not import the api package.
     */
    fun isDebugEnabled(): Boolean = IS_DEBUG
}
