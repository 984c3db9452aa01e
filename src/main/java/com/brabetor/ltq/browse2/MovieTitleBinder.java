package com.brabetor.ltq.browse2;

import android.view.View;

import com.puretv.R;

import i.g.m.z;

import tv.core.data.model.MovieItem;

/**
 * Bound to the whole card. It sets the card's focus listener and tags the title child inside it.
 */
final class MovieTitleBinder<V extends View>  implements  o.a.a.a.g.b.a<View> {
    @Override
    public final void a(View it) {
        it.setOnFocusChangeListener(MovieFocusListener.INSTANCE);
        View titleView = it.findViewById(R.id.txtTitle);
        // The prefix plus stream id gives one string per card, for example "title42".
        z.a(titleView, "title" + movie.getStreamId());
    }

    MovieTitleBinder( MovieItem movie) {
        this.movie = movie;
    }

    final MovieItem movie;
}
