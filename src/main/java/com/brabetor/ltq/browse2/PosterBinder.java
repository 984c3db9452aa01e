package com.brabetor.ltq.browse2;

import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import app.stream.data.model.Series;

import com.bumptech.glide.Glide;
import com.puretv.R;

final class PosterBinder<V extends View> implements o.a.a.a.g.b.a<ImageView> {

    final Series series;

    @Override
    public final void a(ImageView view) {
        Glide.with(view).load(this.series.getCover())
                .apply(com.bumptech.glide.q.f.c(R.drawable.poster).b(R.drawable.poster)).into(view);
        ViewCompat.setTransitionName(view, "poster" + this.series.getSeriesId());
    }

    PosterBinder(Series series) {
        this.series = series;
    }
}
