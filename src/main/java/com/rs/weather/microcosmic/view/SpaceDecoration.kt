package com.rs.weather.microcosmic.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps of [space] px around the cells of a grid: each cell gets half on every side.
 */
class SpaceDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Integer halving drops an odd pixel: space 9 gives 4 per side, so 8 between neighbours.
        val half = space / 2
        outRect.set(half, half, half, half)
    }
}
