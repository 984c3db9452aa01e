package com.brabetor.ltq.home;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.puretv.R;

/**
 * Loads the "poster" extra; the bundled poster drawable shows while loading and when the load
 * fails.
 */
class PosterBinder(private val item: j.e.a.a) : o.a.a.a.g.b.a<ImageView> {
    override fun a(view: ImageView) {
        Glide.with(view)
                .load(item.extras.a("poster", ""))
                .apply(RequestOptions.placeholderOf(R.drawable.poster).error(R.drawable.poster))
                .into(view)
    }
}
