package com.brabetor.ltq.browse2;

import android.view.View;

import app.core.data.model.Episode;

/**
 * A long press on an episode card opens the episode's action menu too, and is consumed so no
 * click follows it.
 */
final class MovieLongClickListener implements View.OnLongClickListener {
    final SeriesDetailsPopup.EpisodeCardBinder binder;
    final Episode episode;

    @Override
    public final boolean onLongClick(View view) {
        SeriesDetailsPopup.openEpisodeMenu(this.binder.outer, this.binder.season, this.episode, view);
        return true;
    }

    MovieLongClickListener(SeriesDetailsPopup.EpisodeCardBinder binder, Episode episode) {
        this.binder = binder;
        this.episode = episode;
    }
}
