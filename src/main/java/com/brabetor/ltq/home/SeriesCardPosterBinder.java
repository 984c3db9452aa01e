/*
 * Loads a series cover into a card's ImageView through Glide, using the poster drawable as
 * placeholder and error image. It also names the view for transitions by series id.
 */
package com.brabetor.ltq.home;

import android.view.View;
import android.widget.ImageView;

import com.puretv.R;

import androidx.core.view.ViewCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import app.data.db.model.Series;

final class SeriesCardPosterBinder<V extends View> implements IViewInjector.Action<ImageView> {
   final Series series;

   @Override
   public final void action(ImageView view) {
      Glide.with(view).load(this.series.getCover()).apply(RequestOptions.placeholderOf(R.drawable.poster).error(R.drawable.poster)).into(view);
      // The series id keeps the name unique per card, so id 7 gives "poster-series7".
      ViewCompat.setTransitionName(view, "poster-series" + this.series.getSeriesId());
   }

   SeriesCardPosterBinder(Series series) {
      this.series = series;
   }
}
