/*
 * Both timestamps live in the private "iptv_core" SharedPreferences file. apply writes them
 * asynchronously. ApiClient.logout sets both back to 0 so that the next start reloads everything.
 */
package lib.iptv.core.utils

import android.content.Context
import android.content.SharedPreferences
import com.brabetor.ltq.App

/**
 * When the playlist and the TV guide were last downloaded (ms since the epoch, 0 = never).
 */
class Preferences {

    companion object {
        private const val LAST_DATA_UPDATE = "last_data_update"
        private const val LAST_EPG_UPDATE = "last_epg_update"

        /**
         * This is a computed getter, so each read or write asks App.context for the file again.
         */
        private val prefs: SharedPreferences
            get() = App.context.getSharedPreferences("iptv_core", Context.MODE_PRIVATE)

        var lastDataUpdate: Long
            get() = prefs.getLong(LAST_DATA_UPDATE, 0L)
            set(value) = prefs.edit().putLong(LAST_DATA_UPDATE, value).apply()

        var lastEpgUpdate: Long
            get() = prefs.getLong(LAST_EPG_UPDATE, 0L)
            set(value) = prefs.edit().putLong(LAST_EPG_UPDATE, value).apply()
    }
}
