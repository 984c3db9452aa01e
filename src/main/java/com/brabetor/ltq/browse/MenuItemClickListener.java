package com.brabetor.ltq.browse;

import android.os.Bundle;
import android.view.View;

import com.puretv.R;

import shared.core.data.model.CategoryItem;

final class MenuItemClickListener implements View.OnClickListener {
    final MenuItemBinder binder;
    final CategoryItem category;

    @Override
    public final void onClick(View view) {
		Bundle args;
        if (binder.provider.fragment.k() == null) {
            args = new Bundle();
            binder.provider.fragment.m(args);
        }
        args = binder.provider.fragment.k();
        if (args != null) {
            args.putInt("menu", TwoColumnFragment.menuIndexOf(binder.provider.fragment, category));
        }
        binder.provider.fragment.onMenuFocused(category, view.findViewById(R.id.txtMenuTitle));
    }

    MenuItemClickListener(MenuItemBinder binder, CategoryItem category) {
        this.binder = binder;
        this.category = category;
    }
}
