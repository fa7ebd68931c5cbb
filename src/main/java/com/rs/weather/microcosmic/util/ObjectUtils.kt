package com.rs.weather.microcosmic.util

/** Emptiness checks; StringUtils hands on to it. */
object ObjectUtils {

    /** Null, and an empty text, collection or map, count as empty. */
    fun isEmpty(obj: Any?): Boolean = when (obj) {
        // Other types, arrays included, are never empty here, even with no elements.
        null -> true
        is CharSequence -> obj.isEmpty()
        is Collection<*> -> obj.isEmpty()
        is Map<*, *> -> obj.isEmpty()
        else -> false
    }

    fun isNotEmpty(obj: Any?): Boolean = !isEmpty(obj)
}
