package com.brabetor.ltq.browse;

import com.puretv.R;

import shared.core.data.model.CategoryItem;

final class MenuItemBinder<T> implements o.a.a.a.c<CategoryItem> {
    final MenuAdapterProvider provider;

    @Override
    public final void a(CategoryItem category, o.a.a.a.g.b<o.a.a.a.g.b<?>> binder) {
        binder.a(R.id.txtMenuTitle, category.getTitle());
        binder.a(R.id.menu_item, new MenuItemHandler(this, category));
        binder.a(R.id.menu_item, new MenuItemClickListener(this, category));
    }

	MenuItemBinder(MenuAdapterProvider fragment) {
        this.provider = fragment;
    }
}
