package com.brabetor.ltq.browse;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.puretv.R;

import app.core.data.model.CategoryItem;

import kotlin.jvm.internal.Intrinsics;

/**
 * Handles the settled focus state of one menu row. It selects the item on gain and recolors the
 * title on every change.
 */
final class FocusChangeListener<T> implements io.reactivex.functions.Consumer<Boolean>
{
    final MenuItemHandler binder;
    final View itemView;

    @Override
    public final void accept(final Boolean hasFocus) {
        Intrinsics.checkExpressionValueIsNotNull((Object)hasFocus, "hasFocus");
        // Skipped when this item is already selected, so refocusing the same row does not reload
        // content.
        if (hasFocus && this.binder.parent.provider.fragment.getSelectedMenuId() != this.binder.item.getId()) {
            final MenuItemHandler binder = this.binder;
            final TwoColumnFragment fragment = binder.parent.provider.fragment;
            final CategoryItem item = binder.item;
            Intrinsics.checkExpressionValueIsNotNull((Object)item, "data");
            // Position 0 is passed, not the row's real index.
            fragment.onMenuChanged(item, 0);
            // An arguments bundle is created if absent so the index below can be stored. setMenus
            // reads it back under "menu".
            if (this.binder.parent.provider.fragment.getArguments() == null) {
                this.binder.parent.provider.fragment.setArguments(new Bundle());
            }
            final Bundle args = this.binder.parent.provider.fragment.getArguments();
            if (args != null) {
                final MenuItemHandler binder2 = this.binder;
                final TwoColumnFragment fragment2 = binder2.parent.provider.fragment;
                final CategoryItem type = binder2.item;
                Intrinsics.checkExpressionValueIsNotNull((Object)type, "data");
                // remember the focused menu position
                args.putInt("menu", TwoColumnFragment.menuIndexOf(fragment2, type));
            }
            final MenuItemHandler binder3 = this.binder;
            // Updated last, after onMenuSelected and the saved index.
            binder3.parent.provider.fragment.setSelectedMenuId(binder3.item.getId());
        }
        final TextView textView = (TextView)this.itemView.findViewById(R.id.txtMenuTitle);
        if (hasFocus.booleanValue()) {
            // Focused and unfocused titles use two fixed ARGB colors.
            textView.setTextColor(-1);
        }
        else {
            textView.setTextColor(-3355444);
        }
    }

    FocusChangeListener(final MenuItemHandler binder, final View itemView) {
        this.binder = binder;
        this.itemView = itemView;
    }
}
