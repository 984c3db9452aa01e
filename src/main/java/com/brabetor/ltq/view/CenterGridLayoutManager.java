/*
 * Makes a grid scroll so the focused item's rectangle lands in the middle of the padded area,
 * using the shared centring routine in CenterLinearLayoutManager.
 */
package com.brabetor.ltq.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

/**
 * A GridLayoutManager that scrolls the grid so the row taking focus sits in the middle.
 */
public class CenterGridLayoutManager extends GridLayoutManager {
    public CenterGridLayoutManager(@NotNull Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean requestChildRectangleOnScreen(@NotNull RecyclerView parent, @NotNull View child, @NotNull Rect rect, boolean immediate, boolean focusedChildVisible) {
        // The focusedChildVisible flag is not used. The routine returns false and does not scroll
        // when the item is already centred. For example, an item centred at 540 in a 1080-high
        // grid with no padding gives dy = 0.
        return CenterLinearLayoutManager.scrollToCenter(this, parent, child, rect, immediate);
    }
}
