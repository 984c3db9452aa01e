/*
 * Binds a download's poster into its card image with Glide, reading the URL from the download's
 * extras under "poster" and showing the poster drawable while loading or if the load fails.
 */
package com.brabetor.ltq.home;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.puretv.R;
import com.tonyodev.fetch2.Download;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

class DownloadPosterBinder(private val item: Download) : IViewInjector.Action<ImageView> {
    override fun action(view: ImageView) {
        Glide.with(view)
                .load(item.extras.getString("poster", ""))
                .apply(RequestOptions.placeholderOf(R.drawable.poster).error(R.drawable.poster))
                .into(view)
    }
}
