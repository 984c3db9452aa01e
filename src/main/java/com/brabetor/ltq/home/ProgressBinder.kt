/*
 * Shows a card's progress bar and blur overlay only while its download is running, filling the bar
 * from the download's progress, and attaches the card focus listener.
 */
package com.brabetor.ltq.home;

import android.view.View;
import android.widget.ProgressBar;

import com.puretv.R;
import com.brabetor.ltq.settings2.makeGone;
import com.brabetor.ltq.settings2.makeVisible;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

class ProgressBinder(private val item: Download) : IViewInjector.Action<View> {
    override fun action(view: View) {
        view.setOnFocusChangeListener(CardFocusListener)
        val pgb = view.findViewById<ProgressBar>(R.id.pgbProgress)
        val blurView = view.findViewById<View>(R.id.imgBlur)
        if (item.status == Status.DOWNLOADING) {
            pgb.progress = item.progress
            pgb.makeVisible()
            blurView.makeVisible()
        } else {
            pgb.makeGone()
            blurView.makeGone()
        }
    }

}
