package com.brabetor.ltq.home

import android.widget.ProgressBar
import com.brabetor.ltq.settings2.makeGone
import net.idik.lib.slimadapter.viewinjector.IViewInjector

/**
 * A series card has no watch progress of its own (progress is kept per episode URL), so its bar is
 * hidden.
 */
object SeriesProgressBinder : IViewInjector.Action<ProgressBar> {
    override fun action(view: ProgressBar) {
        view.progress = 0
        view.makeGone()
    }
}
