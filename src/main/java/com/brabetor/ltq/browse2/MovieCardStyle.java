package com.brabetor.ltq.browse2;

import android.view.View;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

/**
 * Gives an episode card the same focus behaviour as the grid's cards.
 */
final class MovieCardStyle implements IViewInjector.Action<View> {
    static final MovieCardStyle INSTANCE = new MovieCardStyle();

    @Override
    public final void action(View card) {
        card.setOnFocusChangeListener(MovieFocusListener.INSTANCE);
    }

    private MovieCardStyle() {
    }
}
