/*
 * Binds one movie's poster into a card's ImageView through Glide, showing the poster drawable
 * while loading and if the load fails. It also tags the view with a transition name unique to that
 * movie.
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

final class MoviePosterBinder<V extends View> implements IViewInjector.Action<ImageView> {
   final MovieItem movie;

   @Override
   public final void action(ImageView view) {
      Glide.with(view).load(this.movie.getStreamIcon()).apply(RequestOptions.placeholderOf(R.drawable.poster).error(R.drawable.poster)).into(view);
      // The stream id makes the name unique per card, so stream id 42 gives "poster42".
      ViewCompat.setTransitionName(view, "poster" + this.movie.getStreamId());
   }

   MoviePosterBinder(MovieItem movie) {
      this.movie = movie;
   }
}
