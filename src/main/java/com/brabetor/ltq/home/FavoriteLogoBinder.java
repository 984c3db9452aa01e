package com.brabetor.ltq.home;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.puretv.R;

import app.data.local.model.MovieItem;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

/**
 * Loads a favourite channel's logo; the launcher icon shows while loading and when there is none.
 */
final class FavoriteLogoBinder implements IViewInjector.Action<ImageView> {
    private final MovieItem stream;

    FavoriteLogoBinder(MovieItem stream) {
        this.stream = stream;
    }

    @Override
    public void action(ImageView view) {
        Glide.with(view).load(this.stream.getStreamIcon()).apply(RequestOptions.placeholderOf(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)).into(view);
    }
}
