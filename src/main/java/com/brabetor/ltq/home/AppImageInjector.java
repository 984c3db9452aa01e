package com.brabetor.ltq.home;

import android.widget.ImageView;

import com.brabetor.ltq.model.DownloadItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.puretv.R;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

/**
 * Loads an app store tile's icon; the launcher icon shows while loading and when there is none.
 */
final class AppImageInjector implements IViewInjector.Action<ImageView> {
    private final DownloadItem item;

    AppImageInjector(DownloadItem item) {
        this.item = item;
    }

    @Override
    public void action(ImageView view) {
        Glide.with(view).load(this.item.getIcon()).apply(RequestOptions.placeholderOf(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)).into(view);
    }
}
