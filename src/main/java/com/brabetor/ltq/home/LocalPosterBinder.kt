/*
 * Loads the cover of the series with the given id into a card image, looking the series up on
 * every bind. A null series passes a null model, so Glide shows the poster drawable instead.
 */
package com.brabetor.ltq.home;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.puretv.R;

import app.stream.data.repo.ContentRepository.StreamManager as SeriesStreams;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

class LocalPosterBinder(private val id: Int) : IViewInjector.Action<ImageView> {
    override fun action(view: ImageView) {
        val series = SeriesStreams.getSeries(id)
        Glide.with(view)
                .load(series?.cover)
                .apply(RequestOptions.placeholderOf(R.drawable.poster).error(R.drawable.poster))
                .into(view)
    }
}
