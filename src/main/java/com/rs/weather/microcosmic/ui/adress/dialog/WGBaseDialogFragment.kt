package com.rs.weather.microcosmic.ui.adress.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * Dialog fragment template: no title, transparent window, content getLayoutId(); initWidget runs
 * once the view exists (subclasses size the window in onStart, after super.onStart()).
 */
abstract class WGBaseDialogFragment : DialogFragment() {

    /**
     * The style is set in the constructor so it is in place before onCreateDialog builds the
     * dialog; setting it later has no effect on a dialog that already exists.
     */
    init {
        setStyle(STYLE_NO_TITLE, 0)
    }

    abstract fun getLayoutId(): Int

    open fun initWidget() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWidget()
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start. Without it, the window's default background shows around the
        // layout's own rounded or partly transparent shapes.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
