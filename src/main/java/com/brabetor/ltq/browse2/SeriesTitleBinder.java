package com.brabetor.ltq.browse2;

import android.view.View;

import com.puretv.R;

import i.g.m.z;

import tv.core.data.model.Series;

/**
 * Bound to the whole series card. It sets the focus listener and tags the txtTitle child.
 */
final class SeriesTitleBinder<V extends View> implements  o.a.a.a.g.b.a<View> {

    @Override
    public final void a(View it) {
        it.setOnFocusChangeListener(SeriesFocusListener.INSTANCE);
        View titleView = it.findViewById(R.id.txtTitle);
        // "title-series" plus the series id keeps these distinct from movie titles with the same
        // id.
        z.a(titleView, "title-series" + series.getSeriesId());
    }

    SeriesTitleBinder(Series series) {
        this.series = series;
    }

    final Series series;
}
