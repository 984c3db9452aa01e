/*
 * Plays a list of on-demand video streams in an IJKPlayer view with a VodMediaController overlay,
 * and can resume each one from a saved position. onCreate reads the playlist and start index from
 * the intent. It then turns the controller's seek, fast-forward, rewind and play/pause events into
 * Rx chains that act on the main thread, and calls promptResume. promptResume either asks the user
 * or calls playStream, which sets up the data source, starts playback and starts two timers: one
 * updates the overlay every second and one saves progress to StreamManager every 30 seconds. When
 * an item completes, the next one goes back through promptResume, and onDestroy releases the
 * player and disposes all seven subscriptions.
 */
package com.brabetor.ltq.activity

import android.os.Bundle
import android.view.KeyEvent
import com.puretv.R
import com.brabetor.ltq.settings2.AppPreferences
import com.brabetor.ltq.settings2.createToast
import com.brabetor.ltq.settings2.showSubtitleSelector
import com.brabetor.ltq.dialogs.AlertDialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import io.reactivex.Flowable
import app.stream.data.repo.ContentRepository.StreamManager
import com.brabetor.gmediaplayer.ijk.IJKPlayer
import com.brabetor.ltq.view.VodMediaController
import lib.media.player.AspectRatio
import lib.media.player.DataSource
import lib.media.player.controller.OnErrorListener
import lib.media.player.controller.OnInfoListener
import lib.media.player.controller.PlayerInfo
import lib.media.player.controller.PlayerState

class VodPlayerActivity : BaseActivity() {

    /**
     * Each entry pairs a title (first) with a stream URL (second); streamTitle and currentUrl both
     * index it with currentIndex, so currentIndex must stay within its bounds.
     */
    private var playlist = ArrayList<Pair<String, String>>()
    private var currentIndex = 0
    private val decoderSettings: AppPreferences by lazy { AppPreferences(this) }

    private var positionDisposable: Disposable? = null
    private var delayedStartDisposable: Disposable? = null
    private var seekDisposable: Disposable? = null
    private var fastForwardDisposable: Disposable? = null
    private var rewindDisposable: Disposable? = null
    private var playPauseDisposable: Disposable? = null
    private var progressDisposable : Disposable? = null
    /**
     * Cycles through 0, 1 and 2 and is used as an index into AspectRatio.values().
     */
    private var aspectIndex = 0
    /**
     * Milliseconds, shared by the fast-forward and rewind chains; it is reset to 0 after each
     * debounced seek.
     */
    private var seekOffset = 0L

    /**
     * Looked up again on each access and null if the layout has no such view, which is why every
     * use goes through ?.
     */
    private val videoView: IJKPlayer? get() = findViewById<IJKPlayer>(R.id.videoView)

    /**
     * The !! throws if the layout lacks the controller view.
     */
    private val vodController: VodMediaController get() = findViewById<VodMediaController>(R.id.vodController)!!

    val streamTitle get() = playlist[currentIndex].first

