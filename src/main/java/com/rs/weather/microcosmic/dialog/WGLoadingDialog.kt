/*
 * Shows a layout-only dialog that touching outside and pressing back cannot close, so the caller
 * must dismiss it.
 */
package com.rs.weather.microcosmic.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle

class WGLoadingDialog(context: Context) :Dialog(context, 2131820779){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492944)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }
}
