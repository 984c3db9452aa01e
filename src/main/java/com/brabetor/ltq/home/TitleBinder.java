package com.brabetor.ltq.home;

import android.view.View;

import com.puretv.R;

import i.g.m.z;

import media.data.core.model.MovieItem;

final class TitleBinder<V extends View> implements o.a.a.a.g.b.a<View> {
    final MovieItem movie;

    TitleBinder(MovieItem movies) {
        this.movie = movies;
    }

    @Override // o.a.a.a.g.b.a
    public final void a(View view) {
        view.setOnFocusChangeListener(DefaultCardFocusListener.INSTANCE);
        // A view holds one focus listener, so this call replaces the previous one and
        // CardFocusListener is the one kept.
        view.setOnFocusChangeListener(CardFocusListener.INSTANCE);
        z.a(view.findViewById(R.id.txtTitle), "title" + this.movie.getStreamId());
    }
}
