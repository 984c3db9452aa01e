/*
 * Fills one parental category row: the title, the lock icon through a LockIconBinder made for that
 * category, and a CategoryClickListener on the row; one stateless INSTANCE serves every row.
 */
package com.brabetor.ltq.settings;

import app.content.data.model.Category;

import com.puretv.R;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

final class CategoryBinder implements SlimInjector<Category> {
    public static final CategoryBinder INSTANCE = new CategoryBinder();

    @Override
    public final void onInject(Category category, IViewInjector viewHolder) {
        viewHolder.text(R.id.txtTitle, category.getTitle());
        viewHolder.with(R.id.imgIcon, new LockIconBinder(category));
        viewHolder.clicked(R.id.parental_category_item, new CategoryClickListener(category));
    }
}
