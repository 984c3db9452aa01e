package com.brabetor.ltq.browse2;

import android.view.View;
import android.widget.ImageView;

import com.puretv.R;

import i.g.m.z;

import tv.core.data.model.Series;

/**
 * Binds a series card poster from the series cover.
 */
final class SeriesPosterBinder<V extends View> implements o.a.a.a.g.b.a<ImageView> {

    @Override
    public final void a(ImageView it) {
        com.bumptech.glide.b.a(it).a(series.getCover())
                .a(com.bumptech.glide.q.f.c(R.drawable.poster).b(R.drawable.poster)).a(it);
        // "poster-series" differs from the movie prefix, so a movie and a series sharing an id
        // produce different strings.
        z.a(it, "poster-series" + series.getSeriesId());
    }

    SeriesPosterBinder(Series series) {
        this.series = series;
    }

    final Series series;
}
