/*
 * Carries a server error code and message as an unchecked exception.
 */
package com.rs.weather.microcosmic.api

class WGApiException(
    var code: Int,
    override var message: String
) : RuntimeException()
