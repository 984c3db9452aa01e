/*
 * Loads a series cover into a poster ImageView with Glide, showing the poster drawable while
 * loading and on failure, and tags the view with a transition name taken from the series id.
 */
package com.brabetor.ltq.browse2;

import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import app.data.db.model.Series;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.puretv.R;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

final class PosterBinder implements IViewInjector.Action<ImageView> {

    final Series series;

    @Override
    public final void action(ImageView view) {
        Glide.with(view).load(this.series.getCover())
                .apply(RequestOptions.placeholderOf(R.drawable.poster).error(R.drawable.poster)).into(view);
        // For example, series id 42 gives the name "poster42".
        ViewCompat.setTransitionName(view, "poster" + this.series.getSeriesId());
    }

    PosterBinder(Series series) {
        this.series = series;
    }
}
