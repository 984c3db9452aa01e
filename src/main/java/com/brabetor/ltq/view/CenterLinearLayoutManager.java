package com.brabetor.ltq.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

/**
 * A LinearLayoutManager that scrolls the list so the item taking focus sits in the middle.
 */
public class CenterLinearLayoutManager extends LinearLayoutManager {
    public CenterLinearLayoutManager(@NotNull Context context) {
        super(context);
    }

    public CenterLinearLayoutManager(@NotNull Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean requestChildRectangleOnScreen(@NotNull RecyclerView parent, @NotNull View child, @NotNull Rect rect, boolean immediate, boolean focusedChildVisible) {
        return scrollToCenter(this, parent, child, rect, immediate);
    }

    /**
     * Scrolls parent by the distance between the centre of rect (in child's coordinates) and the
     * centre of the list, along the axes the layout manager scrolls; false when already centred.
     */
    static boolean scrollToCenter(@NotNull RecyclerView.LayoutManager layoutManager, @NotNull RecyclerView parent, @NotNull View child, @NotNull Rect rect, boolean immediate) {
        int dx = 0;
        int dy = 0;
        if (layoutManager.canScrollHorizontally()) {
            int childCenter = child.getLeft() + rect.left + rect.width() / 2;
            int listCenter = layoutManager.getPaddingLeft()
                    + (layoutManager.getWidth() - layoutManager.getPaddingLeft() - layoutManager.getPaddingRight()) / 2;
            dx = childCenter - listCenter;
        }
        if (layoutManager.canScrollVertically()) {
            int childCenter = child.getTop() + rect.top + rect.height() / 2;
            int listCenter = layoutManager.getPaddingTop()
                    + (layoutManager.getHeight() - layoutManager.getPaddingTop() - layoutManager.getPaddingBottom()) / 2;
            dy = childCenter - listCenter;
        }
        if (dx == 0 && dy == 0) {
            return false;
        }
        if (immediate) {
            parent.scrollBy(dx, dy);
        } else {
            parent.smoothScrollBy(dx, dy);
        }
        return true;
    }
}