    val currentUrl get() = playlist[currentIndex].second

    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vod_player)

        val type = intent.getIntExtra("type", 0)
        // The extra must be an ArrayList of String pairs; anything else makes this cast throw.
        playlist = intent.getSerializableExtra("paths") as ArrayList<Pair<String, String>>
        currentIndex = intent.getIntExtra("currentIndex", 0)
        videoView?.setVideoController(vodController)

        // Controller positions are treated as seconds and multiplied to milliseconds; the 300 ms
        // debounce means only the last position in a burst of drag events is applied.
        seekDisposable = vodController.getSeekListener()
                .debounce(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( { pos -> ( videoView?.seekTo(pos * 1000)) }, { it.printStackTrace() })

        // repeated presses add up; the seek is applied once the presses stop
        fastForwardDisposable = vodController.getFforwardListener()
            .doOnNext { seekOffset += 20 * 1000; vodController.showInfo("+${seekOffset / 1000}s") }
            .debounce(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe( { videoView?.seekBy(seekOffset);seekOffset = 0L; vodController.hideInfo() }, {  })

        // Same pattern as fast-forward: the offset grows by a positive step and is applied
        // negated, so three presses within 500 ms of each other show -20s, -40s and -60s, then
        // call seekBy(-60000).
        rewindDisposable = vodController.getFrewindListener()
            .doOnNext { seekOffset += 20 * 1000; vodController.showInfo("-${seekOffset / 1000}s") }
            .debounce(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe( { videoView?.seekBy(-seekOffset);seekOffset = 0L; vodController.hideInfo() }, {  })

        // Presses less than 300 ms apart collapse into one, so only the last press in a burst
        // toggles playback.
        playPauseDisposable = vodController.getPlayPauseListener()
            .debounce(300L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( { togglePlayback() }, { it.printStackTrace() })

        vodController.setAspectClick {
            // For example, 2 becomes 3, which wraps back to 0, so only the first three AspectRatio
            // values are ever used.
            aspectIndex++

            if(aspectIndex> 2){
                aspectIndex = 0
            }

            videoView?.setAspectRatio(AspectRatio.values()
                .get(aspectIndex))
        }

        vodController.setSubtitleList {
            showSubtitleSelector(videoView, supportFragmentManager)
        }

        promptResume()
    }

    /**
     * Only PLAYING pauses; every other state calls resume.
     */
    private fun togglePlayback() {
        if (videoView?.playerState == PlayerState.PLAYING) {
            videoView?.pause()
        } else videoView?.resume()
    }

    /**
     * A stored position above 0 triggers the dialog. It cannot be cancelled, so the user must
     * choose Resume (play from the stored milliseconds) or Start Over (clear the stored position,
     * then play from 0).
     */
    private fun promptResume() {
        val savedPosition = StreamManager.getPosition(currentUrl)

        if (savedPosition > 0L) {
            AlertDialogFragment.Builder(supportFragmentManager).apply {
                setTitle("INFO")
                setCancelable(false)
                setMessage("Do you want to resume stream from last position")
                setButton2("Resume") { dialogInterface, i ->
                    dialogInterface?.dismiss()
                    playStream(savedPosition)
                }
                setButton1("Start Over") { dialogInterface, i ->
                    StreamManager.savePosition(currentUrl,0, 0)

                    playStream()
                    dialogInterface?.dismiss()
                }
            }.build().show()
        } else playStream()
    }

    /**
     * startPosition is in milliseconds and is passed straight to play; the default of 0 starts
     * from the beginning.
     */
    private fun playStream(startPosition: Long = 0L) {
        initController()

        videoView?.setOnErrorListener(object : OnErrorListener {
            override fun onError(what: Int, extra: Int) {
                createToast(this@VodPlayerActivity, "INFO", "Stream currently not available, our team are working on getting this fixed", R.drawable.ic_info).show()
            }
        })
        videoView?.setOnInfoListener(object : OnInfoListener {
            override fun onInfo(what: Int, extra: Int) {
                // on completion the saved position is cleared and the next item is started
                if (what == PlayerInfo.completedCode()) {
                    StreamManager.savePosition(currentUrl, 0, 0)
                    // On the last item nothing advances and playback just stops; otherwise the
                    // next item also goes through the resume check.
                    if (currentIndex + 1 < playlist.size) {
                        currentIndex++
                        scheduleResumePrompt()
                    }
                }
            }
        })

        videoView?.setDataSource(DataSource().apply {
            setUrl(currentUrl)
            setLive(false)
            setConnectTimeout(3000L)
            setAutoReconnect(true)
            setReadTimeout(4000L)
            // Hardware decoding is chosen only when the stored player setting is "HardDecoder" or
            // "Native".
            setHardwareDecoding(decoderSettings.getPlayerSettings()=="HardDecoder" || decoderSettings.getPlayerSettings()=="Native")
            setAutoPlay(true)
            setUserAgent("LTQ/5.1.0.87")
        })

        videoView?.play(startPosition)

        vodController.showLoader()
        // Disposes the previous saver so that moving to the next item does not stack several
        // 30-second timers.
        progressDisposable?.dispose()
        progressDisposable = Flowable.interval(30L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe ({
            val currentUrl = currentUrl
            val position = videoView?.currentPostion ?: 0L
            val movieLength = videoView?.length ?: 0L

            // The guard avoids dividing by zero; for example, position 1,800,000 of length
            // 5,400,000 stores 33 percent.
            if (position > 0L && movieLength > 0L) {
                val percentageProgress = ((100 * position) / movieLength).toInt()

                StreamManager.savePosition(currentUrl, position, percentageProgress)
            }
        }, { it.printStackTrace() })
    }

    private fun scheduleResumePrompt() {
        // Only one delayed prompt can be pending, and the 200 ms delay lets the completion
        // callback return before the next item starts.
        delayedStartDisposable?.dispose()
        delayedStartDisposable = Flowable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            promptResume()
        }
    }

    private fun startPositionUpdates() {
        positionDisposable?.dispose()
        // Ticks are dropped if the main thread falls behind, so the overlay skips updates instead
        // of queueing them.
        positionDisposable = Flowable.interval(1, TimeUnit.SECONDS).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).subscribe({
            val movieLength = videoView?.length?:0L
            val position = videoView?.currentPostion?:0L
            vodController.setDuration(movieLength)
            vodController.setPosition(position)
        }, { it.printStackTrace() })
    }

    private fun initController() {
        vodController.setTitle(streamTitle)
        startPositionUpdates()
    }

    /**
     * The player is released before the subscriptions, whose later callbacks only reach it through
     * null-safe calls.
     */
    override fun onDestroy() {
        videoView?.release()
        positionDisposable?.dispose()
        delayedStartDisposable?.dispose()
        seekDisposable?.dispose()
        fastForwardDisposable?.dispose()
        rewindDisposable?.dispose()
        playPauseDisposable?.dispose()
        progressDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * Media keys go through the controller's own listeners, so key repeats from a held key each
     * add 20 seconds through the same debounced chain as the on-screen buttons.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                vodController.getFforwardListener().onNext(Unit)
                return true
            }
            KeyEvent.KEYCODE_MEDIA_REWIND -> {
                vodController.getFrewindListener().onNext(Unit)
                return true
            }
            else -> {
                super.onKeyDown(keyCode, event)
            }
        }
    }

    /**
     * Play/pause is handled on key up through the debounced listener; other keys are first offered
     * to the player view, and a true result consumes them.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                vodController.getPlayPauseListener().onNext(Unit)
                true
            }
            else -> {
                videoView?.onKeyUp(keyCode, event)?.let { if (it) return true }
                super.onKeyUp(keyCode, event)
            }
        }
    }

    /**
     * Pauses the player whenever the activity leaves the foreground; onResume calls resume in the
     * same way.
     */
    override fun onPause() {
        videoView?.pause()
        super.onPause()
    }

    override fun onResume() {
        videoView?.resume()
        super.onResume()
    }

}
