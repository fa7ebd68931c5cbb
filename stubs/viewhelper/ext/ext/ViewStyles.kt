// Stand-in for an unpublished view-style helper (viewhelper.ext).
package viewhelper.ext.ext

import android.view.View
import android.widget.TextView

object ViewStyles {

    /** Sets a drawable resource as the view's background. */
    fun applyBackground(view: View, backgroundRes: Int) = view.setBackgroundResource(backgroundRes)

    /** Sets a colour value (ARGB) as the text colour. */
    fun applyTextColor(view: TextView, color: Int) = view.setTextColor(color)
}
