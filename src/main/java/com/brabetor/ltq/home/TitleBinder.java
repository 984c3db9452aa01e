/*
 * Sets the card focus listener on a movie card and gives its txtTitle child the transition name
 * title plus the stream id, matching the poster naming.
 */
package com.brabetor.ltq.home;

import android.view.View;

import com.puretv.R;

import androidx.core.view.ViewCompat;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import app.data.local.model.MovieItem;

final class TitleBinder<V extends View> implements IViewInjector.Action<View> {
    final MovieItem movie;

    TitleBinder(MovieItem movie) {
        this.movie = movie;
    }

    @Override
    public final void action(View view) {
        view.setOnFocusChangeListener(CardFocusListener.INSTANCE);
        // txtTitle is searched for inside the card view passed in, not in the whole screen.
        ViewCompat.setTransitionName(view.findViewById(R.id.txtTitle), "title" + this.movie.getStreamId());
    }
}
