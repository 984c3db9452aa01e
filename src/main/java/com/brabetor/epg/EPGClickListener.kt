package com.brabetor.epg

import app.data.local.model.MovieItem
import app.media.data.model.Epg

/**
 * Clicks in the EPGViewer grid: index is the channel row, slot the programme's place in that
 * row (-1 for none).
 */
interface EPGClickListener {
    fun onChannelClicked(index: Int, item: MovieItem?)

    /** The grid was given no channels: nothing is selected any more. */
    fun onCleared()

    fun onEventClicked(index: Int, slot: Int, item: MovieItem?, epg: Epg?)

    fun onEventLongClicked(index: Int, slot: Int, item: MovieItem?, epg: Epg?)
}
