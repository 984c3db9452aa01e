package com.brabetor.ltq.browse;

import android.view.View;

import com.puretv.R;

import i.g.m.z;

import app.core.data.model.CategoryItem;

import java.util.concurrent.TimeUnit;

import k.a.k_2;

import n.w.d.i_2;

/**
 * Binds one menu row. The string passed with its title view is built from the item id, so id 7
 * gives "title7".
 */
final class MenuItemBinder<V extends View> implements o.a.a.a.g.b.a<View>
{
    final MenuBinderFactory parent;
    final CategoryItem item;

    @Override
    public final void a(final View view) {
        z.a(view.findViewById(R.id.txtMenuTitle), "title" + this.item.getId());
        i_2.b((Object)view, "it");
        final k_2 focusChanges = j.d.a.c.a.a(view);
        i_2.a(focusChanges, "RxView.focusChanges(this)");
        // react to focus changes only after they settle
        focusChanges.a(250L, TimeUnit.MILLISECONDS).a(k.a.t.c.a.a()).a(new FocusChangeListener<Object>(this, view), FocusErrorHandler.INSTANCE);
    }

    MenuItemBinder(final MenuBinderFactory parent, final CategoryItem item) {
        this.parent = parent;
        this.item = item;
    }
}
