/*
 * Handles a click on a menu row: it stores the clicked category's menu position in the fragment's
 * arguments under "menu", then tells the fragment which category was chosen, passing that row's
 * title view.
 */
package com.brabetor.ltq.browse;

import android.os.Bundle;
import android.view.View;

import com.puretv.R;

import app.core.data.model.CategoryItem;

final class MenuItemClickListener implements View.OnClickListener {
    final MenuItemBinder binder;
    final CategoryItem category;

    @Override
    public final void onClick(View view) {
		Bundle args;
        // An empty Bundle is attached first so the index has somewhere to go; the re-read below
        // then picks up whichever Bundle the fragment holds.
        if (binder.provider.fragment.getArguments() == null) {
            args = new Bundle();
            binder.provider.fragment.setArguments(args);
        }
        args = binder.provider.fragment.getArguments();
        if (args != null) {
            args.putInt("menu", TwoColumnFragment.menuIndexOf(binder.provider.fragment, category));
        }
        // findViewById searches the clicked row and its children, so the title passed on belongs
        // to this row.
        binder.provider.fragment.onMenuClicked(category, view.findViewById(R.id.txtMenuTitle));
    }

    MenuItemClickListener(MenuItemBinder binder, CategoryItem category) {
        this.binder = binder;
        this.category = category;
    }
}
