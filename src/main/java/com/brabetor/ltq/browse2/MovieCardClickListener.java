package com.brabetor.ltq.browse2;

import android.view.View;

import app.core.data.model.Episode;

/**
 * A click on an episode card opens the episode's action menu (watch, cast, download, open with).
 */
final class MovieCardClickListener implements View.OnClickListener {
    final SeriesDetailsPopup.EpisodeCardBinder binder;
    final Episode episode;

    @Override
    public final void onClick(View view) {
        SeriesDetailsPopup.openEpisodeMenu(this.binder.outer, this.binder.season, this.episode, view);
    }

    MovieCardClickListener(SeriesDetailsPopup.EpisodeCardBinder binder, Episode episode) {
        this.binder = binder;
        this.episode = episode;
    }
}
