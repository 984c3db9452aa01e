/*
 * Supplies the adapter for the fragment's menu list when invoked: it creates a SlimAdapter,
 * attaches it to the fragment's menu recycler and binds every menu_item row through
 * MenuItemBinder, which reaches the fragment again through this object's fragment field.
 */
package com.brabetor.ltq.browse;

import com.puretv.R;

import net.idik.lib.slimadapter.SlimAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MenuAdapterProvider extends Lambda<SlimAdapter> implements Function0<SlimAdapter> {
    final TwoColumnFragment fragment;

    @Override
    public final SlimAdapter invoke() {
        SlimAdapter adapter = SlimAdapter.create();
        adapter.attachTo(fragment.getMenuRecycler());
        adapter.register(R.layout.menu_item, new MenuItemBinder(this));
        return adapter;
    }

    MenuAdapterProvider(TwoColumnFragment fragment) {
        // Passes 0 as the arity of this zero-argument function.
        super(0);
        this.fragment = fragment;
    }
}
