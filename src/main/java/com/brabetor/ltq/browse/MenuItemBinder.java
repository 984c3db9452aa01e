/*
 * Fills one menu row from a CategoryItem by setting its title, handing the row view to
 * MenuItemHandler and wiring a click listener bound to that category. Both helpers receive this
 * binder, so they reach the fragment through provider.fragment.
 */
package com.brabetor.ltq.browse;

import com.puretv.R;

import app.core.data.model.CategoryItem;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

final class MenuItemBinder implements SlimInjector<CategoryItem> {
    final MenuAdapterProvider provider;

    @Override
    public final void onInject(CategoryItem category, IViewInjector<IViewInjector<?>> binder) {
        binder.text(R.id.txtMenuTitle, category.getTitle());
        // The handler and listener are built anew for each bind, so they always hold the category
        // currently shown in the row.
        binder.with(R.id.menu_item, new MenuItemHandler(this, category));
        binder.clicked(R.id.menu_item, new MenuItemClickListener(this, category));
    }

	MenuItemBinder(MenuAdapterProvider provider) {
        this.provider = provider;
    }
}
