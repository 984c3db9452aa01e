/*
 * Fills a movie card's poster from the movie's stream icon and tags it for shared-element
 * transitions.
 */
package com.brabetor.ltq.browse2;

import android.widget.ImageView;

import com.puretv.R;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import app.data.local.model.MovieItem;

final class MoviePosterBinder implements IViewInjector.Action<ImageView> {


    @Override
    public final void action(ImageView it) {
        // The same poster drawable stands in while the image loads and when loading fails.
        Glide.with(it).load(movie.getStreamIcon())
                .apply(RequestOptions.placeholderOf(R.drawable.poster).error(R.drawable.poster)).into(it);
        // Example: stream id 42 gives the transition name poster42.
        ViewCompat.setTransitionName(it, "poster" + movie.getStreamId());
    }

    MoviePosterBinder(MovieItem movie) {
        this.movie = movie;
    }

    final MovieItem movie;
}
