/*
 * Calls finishRefresh on the held RefreshLayout when run, ending its refresh.
 */
package com.rs.weather.microcosmic.ui.home

import com.scwang.smartrefresh.layout.api.RefreshLayout

class OnRefreshRunnable(val refreshLayout: RefreshLayout) : Runnable {
    override fun run() {
        refreshLayout.finishRefresh()
    }
}
