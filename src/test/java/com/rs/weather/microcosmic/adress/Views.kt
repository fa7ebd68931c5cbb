package com.rs.weather.microcosmic.adress

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The shown TextView under this view whose text is [text]. */
fun View.shownText(text: String): TextView {
    fun walk(v: View): TextView? = when {
        !v.isShown -> null
        // Matches the whole text exactly, not a part of it.
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { walk(v.getChildAt(it)) }
        else -> null
    }
    // Used only for the failure message, which lists every shown text that was found instead.
    fun texts(v: View): List<String> = if (!v.isShown) emptyList() else if (v is TextView) listOf(v.text.toString())
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }.orEmpty()
    return walk(this) ?: throw AssertionError("no \"$text\" among ${texts(this)}")
}

/** Taps the list row (the RecyclerView's child) that shows [text]. */
fun View.tapRow(text: String) {
    var v: View = shownText(text)
    // Climbs to the RecyclerView's direct child, which is the clickable row. It fails if the text
    // is not inside a RecyclerView.
    while (v.parent !is androidx.recyclerview.widget.RecyclerView) v = v.parent as View
    v.performClick()
}
