package com.rs.weather.microcosmic.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Single-line text that scrolls as a marquee without needing focus.
 */
class MarqueeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.MARQUEE
        // -1 repeats the marquee without end; a positive count would stop it after that many
        // passes.
        marqueeRepeatLimit = -1
    }

    /**
     * A marquee only runs on a focused view, so this view always reports focus.
     */
    override fun isFocused(): Boolean = true
}
