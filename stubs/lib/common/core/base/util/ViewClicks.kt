// Stand-in for an unpublished common library's click helper (lib.common.core).
package lib.common.core.base.util

import android.view.View

fun View.clicks(action: () -> Unit) = setOnClickListener { action() }
