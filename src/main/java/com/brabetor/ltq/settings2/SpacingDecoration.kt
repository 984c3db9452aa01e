package com.brabetor.ltq.settings2

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [space] pixels around every item of a list or grid, plus [extraHorizontal] extra pixels on its left and
 * right.
 */
class SpacingDecoration(private val space: Int, private val extraHorizontal: Int = 0) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space + extraHorizontal, space, space + extraHorizontal, space)
    }
}
