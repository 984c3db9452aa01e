package com.brabetor.ltq.home;

import android.view.View;
import android.widget.ProgressBar;

import com.puretv.R;
import com.brabetor.ltq.settings2.makeGone;

/**
 * Series rows share the file-row layout, so the progress bar and blur are always hidden.
 */
object PlaceholderBinder : o.a.a.a.g.b.a<View> {
    override fun a(view: View) {
        view.setOnFocusChangeListener(PlaceholderFocusListener)
        val pgb = view.findViewById<ProgressBar>(R.id.pgbProgress)
        val blurView = view.findViewById<View>(R.id.imgBlur)
        pgb.makeGone()
        blurView.makeGone()
    }
}
