package com.brabetor.ltq.home;

import android.view.View;

import com.puretv.R;

import androidx.core.view.ViewCompat;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import app.data.local.model.MovieItem;

final class TitleBinder<V extends View> implements IViewInjector.Action<View> {
    final MovieItem movie;

    TitleBinder(MovieItem movies) {
        this.movie = movies;
    }

    @Override // o.a.a.a.g.b.a
    public final void action(View view) {
        view.setOnFocusChangeListener(CardFocusListener.INSTANCE);
        // A view holds one focus listener, so this call replaces the previous one and
        // CardFocusListener is the one kept.
        view.setOnFocusChangeListener(CardFocusListener.INSTANCE);
        ViewCompat.setTransitionName(view.findViewById(R.id.txtTitle), "title" + this.movie.getStreamId());
    }
}
