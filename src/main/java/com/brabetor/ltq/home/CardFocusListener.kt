package com.brabetor.ltq.home

import android.view.View
import com.puretv.R
import net.idik.lib.slimadapter.viewinjector.IViewInjector

/**
 * Focus on a card (movie, series, channel, download or app tile) zooms it by 5 %; losing focus
 * puts it back. As an injector action it sets itself as the card's focus listener.
 */
object CardFocusListener : View.OnFocusChangeListener, IViewInjector.Action<View> {

    private const val ZOOM = 1.05f

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        val scale = if (hasFocus) ZOOM else 1f
        view.animate().scaleX(scale).scaleY(scale).setDuration(150L).start()
        // A long title scrolls while its card has focus.
        view.findViewById<View>(R.id.txtTitle)?.isSelected = hasFocus
    }

    override fun action(view: View) {
        view.onFocusChangeListener = this
    }
}
