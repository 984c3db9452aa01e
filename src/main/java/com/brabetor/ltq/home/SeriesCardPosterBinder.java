package com.brabetor.ltq.home;

import android.view.View;
import android.widget.ImageView;

import com.puretv.R;

import i.g.m.z;

import app.tv.core.model.Series;

/**
 * Binds a series card's poster from the cover URL, giving R.drawable.poster to both request
 * options, then sets its key.
 */
final class SeriesCardPosterBinder<V extends View> implements o.a.a.a.g.b.a<ImageView> {
   final Series series;

   @Override
   public final void a(ImageView view) {
      com.bumptech.glide.b.a(view).a(this.series.getCoverUrl()).a(com.bumptech.glide.q.f.c(R.drawable.poster).b(R.drawable.poster)).a(view);
      // The key is "poster-series" plus the series id, so id 42 gives "poster-series42" and never
      // equals a movie's "poster42".
      z.a(view, "poster-series" + this.series.getSeriesId());
   }

   SeriesCardPosterBinder(Series series) {
      this.series = series;
   }
}
