/*
 * Downloads an XMLTV guide, stores it in the local Realm database and reports each stored
 * programme. load wraps the whole run in an Observable. It marks EpgService as busy, fetches the
 * guide over a shared OkHttp client and hands the body to parse. parse walks the XML with a pull
 * parser, builds an Epg per programme element through newProgramme and flushes them in batches
 * through store. The busy counter is released in a finally block whatever the outcome, and the
 * update time is saved only when the run ends without disposal.
 */
package com.brabetor.core.epg

import android.util.Xml
import app.data.local.model.MovieItem
import app.media.data.model.Epg
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.realm.Realm
import io.realm.RealmList
import lib.iptv.core.utils.Preferences
import okhttp3.OkHttpClient
import okhttp3.Request
import org.xmlpull.v1.XmlPullParser
import java.io.IOException
import java.io.InputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Downloads the XMLTV guide at [url] and stores its programmes as Epg rows, linked to the channels
 * whose epgChannelId matches. Programmes already stored (those kept for a recording) keep their
 * recording. When the whole guide is stored, the time of this update is recorded.
 */
class XmltvHandler(private val url: String) {

    /**
     * The usual XMLTV form, with a numeric zone offset after a space; parseTime tries it first.
     */
    private val zonedTime = SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US)
    private val utcTime = SimpleDateFormat("yyyyMMddHHmmss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    /** Emits each programme once it is stored. */
    fun load(): Observable<Epg> = Observable.create { emitter ->
        EpgService.started()
        // Anything thrown here (an HTTP failure, I/O or XML error) leaves create and reaches
        // subscribers through onError, and the finally block still lowers the EpgService counter.
        try {
            val request = Request.Builder().url(url).build()
            // execute blocks the subscribing thread; use closes the response and its stream even
            // when parsing throws.
            client.newCall(request).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) {
                    throw IOException("TV guide not available: HTTP " + response.code)
                }
                // The Realm instance is opened on the thread running load and closed when parse
                // returns, so the whole import stays on that thread.
                Realm.getDefaultInstance().use { realm -> parse(body.byteStream(), realm, emitter) }
            }
            // After disposal nothing more may be emitted and the stored guide may be partial, so
            // the update time is left unchanged.
            if (!emitter.isDisposed) {
                Preferences.lastEpgUpdate = System.currentTimeMillis()
                emitter.onComplete()
            }
        } finally {
            EpgService.finished()
        }
    }

    private fun parse(input: InputStream, realm: Realm, emitter: ObservableEmitter<Epg>) {
        // Channels without an epgChannelId are left out; several channels sharing one id are all
        // linked to the same programmes.
        val channels = realm.where(MovieItem::class.java).isNotEmpty("epgChannelId").findAll().groupBy { it.epgChannelId }
        // Every stored programme by id, read once before parsing so newProgramme can carry
        // recording fields over.
        val kept = realm.where(Epg::class.java).findAll().associateBy { it.id }
        val batch = ArrayList<Epg>()
        val parser = Xml.newPullParser()
        parser.setInput(input, null)
        var epg: Epg? = null
        var event = parser.eventType
        // Disposal is checked per XML event, so unsubscribing stops the read soon after; the batch
        // collected so far is still stored below.
        while (event != XmlPullParser.END_DOCUMENT && !emitter.isDisposed) {
            if (event == XmlPullParser.START_TAG) {
                // A title or desc outside a programme finds epg null and is skipped; nextText
                // advances to the closing tag, so the next call to next starts after it.
                when (parser.name) {
                    "programme" -> epg = newProgramme(parser, channels, kept)
                    "title" -> epg?.title = parser.nextText()
                    "desc" -> epg?.description = parser.nextText()
                }
            } else if (event == XmlPullParser.END_TAG && parser.name == "programme" && epg != null) {
                batch.add(epg)
                epg = null
                if (batch.size >= BATCH) {
                    store(realm, batch, emitter)
                }
            }
            event = parser.next()
        }
        // Stores the remainder, which is empty when the count was an exact multiple of BATCH.
        store(realm, batch, emitter)
    }

    private fun newProgramme(parser: XmlPullParser, channels: Map<String, List<MovieItem>>, kept: Map<String, Epg>): Epg {
        val channel = parser.getAttributeValue(null, "channel") ?: ""
        val start = parser.getAttributeValue(null, "start") ?: ""
        val stop = parser.getAttributeValue(null, "stop") ?: ""
        val epg = Epg()
        // The id joins the raw channel and start attributes, so the same programme in a later
        // guide replaces its row; a missing attribute counts as an empty string.
        epg.id = channel + start
        epg.channelId = channel
        epg.setStart(start)
        epg.setEnd(stop)
        epg.setStartTimestamp(parseTime(start))
        epg.setStopTimestamp(parseTime(stop))
        epg.setChannels(RealmList<MovieItem>().apply { addAll(channels[channel].orEmpty()) })
        // Without this the update would overwrite the stored row and lose its recording id and
        // path.
        kept[epg.id]?.let {
            epg.setRecordingId(it.recordingId)
            epg.setRecordingPath(it.filePath)
        }
        return epg
    }

    private fun store(realm: Realm, batch: MutableList<Epg>, emitter: ObservableEmitter<Epg>) {
        // The managed copies returned are dropped; the unmanaged objects in batch are what gets
        // emitted, and the list is then cleared for reuse.
        realm.executeTransaction { it.copyToRealmOrUpdate(batch) }
        batch.forEach { emitter.onNext(it) }
        batch.clear()
    }

    /** XMLTV time "yyyyMMddHHmmss +zzzz" (the zone may be missing: UTC) in ms. */
    private fun parseTime(text: String): Long {
        val value = text.trim()
        // A value with a trailing " +0200" parses with that offset; fourteen digits alone fail the
        // zoned pattern and are read as UTC; text that fits neither gives 0.
        return try {
            zonedTime.parse(value)?.time ?: 0L
        } catch (e: ParseException) {
            try {
                utcTime.parse(value.take(14))?.time ?: 0L
            } catch (e: ParseException) {
                0L
            }
        }
    }

    companion object {
        private const val BATCH = 500

        /**
         * Shared by all handlers; the read timeout limits each wait for data, not the whole
         * download.
         */
        private val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(2, TimeUnit.MINUTES)
            .build()
    }
}
