package com.brabetor.ltq.download

import android.content.Intent
import app.media.data.model.Epg
import com.brabetor.ltq.App
import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.evernote.android.job.util.support.PersistableBundleCompat
import net.sajidali.recorder.RecordingService

/**
 * Schedules the recording of a programme: a job runs at the programme's start and has
 * RecordingService copy the live stream into the file until the programme ends.
 */
object RecordingScheduler {
    private const val EXTRA_URL = "url"
    private const val EXTRA_FILE = "file"
    private const val EXTRA_END = "end"

    /** Schedules the job (now for a programme that has started) and returns its id, -1 if it cannot be recorded. */
    fun startRecording(epg: Epg, callback: RecordingCallback): Int {
        val now = System.currentTimeMillis()
        if (!epg.isRecordable()) {
            callback.onFailed("The programme has already ended")
            return -1
        }
        val file = callback.file
        val extras = PersistableBundleCompat()
        extras.putString(EXTRA_URL, callback.url)
        extras.putString(EXTRA_FILE, file.path)
        extras.putLong(EXTRA_END, epg.getEnd())
        val request = JobRequest.Builder(RecordingJob.TAG)
            .setExact(Math.max(1L, epg.getStart() - now))
            .setExtras(extras)
            .build()
        JobManager.create(App.context).schedule(request)
        callback.onScheduled(request.jobId, file)
        return request.jobId
    }

    /** Starts the recording of its programme, for the time left until the programme's end. */
    class RecordingJob : Job() {
        override fun onRunJob(params: Params): Result {
            val extras = params.extras
            val duration = extras.getLong(EXTRA_END, 0L) - System.currentTimeMillis()
            val url = extras.getString(EXTRA_URL, null)
            val path = extras.getString(EXTRA_FILE, null)
            if (duration <= 0 || url == null || path == null) return Result.FAILURE
            context.startService(
                Intent(context, RecordingService::class.java)
                    .setAction(RecordingService.ACTION_START)
                    .putExtra(RecordingService.EXTRA_ID, params.id)
                    .putExtra(RecordingService.EXTRA_URL, url)
                    .putExtra(RecordingService.EXTRA_FILE, path)
                    .putExtra(RecordingService.EXTRA_DURATION, duration)
            )
            return Result.SUCCESS
        }

        companion object {
            const val TAG = "recording"
        }
    }
}
