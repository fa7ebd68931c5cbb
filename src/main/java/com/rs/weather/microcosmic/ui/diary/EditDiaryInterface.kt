package com.rs.weather.microcosmic.ui.diary

/**
 * Told by WriteDiaryActivityST when an entry was saved ("add") or removed ("delete").
 */
interface EditDiaryInterface {
    /**
     * The status is a plain string, not an enum, so senders and receivers must spell it alike.
     */
    fun edit(status: String)
}
