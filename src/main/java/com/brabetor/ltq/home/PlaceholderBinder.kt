/*
 * Prepares a series card, which has no download progress. It attaches the shared card focus
 * listener and hides the progress bar and blur overlay that a recycled download card may have left
 * visible.
 */
package com.brabetor.ltq.home;

import android.view.View;
import android.widget.ProgressBar;

import com.puretv.R;
import com.brabetor.ltq.settings2.makeGone;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

object PlaceholderBinder : IViewInjector.Action<View> {
    override fun action(view: View) {
        view.setOnFocusChangeListener(CardFocusListener)
        val pgb = view.findViewById<ProgressBar>(R.id.pgbProgress)
        val blurView = view.findViewById<View>(R.id.imgBlur)
        pgb.makeGone()
        blurView.makeGone()
    }
}
