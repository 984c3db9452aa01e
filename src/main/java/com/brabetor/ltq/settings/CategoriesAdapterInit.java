/*
 * Builds the parental categories list adapter, binding each Category row of parental_category_item
 * through the shared CategoryBinder; passed to LazyKt.lazy, so invoke runs once per fragment.
 */
package com.brabetor.ltq.settings;

import com.puretv.R;

import kotlin.jvm.functions.Function0;

import net.idik.lib.slimadapter.SlimAdapter;

final class CategoriesAdapterInit implements Function0<SlimAdapter> {
    public static final CategoriesAdapterInit INSTANCE = new CategoriesAdapterInit();

    @Override
    public final SlimAdapter invoke() {
        SlimAdapter adapter = SlimAdapter.create();
        adapter.register(R.layout.parental_category_item, CategoryBinder.INSTANCE);
        return adapter;
    }

    CategoriesAdapterInit() {
    }
}
