package com.brabetor.ltq.browse;

import com.puretv.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MenuAdapterProvider extends Lambda implements Function0<o.a.a.a.b> {
    final TwoColumnFragment fragment;

    @Override
    public final o.a.a.a.b invoke() {
        o.a.a.a.b adapter = o.a.a.a.b.f();
        adapter.a(fragment.getMenuRecycler());
        adapter.a(R.layout.menu_item, new MenuItemBinder(this));
        return adapter;
    }

    MenuAdapterProvider(TwoColumnFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
