package com.brabetor.ltq.browse2;

import android.view.View;
import android.widget.ImageView;

import com.puretv.R;

import i.g.m.z;

import tv.core.data.model.MovieItem;

/**
 * Binds a movie card poster image from the item's stream icon.
 */
final class MoviePosterBinder<V extends View> implements o.a.a.a.g.b.a<ImageView> {


    @Override
    public final void a(ImageView it) {
        // Both option calls use R.drawable.poster, so one drawable covers each case they
        // configure.
        com.bumptech.glide.b.a(it).a(movie.getStreamIcon())
                .a(com.bumptech.glide.q.f.c(R.drawable.poster).b(R.drawable.poster)).a(it);
        // Adding the stream id makes the string unique per card, for example "poster42".
        z.a(it, "poster" + movie.getStreamId());
    }

    MoviePosterBinder(MovieItem movie) {
        this.movie = movie;
    }

    final MovieItem movie;
}
