/*
 * Binds one menu row for a CategoryItem. It tags the row's title view with a transition name built
 * from the item id. The row's focus changes are then passed, debounced and on the main thread, to
 * a FocusChangeListener, and stream errors go to FocusErrorHandler.
 */
package com.brabetor.ltq.browse;

import android.view.View;

import com.puretv.R;

import androidx.core.view.ViewCompat;

import app.core.data.model.CategoryItem;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.jakewharton.rxbinding2.view.RxView;

import kotlin.jvm.internal.Intrinsics;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

final class MenuItemHandler implements IViewInjector.Action<View>
{
    final MenuItemBinder parent;
    final CategoryItem item;

    @Override
    public final void action(final View view) {
        // Item id 7 gives "title7", so titles of rows with different ids never share a transition
        // name.
        ViewCompat.setTransitionName(view.findViewById(R.id.txtMenuTitle), "title" + this.item.getId());
        Intrinsics.checkExpressionValueIsNotNull(view, "it");
        // With the 250 ms debounce, a row that gains and loses focus within that time passes on
        // only its last value, false.
        final Observable<Boolean> focusChanges = RxView.focusChanges(view);
        Intrinsics.checkExpressionValueIsNotNull(focusChanges, "RxView.focusChanges(this)");
        // react to focus changes only after they settle
        focusChanges.debounce(250L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new FocusChangeListener(this, view), FocusErrorHandler.INSTANCE);
    }

    MenuItemHandler(final MenuItemBinder parent, final CategoryItem item) {
        this.parent = parent;
        this.item = item;
    }
}
