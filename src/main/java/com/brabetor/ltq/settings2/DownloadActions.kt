package com.brabetor.ltq.settings2

import com.brabetor.ltq.App
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration

/**
 * The app's downloads, kept by Fetch. A movie download has no group; the episodes of a series are
 * grouped under the series id as Fetch group id. Callbacks run on the main thread.
 */
object DownloadActions {

    /** Fetch of the current application (its downloads are kept per app files folder). */
    private val fetch: Fetch
        get() = Fetch.Impl.getInstance(FetchConfiguration.Builder(App.context).setDownloadConcurrentLimit(2).build())

    /** The downloads that belong to no series. */
    fun loadAll(callback: (List<Download>) -> Unit) {
        fetch.getDownloads { downloads -> callback(downloads.filter { it.group == 0 }) }
    }

    /** The ids of the series that have downloaded episodes. */
    fun loadIds(callback: (List<Int>) -> Unit) {
        fetch.getAllGroupIds { ids -> callback(ids.filter { it != 0 }) }
    }

    /** The episode downloads of one series. */
    fun loadEpisodes(seriesId: Int, callback: (List<Download>) -> Unit) {
        fetch.getDownloadsInGroup(seriesId) { callback(it) }
    }

    fun cancel(id: Int) {
        fetch.cancel(id)
    }

    fun retry(id: Int) {
        fetch.retry(id)
    }

    fun resume(id: Int) {
        fetch.resume(id)
    }

    /** Removes the download and its file. */
    fun delete(id: Int) {
        fetch.delete(id)
    }
}
