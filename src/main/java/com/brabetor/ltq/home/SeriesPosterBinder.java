package com.brabetor.ltq.home;

import android.view.View;
import android.widget.ImageView;

import com.puretv.R;

import i.g.m.z;

import app.tv.core.model.Series;

final class SeriesPosterBinder<V extends View> implements o.a.a.a.g.b.a<ImageView> {
   final Series series;

   @Override
   public final void a(ImageView view) {
      com.bumptech.glide.b.a(view).a(this.series.getCoverUrl()).a(com.bumptech.glide.q.f.c(R.drawable.poster).b(R.drawable.poster)).a(view);
      // The key is "poster-series" plus the series id, e.g. 42 gives "poster-series42", apart from
      // any movie's "poster42".
      z.a(view, "poster-series" + this.series.getSeriesId());
   }

   SeriesPosterBinder(Series series) {
      this.series = series;
   }
}
