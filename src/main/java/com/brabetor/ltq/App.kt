package com.brabetor.ltq

import android.app.Application
import android.content.Context
import com.evernote.android.job.Job
import com.evernote.android.job.JobCreator
import com.evernote.android.job.JobManager
import com.brabetor.ltq.download.RecordingScheduler.RecordingJob
import com.brabetor.ltq.vpn.VpnDisconnectJob
import io.realm.Realm

/**
 * The application: starts Realm and the job manager and keeps the application context for the
 * settings stores (Preferences, FilePrefs, AppConfig).
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        Realm.init(this)
        JobManager.create(this).addJobCreator(AppJobCreator())
    }

    companion object {
        @JvmStatic
        lateinit var context: Context
            private set
    }
}

/**
 * Builds the app's background jobs by tag. Each job class adds its tag here
 * (e.g. `VpnDisconnectJob.TAG -> VpnDisconnectJob()`); a tag that is not the app's gives null.
 */
class AppJobCreator : JobCreator {

    override fun create(tag: String): Job? = when (tag) {
        VpnDisconnectJob.TAG -> VpnDisconnectJob()
        RecordingJob.TAG -> RecordingJob()
        else -> null
    }
}
