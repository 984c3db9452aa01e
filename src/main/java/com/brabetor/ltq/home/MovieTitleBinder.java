package com.brabetor.ltq.home;

import android.view.View;

import com.puretv.R;

import i.g.m.z;

import app.tv.core.model.MovieItem;

final class MovieTitleBinder<V extends View> implements o.a.a.a.g.b.a<View> {
   final MovieItem movie;

   @Override
   public final void a(View view) {
      view.setOnFocusChangeListener(MovieTitleFocusListener.INSTANCE);
      // Set on the card's txtTitle child, not the card itself; stream id 42 gives "title42".
      z.a(view.findViewById(R.id.txtTitle), "title" + this.movie.getStreamId());
   }

   MovieTitleBinder(MovieItem movie) {
      this.movie = movie;
   }
}
