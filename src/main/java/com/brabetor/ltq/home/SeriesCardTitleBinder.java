/*
 * Gives a series card's root view the shared card focus listener. It names the card's txtTitle
 * child "title-series" plus the series id, so id 7 gives "title-series7".
 */
package com.brabetor.ltq.home;

import android.view.View;

import com.puretv.R;

import androidx.core.view.ViewCompat;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import app.data.db.model.Series;

final class SeriesCardTitleBinder<V extends View> implements IViewInjector.Action<View> {
   final Series series;

   @Override
   public final void action(View view) {
      view.setOnFocusChangeListener(CardFocusListener.INSTANCE);
      ViewCompat.setTransitionName(view.findViewById(R.id.txtTitle), "title-series" + this.series.getSeriesId());
   }

   SeriesCardTitleBinder(Series series) {
      this.series = series;
   }
}
