/*
 * Fills a series card's poster from the series cover and tags it for shared-element transitions.
 */
package com.brabetor.ltq.browse2;

import android.widget.ImageView;

import com.puretv.R;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import app.data.db.model.Series;

final class SeriesPosterBinder implements IViewInjector.Action<ImageView> {

    @Override
    public final void action(ImageView it) {
        // The poster drawable shows while the cover loads and when loading fails.
        Glide.with(it).load(series.getCover())
                .apply(RequestOptions.placeholderOf(R.drawable.poster).error(R.drawable.poster)).into(it);
        // The poster-series prefix keeps these names apart from movie poster names when ids
        // coincide; series id 7 gives poster-series7, not poster7.
        ViewCompat.setTransitionName(it, "poster-series" + series.getSeriesId());
    }

    SeriesPosterBinder(Series series) {
        this.series = series;
    }

    final Series series;
}
