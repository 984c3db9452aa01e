/*
 * Loads a movie's poster into an ImageView with Glide, using the poster drawable as both
 * placeholder and error image. It then gives the view a transition name built from the stream id.
 */
package com.brabetor.ltq.home;

import android.view.View;
import android.widget.ImageView;

import com.puretv.R;

import androidx.core.view.ViewCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import app.data.local.model.MovieItem;

final class PosterBinder<V extends View> implements IViewInjector.Action<ImageView> {
    final MovieItem movie;

    PosterBinder(MovieItem movie) {
        this.movie = movie;
    }

    @Override
    public final void action(ImageView imageView) {
        Glide.with(imageView).load(this.movie.getStreamIcon()).apply(RequestOptions.placeholderOf(R.drawable.poster).error(R.drawable.poster)).into(imageView);
        // Example: stream id 42 gives the name poster42, so each card's poster gets its own
        // shared-element name.
        ViewCompat.setTransitionName(imageView, "poster" + this.movie.getStreamId());
    }
}
