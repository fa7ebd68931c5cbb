package com.rs.weather.microcosmic.ui.translate

/**
 * A language of the translation picker: content is the name shown, lable the language code sent
 * to the service.
 */
class LDTranslationBean(val content: String, val lable: String)
