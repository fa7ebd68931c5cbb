// Stand-in for Anko commons (not served here): startActivity<T>() and TextView.textColor.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.core.os.bundleOf

/** Starts activity T with the given pairs as its extras. */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    startActivity(Intent(this, T::class.java).putExtras(bundleOf(*params)))

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)
