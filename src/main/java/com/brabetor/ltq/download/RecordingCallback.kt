package com.brabetor.ltq.download

import app.media.data.model.Epg
import tv.player.core.util.updateRealmObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One recording to schedule: the programme, the folder and the live stream to copy. Once
 * RecordingScheduler has scheduled it, the job id and the file are stored on the programme and the
 * guide (through its PermissionCallback) is told.
 */
class RecordingCallback(
    val epg: Epg,
    val dir: File,
    val url: String,
    private val permissionCallback: TvGuideFragment.PermissionCallback
) {
    /** <recording folder>/<title>_<yyyyMMdd_HHmm>.mp4, with characters unsafe in file names replaced. */
    val file: File
        get() {
            val start = SimpleDateFormat("yyyyMMdd_HHmm", Locale.US).format(Date(epg.getStart()))
            val title = (epg.getTitle() ?: "Recording").replace(Regex("[^A-Za-z0-9 ._-]"), "_").trim()
            return File(dir, "${title}_$start.mp4")
        }

    fun onScheduled(jobId: Int, file: File) {
        updateRealmObject(epg) { _, stored ->
            (stored as Epg).setRecordingId(jobId)
            stored.setRecordingPath(file.path)
        }
        permissionCallback.onRecordingScheduled(epg, "Recording scheduled")
    }

    fun onFailed(message: String) {
        permissionCallback.onRecordingScheduled(epg, message)
    }
}
