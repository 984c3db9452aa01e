package com.brabetor.ltq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A RecyclerView for the remote control: it can focus an item by position, and when wrappable
 * the D-pad moves focus from the last item to the first and from the first to the last.
 */
public class FRecyclerView extends RecyclerView {
    private boolean wrappable;

    public FRecyclerView(@NotNull Context context) {
        super(context);
    }

    public FRecyclerView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FRecyclerView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final boolean isWrappable() {
        return this.wrappable;
    }

    public final void setWrappable(boolean wrappable) {
        this.wrappable = wrappable;
    }

    /**
     * Scrolls to the item. When focus is inside the list the item takes it (if its view is not laid
     * out yet, after the next layout pass); focus elsewhere, e.g. on the side menu, stays there.
     */
    public final void setSelection(final int position) {
        this.scrollToPosition(position);
        if (this.hasFocus() && !this.focusItem(position)) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    FRecyclerView.this.focusItem(position);
                }
            });
        }
    }

    private boolean focusItem(int position) {
        ViewHolder holder = this.findViewHolderForAdapterPosition(position);
        return holder != null && holder.itemView.requestFocus();
    }

    @Override
    public View focusSearch(View focused, int direction) {
        Adapter<?> adapter = this.getAdapter();
        View item = this.itemViewOf(focused);
        if (this.wrappable && adapter != null && item != null && adapter.getItemCount() > 1) {
            LayoutManager layoutManager = this.getLayoutManager();
            boolean horizontal = layoutManager instanceof LinearLayoutManager
                    && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL;
            int forward = horizontal ? View.FOCUS_RIGHT : View.FOCUS_DOWN;
            int backward = horizontal ? View.FOCUS_LEFT : View.FOCUS_UP;
            int position = this.getChildAdapterPosition(item);
            int last = adapter.getItemCount() - 1;
            int target = -1;
            if (position == last && (direction == forward || direction == View.FOCUS_FORWARD)) {
                target = 0;
            } else if (position == 0 && (direction == backward || direction == View.FOCUS_BACKWARD)) {
                target = last;
            }
            if (target >= 0) {
                this.scrollToPosition(target);
                ViewHolder holder = this.findViewHolderForAdapterPosition(target);
                if (holder != null) {
                    return holder.itemView;
                }
            }
        }
        return super.focusSearch(focused, direction);
    }

    /**
     * The direct child (item view) that holds the given view, or null if it is not inside this list.
     */
    @Nullable
    private View itemViewOf(@Nullable View view) {
        View current = view;
        while (current != null) {
            ViewParent parent = current.getParent();
            if (parent == this) {
                return current;
            }
            current = parent instanceof View ? (View) parent : null;
        }
        return null;
    }
}
