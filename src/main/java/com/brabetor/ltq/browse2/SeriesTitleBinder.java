/*
 * Sets up a series card's root view by attaching the shared series focus listener and naming its
 * title view for shared-element transitions.
 */
package com.brabetor.ltq.browse2;

import android.view.View;

import com.puretv.R;

import androidx.core.view.ViewCompat;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import app.data.db.model.Series;

final class SeriesTitleBinder implements  IViewInjector.Action<View> {

    @Override
    public final void action(View it) {
        it.setOnFocusChangeListener(SeriesFocusListener.INSTANCE);
        View titleView = it.findViewById(R.id.txtTitle);
        // Series id 7 gives title-series7, distinct from the movie title name title7.
        ViewCompat.setTransitionName(titleView, "title-series" + series.getSeriesId());
    }

    SeriesTitleBinder(Series series) {
        this.series = series;
    }

    final Series series;
}
