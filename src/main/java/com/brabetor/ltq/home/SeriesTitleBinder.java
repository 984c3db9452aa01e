package com.brabetor.ltq.home;

import android.view.View;

import com.puretv.R;

import i.g.m.z;

import app.tv.core.model.Series;

final class SeriesTitleBinder<V extends View> implements o.a.a.a.g.b.a<View> {
   final Series series;

   @Override
   public final void a(View view) {
      view.setOnFocusChangeListener(SeriesTitleFocusListener.INSTANCE);
      // Set on the card's txtTitle child, not the card; series id 42 gives "title-series42".
      z.a(view.findViewById(R.id.txtTitle), "title-series" + this.series.getSeriesId());
   }

   SeriesTitleBinder(Series series) {
      this.series = series;
   }
}
