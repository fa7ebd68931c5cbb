package com.rs.weather.microcosmic.ui.translate

/**
 * Reply of the translation service's token request.
 */
class BdTokenResponse(val access_token: String? = null)
