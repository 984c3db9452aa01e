package com.brabetor.ltq.download

import com.puretv.R
import com.brabetor.ltq.browse.BaseFragment
import com.brabetor.ltq.settings2.AppConfig
import com.brabetor.ltq.settings2.createToast
import iptv.core.data.model.Epg
import iptv.core.data.model.MovieItem
import iptv.core.data.util.DateUtils
import iptv.core.data.util.StoragePrefs
import java.io.File

class TvGuideFragment : BaseFragment() {

    inner class PermissionCallback(
        private val epg: Epg?,
        private val movie: MovieItem
    ) : j.c.a.a.c {
        override fun a(result: j.c.a.a.g?) {
            // Nothing happens for a null epg, because there is no programme to record.
            epg?.let {
                // Uses AppConfig.downloadPath when no recording directory is stored. mkdirs also
                // creates any missing parent folders before recording starts.
                val dir = File(StoragePrefs.recordingDir ?: AppConfig.downloadPath)
                if (!dir.exists()) dir.mkdirs()
                val liveStream = movie.buildStreamUrl(dataSource, epgStore)
                // The callback gets the same epg entry, directory and stream URL used here, plus
                // this PermissionCallback.
                DateUtils.startRecording(it, RecordingCallback(it, dir, liveStream, this))
            }
        }

        override fun a(token: j.c.a.a.d?, vararg permissions: String) {
            createToast(context!!, "INFO", "Storage permission is required for recording", R.drawable.ic_info).show()
            token?.a()
        }
    }
}
