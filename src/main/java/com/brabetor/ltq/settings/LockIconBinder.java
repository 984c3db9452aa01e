/*
 * Shows the lock drawable on a category row only while its Category reports locked, and hides the
 * icon with makeGone otherwise; one binder is made per bind to hold that row's category.
 */
package com.brabetor.ltq.settings;

import android.widget.ImageView;

import app.content.data.model.Category;

import com.puretv.R;
import com.brabetor.ltq.settings2.PlayerUtilsKt;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

final class LockIconBinder implements IViewInjector.Action<ImageView> {
    final Category category;

    @Override
    public final void action(ImageView view) {
        if (category.isLocked()) {
            PlayerUtilsKt.makeVisible(view);
            view.setImageResource(R.drawable.ic_lock_black_24dp);
        } else {
            PlayerUtilsKt.makeGone(view);
        }
    }

    LockIconBinder(Category category) {
        this.category = category;
    }
}
