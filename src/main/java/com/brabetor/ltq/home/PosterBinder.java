package com.brabetor.ltq.home;

import android.view.View;
import android.widget.ImageView;

import com.puretv.R;

import i.g.m.z;

import media.data.core.model.MovieItem;

final class PosterBinder<V extends View> implements o.a.a.a.g.b.a<ImageView> {
    final MovieItem movie;

    PosterBinder(MovieItem movies) {
        this.movie = movies;
    }

    @Override // o.a.a.a.g.b.a
    public final void a(ImageView imageView) {
        com.bumptech.glide.b.a(imageView).a(this.movie.getStreamIcon()).a(com.bumptech.glide.q.f.c(R.drawable.poster).b(R.drawable.poster)).a(imageView);
        // The name carries the stream id, so each card's poster name differs. For example, id 42
        // gives "poster42".
        z.a(imageView, "poster" + this.movie.getStreamId());
    }
}
