/*
 * Sets up a movie card's root view by attaching the shared movie focus listener and naming the
 * card's title view for shared-element transitions.
 */
package com.brabetor.ltq.browse2;

import android.view.View;

import com.puretv.R;

import androidx.core.view.ViewCompat;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import app.data.local.model.MovieItem;

final class MovieTitleBinder  implements  IViewInjector.Action<View> {
    @Override
    public final void action(View it) {
        it.setOnFocusChangeListener(MovieFocusListener.INSTANCE);
        View titleView = it.findViewById(R.id.txtTitle);
        // The title view is looked up under the card; stream id 42 gives title42.
        ViewCompat.setTransitionName(titleView, "title" + movie.getStreamId());
    }

    MovieTitleBinder( MovieItem movie) {
        this.movie = movie;
    }

    final MovieItem movie;
}
