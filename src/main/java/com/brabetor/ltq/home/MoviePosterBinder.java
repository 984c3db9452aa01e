package com.brabetor.ltq.home;

import android.view.View;
import android.widget.ImageView;

import com.puretv.R;

import i.g.m.z;

import app.tv.core.model.MovieItem;

final class MoviePosterBinder<V extends View> implements o.a.a.a.g.b.a<ImageView> {
   final MovieItem movie;

   @Override
   public final void a(ImageView view) {
      com.bumptech.glide.b.a(view).a(this.movie.getPosterUrl()).a(com.bumptech.glide.q.f.c(R.drawable.poster).b(R.drawable.poster)).a(view);
      // The key is "poster" plus the stream id, so 42 gives "poster42"; series cards use
      // "poster-series" instead.
      z.a(view, "poster" + this.movie.getStreamId());
   }

   MoviePosterBinder(MovieItem movie) {
      this.movie = movie;
   }
}
