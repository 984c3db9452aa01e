package com.brabetor.ltq.home;

import android.view.View;
import android.widget.ProgressBar;

import com.puretv.R;
import com.brabetor.ltq.settings2.makeGone;
import com.brabetor.ltq.settings2.makeVisible;

import j.e.a.q_2;

/**
 * Rows are recycled, so the progress bar and blur are hidden again for every status other than
 * DOWNLOADING.
 */
class ProgressBinder(private val item: j.e.a.a) : o.a.a.a.g.b.a<View> {
    override fun a(view: View) {
        view.setOnFocusChangeListener(FocusListener)
        val pgb = view.findViewById<ProgressBar>(R.id.pgbProgress)
        val blurView = view.findViewById<View>(R.id.imgBlur)
        if (item.status == q_2.DOWNLOADING) {
            pgb.progress = item.progress
            pgb.makeVisible()
            blurView.makeVisible()
        } else {
            pgb.makeGone()
            blurView.makeGone()
        }
    }

}
