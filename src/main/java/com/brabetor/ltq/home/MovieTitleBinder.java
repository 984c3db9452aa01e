/*
 * Gives a movie card's root view the shared card focus listener. It names the card's txtTitle
 * child "title" plus the stream id, so id 42 gives "title42".
 */
package com.brabetor.ltq.home;

import android.view.View;

import com.puretv.R;

import androidx.core.view.ViewCompat;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import app.data.local.model.MovieItem;

final class MovieTitleBinder<V extends View> implements IViewInjector.Action<View> {
   final MovieItem movie;

   @Override
   public final void action(View view) {
      view.setOnFocusChangeListener(CardFocusListener.INSTANCE);
      ViewCompat.setTransitionName(view.findViewById(R.id.txtTitle), "title" + this.movie.getStreamId());
   }

   MovieTitleBinder(MovieItem movie) {
      this.movie = movie;
   }
}
