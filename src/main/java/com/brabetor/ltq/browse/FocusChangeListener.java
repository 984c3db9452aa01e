/*
 * Reacts to focus changes on a menu row whose binder leads to a TwoColumnFragment. When the row
 * gains focus and its item is not already selected, it tells the fragment the menu changed, saves
 * the row's index under "menu" in the fragment's arguments for setMenus to restore, and records
 * the item's id as selected. The title text is then coloured white while focused and light grey
 * otherwise.
 */
package com.brabetor.ltq.browse;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.puretv.R;

import app.core.data.model.CategoryItem;

import kotlin.jvm.internal.Intrinsics;

final class FocusChangeListener implements io.reactivex.functions.Consumer<Boolean>
{
    final MenuItemHandler binder;
    final View itemView;

    @Override
    public final void accept(final Boolean hasFocus) {
        Intrinsics.checkExpressionValueIsNotNull(hasFocus, "hasFocus");
        // The id check stops focus returning to the already selected row from calling
        // onMenuChanged again; setMenus relies on this to keep a restored pane by presetting the
        // selected id.
        if (hasFocus && this.binder.parent.provider.fragment.getSelectedMenuId() != this.binder.item.getId()) {
            final MenuItemHandler binder = this.binder;
            final TwoColumnFragment fragment = binder.parent.provider.fragment;
            final CategoryItem item = binder.item;
            Intrinsics.checkExpressionValueIsNotNull(item, "data");
            fragment.onMenuChanged(item, 0);
            // getArguments is null for a fragment created without a Bundle, so one is created
            // first; otherwise the index would not be saved.
            if (this.binder.parent.provider.fragment.getArguments() == null) {
                this.binder.parent.provider.fragment.setArguments(new Bundle());
            }
            final Bundle args = this.binder.parent.provider.fragment.getArguments();
            if (args != null) {
                // remember the focused menu position
                args.putInt("menu", TwoColumnFragment.menuIndexOf(fragment, item));
            }
            // Updated last, after onMenuChanged and the saved index.
            binder.parent.provider.fragment.setSelectedMenuId(binder.item.getId());
        }
        // The colour is applied on every gain and loss of focus, even when the selection step
        // above was skipped.
        final TextView textView = (TextView)this.itemView.findViewById(R.id.txtMenuTitle);
        if (hasFocus.booleanValue()) {
            textView.setTextColor(Color.WHITE);
        }
        else {
            textView.setTextColor(Color.LTGRAY);
        }
    }

    FocusChangeListener(final MenuItemHandler binder, final View itemView) {
        this.binder = binder;
        this.itemView = itemView;
    }
}
