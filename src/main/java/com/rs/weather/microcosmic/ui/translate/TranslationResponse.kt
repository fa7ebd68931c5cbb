/*
 * Data classes for a translation reply: language codes and summary texts at the top, then Content
 * blocks holding src/dst Data pairs.
 */
package com.rs.weather.microcosmic.ui.translate

data class TranslationResponse(
        val content: List<Content>,
        val from: String,
        val pasteImg: String,
        val sumDst: String,
        val sumSrc: String,
        val to: String
)
data class Content(
        val data: List<Data>,
        val pasteImg: String,
        val total: String
)
data class Data(
        val dst: String,
        val excerpt: String,
        val id: String,
        val src: String
)
