/*
 * Builds the episode's stream URL from the user and server info held by the popup that owns the
 * binder. It passes that URL to StreamManager.getProgress and puts the result on the card's bar.
 */
package com.brabetor.ltq.browse2;

import android.widget.ProgressBar;

import app.core.data.model.Episode;
import app.stream.data.repo.ContentRepository;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

/**
 * Shows how much of the episode was watched, looked up by the same stream URL playback uses.
 */
final class ResumeProgressBinder implements IViewInjector.Action<ProgressBar> {
    final SeriesDetailsPopup.EpisodeCardBinder binder;
    final Episode episode;

    @Override
    public final void action(ProgressBar bar) {
        SeriesDetailsPopup popup = this.binder.outer;
        String url = this.episode.getStreamUrl(SeriesDetailsPopup.getUserInfoOf(popup), SeriesDetailsPopup.getChannelRepositoryOf(popup));
        // With no URL there is nothing to look up, so the bar shows 0.
        bar.setProgress(url != null ? ContentRepository.StreamManager.getProgress(url) : 0);
    }

    ResumeProgressBinder(SeriesDetailsPopup.EpisodeCardBinder binder, Episode episode) {
        this.binder = binder;
        this.episode = episode;
    }
}
