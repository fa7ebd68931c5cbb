package com.rs.weather.microcosmic.ui.home

import widget.refresh.core.core.core.PullRefreshLayout

class OnRefreshRunnable(val refreshLayout: PullRefreshLayout) : Runnable {
    override fun run() {
        // Ends the pull-to-refresh animation when run, for posting after a delay.
        refreshLayout.finishRefresh()
    }
}
