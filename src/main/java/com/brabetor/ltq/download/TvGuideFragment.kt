/*
 * Shows a TV guide grid of channels and their programmes, and handles playing, favorites and
 * recordings from it. loadPrograms queries streams by category, or by keyword when a search is
 * active, and hands the result to the EPGViewer. Clicks go through clickListener, and a long press
 * opens a popup whose actions are picked by menu item id. The fragment binds to RecordingService
 * on every resume and keeps the bound service in recordingService, which the recording labels and
 * menu entries read. Scheduling a recording first asks for storage permissions, and
 * PermissionCallback then passes the programme to RecordingScheduler.
 */
package com.brabetor.ltq.download

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.evernote.android.job.JobManager
import com.puretv.R
import com.brabetor.core.epg.EpgService
import com.brabetor.epg.EPGClickListener
import com.brabetor.epg.EPGViewer
import com.brabetor.ltq.activity.BaseActivity
import com.brabetor.ltq.ui.help.BaseFragment
import com.brabetor.ltq.settings2.AppConfig
import com.brabetor.ltq.settings2.createToast
import com.brabetor.ltq.settings2.getMediaPlayers
import com.brabetor.ltq.settings2.isAppInstalled
import com.brabetor.ltq.settings2.isValidFile
import com.brabetor.ltq.settings2.makeGone
import com.brabetor.ltq.settings2.makeVisible
import com.brabetor.ltq.settings2.openFileInPlayer
import com.brabetor.ltq.settings2.openStreamInPlayer
import com.brabetor.ltq.settings2.openWith
import com.brabetor.ltq.settings2.showInstallDialog
import app.stream.data.repo.ContentRepository
import app.data.model.entity.ChannelRepository
import app.media.data.model.Epg
import app.data.local.model.MovieItem
import app.shared.core.model.UserInfo
import shared.core.data.prefs.FilePrefs
import tv.player.core.util.executeSafely
import app.shared.core.util.DateUtils
import tv.player.core.util.updateRealmObject
import com.karumi.dexter.MultiplePermissionsReport
import io.reactivex.disposables.Disposable
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import java.io.File
import net.sajidali.recorder.RecordingService

class TvGuideFragment : BaseFragment(), ServiceConnection {

    companion object Factory{
        fun newInstance(category:Int):TvGuideFragment{
            val tvGuideFragment = TvGuideFragment()
            // The category is stored in the field and not in the arguments Bundle. It stays -1
            // when no factory call sets it.
            tvGuideFragment.category = category
            return tvGuideFragment
        }
    }

    /**
     * The channel that watchSelected plays. Clicks and the "Watch Live" entry set it before
     * playing.
     */
    var selectedChannel: MovieItem? = null
    private fun loadPrograms() {
        if (keyword.isNotBlank()) {
            requireView().findViewById<TextView>(R.id.txtFilter).text =
                "Search results for \"$keyword\""
        } else {
            requireView().findViewById<TextView>(R.id.txtFilter).text = ""
        }

        // Disposes the previous query, so an older, slower result cannot replace the grid after a
        // newer one.
        filterDisposable?.let { it.dispose() }
        val programs =
            if (keyword.isBlank())
                // Without a keyword the query uses an empty search and the current category. With
                // a keyword it passes -1 in place of the category.
                ContentRepository.StreamManager.loadStreams(
                    "", settings().isShowAllChannels(), category
                )

            else
                ContentRepository.StreamManager.loadStreams(
                    keyword,
                    settings().isShowAllChannels(), -1
                )

        // The error handler is empty, so a failed query leaves the grid unchanged. The view
        // lookups use view? and do nothing once the view is gone.
        filterDisposable = programs.subscribe({ data ->
            view?.findViewById<EPGViewer>(R.id.epgViewer)?.setChannels(data)

            // keepScroll is set only when a favorite is toggled. The next load then keeps the
            // current scroll position once and clears the flag. Every other load jumps back to
            // channel 0.
            if (!keepScroll) {
                view?.findViewById<EPGViewer>(R.id.epgViewer)?.scrollToChannel(0)
            } else {
                keepScroll = false
            }

            // The selection refresh runs 250 ms after setChannels, and only when at least one
            // channel was loaded.
            if (data.size>0){
                view?.findViewById<EPGViewer>(R.id.epgViewer)?.postDelayed({
                    view?.findViewById<EPGViewer>(R.id.epgViewer)?.refreshSelection()
                },250L)
            }
        }, { })
    }


    /**
     * Starts at -1 so that the first click on any channel only selects it.
     */
    private var channelId = -1
    private var keyword = ""
    private var category =-1

    private val userInfo: UserInfo by lazy { sessionUser() }
    private val channelRepository: ChannelRepository by lazy { sessionServer() }

    private var recordingService: RecordingService? = null

    /**
     * Read once per fragment instance, e.g. setting 12 gives "hh:mm a" and anything else gives
     * "HH:mm".
     */
    private val timeFormat: String by lazy { if (settings().getTimeFormat() == 12) "hh:mm a" else "HH:mm" }

    private var keepScroll = false

    /**
     * Clicking works in two steps: the first click on a channel selects it and shows its stream
     * URL as the title, and a second click on the same channel plays it.
     */
    private val clickListener = object : EPGClickListener {
        override fun onChannelClicked(index: Int, item: MovieItem?) {
            if (item != null) {
                // E.g. with channelId 42, clicking channel 42 plays it, while clicking channel 7
                // only selects 7.
                if (item.getStreamId() == channelId) {
                    watchSelected(item.getStreamId())
                } else {
                    channelId = item.getStreamId()
                    selectedChannel = item
                    val streamUrl = selectedChannel?.getStreamUrl(
                        userInfo,
                        channelRepository
                    ) ?: ""
                    // An empty title is shown when no URL could be built.
                    setTitle(streamUrl)
                }
            }
        }

        override fun onCleared() {

        }

        // Programme cells follow the same select-then-play rule as channel cells, keyed by the
        // channel's stream id.
        override fun onEventClicked(index: Int, slot: Int, item: MovieItem?, epg: Epg?) {
            if (item != null) {

                if (item.getStreamId() == channelId) {
                    watchSelected(item.getStreamId())
                } else {
                    channelId = item.getStreamId()
                    selectedChannel = item
                    val streamUrl = selectedChannel?.getStreamUrl(
                        userInfo,
                        channelRepository
                    ) ?: ""

                    setTitle(streamUrl)
                }
            }
        }

        // Item ids pick the action in the handler below: 1 watch, 3 favorite, 4 to 7 recording, 9
        // the "Open With" submenu and 10 upward each player. The third argument of each add sets
        // the display order.
        override fun onEventLongClicked(index: Int, slot: Int, item: MovieItem?, epg: Epg?) {
            if (item == null) return

            val wrapper =
                ContextThemeWrapper(context, R.style.AppTheme_PopupMenu)
            val view = requireView().findViewById<EPGViewer>(R.id.epgViewer)
            val popupMenu = PopupMenu(wrapper, view, Gravity.CENTER)
            popupMenu.menu.add(0, 1, 0, "Watch Live")

            popupMenu.menu.add(
                0, 3, 2,
                if (item.isFavorite()) "Remove Favorite" else "Add Favorite"
            )

            // At most one recording entry is shown. It is "Schedule" when the programme has no
            // recording id (-1) and is recordable, and "Cancel" when the recording is scheduled.
            // Otherwise it is "Watch" when the file exists, or "Stop" while the service reports
            // that it is still recording.
            epg?.run {
                if (getRecordingId() == -1) {
                    if (isRecordable())
                        popupMenu.menu.add(0, 4, 3, "Schedule Recording")
                } else if (isRecordingScheduled()) {
                    popupMenu.menu.add(0, 5, 4, "Cancel Recording")
                } else {
                    if (isRecordingAvailable(context!!)) {
                        popupMenu.menu.add(0, 6, 5, "Watch Program")
                    } else if (recordingService?.isRecording(getRecordingId()) == true) {
                        popupMenu.menu.add(0, 7, 6, "Stop Recording")
                    }
                }
            }

            val openWithSubMenu = popupMenu.menu.addSubMenu(0, 9, 1, "Open With")

            val mediaPlayers = context?.getMediaPlayers(item.getStreamUrl(userInfo, channelRepository))
            // Player i gets item id 10 + i, e.g. the third player gets id 12.
            mediaPlayers?.forEachIndexed { index, app ->
                openWithSubMenu.add(1, 10 + index, Menu.NONE, app.getName())
            }

            val finalMediaPlayers = mediaPlayers
            popupMenu.setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener {
                when (it.itemId) {
                    1 -> {
                        selectedChannel = item
                        watchSelected(item.getStreamId())
                    }

                    /* Play on the connected cast device */
                    2 -> {
                        getHomeActivity()?.apply {
                            if (getCastContext()?.isConnected() == true) {
                                getCastContext()?.getPlayer()?.run {
                                    val mediaInfo = com.mradzinski.caster.MediaData.Builder(
                                        item.getStreamUrl(
                                            userInfo,
                                            channelRepository
                                        )
                                    )
                                    mediaInfo.setStreamType(com.mradzinski.caster.MediaData.STREAM_TYPE_LIVE)
                                    mediaInfo.setContentType("video/mpeg2")
                                    mediaInfo.setMediaType(com.mradzinski.caster.MediaData.MEDIA_TYPE_GENERIC)
                                    mediaInfo.setThumbnailUrl(item.getStreamIcon())
                                    loadMediaAndPlay(
                                        mediaInfo.build()
                                    )
                                }
                            }
                        }
                    }

                    /* Add or remove favorite */
                    3 -> {
                        // Set before the reload so that the refreshed grid keeps its scroll
                        // position.
                        keepScroll = true
                        ContentRepository.StreamManager.toggleFavorite(item)
                        // The guide's query is not live: it is run again to show the change.
                        loadPrograms()
                    }

                    4 -> {
                        recordProgram(epg, item)
                    }
                    5 -> {
                        cancelRecording(epg)
                    }
                    6 -> {
                        epg?.openFileInPlayer(
                            context!!,
                            settings().getPlayerName(),
                            userInfo,
                            channelRepository,
                            true
                        )
                    }
                    7 -> {
                        // Stops the service recording that has this programme's recording id.
                        recordingService?.stopRecording(epg?.getRecordingId()!!)
                    }
                    8 -> {
                        val dir =
                            File(
                                FilePrefs.selectedPath
                                    ?: AppConfig.getDefaultRecordingPath()
                            )

                        if (!dir.exists()) {
                            dir.mkdirs()
                        }


                        val outputFileProviderPath = dir.path + "/Test.ts"

                    }
                    else -> {
                        // Ids from 10 on belong to the "Open With" player entries
                        val appIndex = it.itemId - 10
                        // getOrNull turns an id that matches no player into a no-op, e.g. id 12
                        // maps to index 2.
                        val app = finalMediaPlayers?.getOrNull(appIndex)
                        if (app != null) {
                            // Opens the stream in the chosen app when it is installed, and
                            // otherwise offers to install it.
                            if (context?.isAppInstalled(app.getPackageName()) == true) {
                                context?.openWith(
                                    item.getStreamUrl(
                                        userInfo,
                                        channelRepository
                                    ), app.getPackageName()
                                )
                            } else {
                                showInstallDialog(app)
                            }
                        }
                    }
                }
                // Every item click is reported as consumed.
                true
            })
            popupMenu.show()
        }
    }

    /**
     * Only asks for permissions here. PermissionCallback.onPermissionsChecked does the scheduling
     * once the check completes.
     */
    private fun recordProgram(epg: Epg?, movieItem: MovieItem?) {
        (activity as BaseActivity).askPermissions(
            PermissionCallback(
                epg,
                movieItem
            ), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tv_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The parent two-column layout gets the guide background and uses the info panel as its
        // focused view.
        twoColumnFragment()?.setContentBackground(R.drawable.netflix)
        twoColumnFragment()?.setFocusedView(requireView().findViewById<ConstraintLayout>(R.id.epgInfo))

        if (EpgService.isUpdating()) {
            createToast(context!!,
                "",
                "EPG Updating in background",
                R.drawable.ic_info
            ).show()
        }

        requireView().findViewById<EPGViewer>(R.id.epgViewer)
            ?.setEPGClickListener(clickListener)

        requireView().findViewById<EPGViewer>(R.id.epgViewer)?.isLongClickable = false
        // Updates the info panel for the selected cell. A null programme clears title, description
        // and time, but the logo still loads the channel icon.
        requireView().findViewById<EPGViewer>(R.id.epgViewer)
            ?.setEventSelectedListener { movieItem, epg ->
                Glide.with(this)
                    .load(movieItem?.getStreamIcon())
                    .into(requireView().findViewById<ImageView>(R.id.imgLogo))

                if (epg == null) {
                    requireView().findViewById<TextView>(R.id.txtEpgTitle).text = ""
                    requireView().findViewById<TextView>(R.id.txtDescription).text = ""
                    requireView().findViewById<TextView>(R.id.txtEpgTime).text = ""
                } else {
                    requireView().findViewById<TextView>(R.id.txtEpgTitle).text = epg.title
                    requireView().findViewById<TextView>(R.id.txtDescription).text =
                        epg.getDescription()
                    "%s - %s".format(
                        DateUtils.formatTime(epg.getStart(), timeFormat),
                        DateUtils.formatTime(epg.getEnd(), timeFormat)
                    ).run {
                        requireView().findViewById<TextView>(R.id.txtEpgTime).text =
                            this
                        updateRecordingStatus(epg)
                    }
                }
            }

        // The format is set before the first load, so the grid draws its times in it from the
        // start.
        requireView().findViewById<EPGViewer>(R.id.epgViewer)?.setTimeFormat(timeFormat)
        loadPrograms()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {

        // Key-up events go first to the viewer's onKeyLongPress. A true result consumes them.
        if (requireView().findViewById<EPGViewer>(R.id.epgViewer)?.onKeyLongPress(
                keyCode,
                event
            ) == true
        ) {
            return true
        }

        return super.onKeyUp(keyCode, event)
    }

    override fun onDpadKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // D-pad key-downs are offered to the viewer first, and the base class only sees the ones
        // it does not handle.
        if (requireView().findViewById<EPGViewer>(R.id.epgViewer)?.onKeyDown(
                keyCode,
                event
            ) == true
        ) {
            return true
        }
        return super.onDpadKeyDown(keyCode, event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back while the guide has focus moves focus to the recycler. The event is consumed, so
        // only the next Back leaves the guide (there is no exit-on-back setting).
        if (keyCode == KeyEvent.KEYCODE_BACK && requireView().findViewById<EPGViewer>(R.id.epgViewer).isFocused) {
            requireView().findViewById<EPGViewer>(R.id.epgViewer)?.clearFocus()
            twoColumnFragment()?.requestMenuFocus()
            return true
        }

        // Other key-downs are passed to the viewer's onKeyUp.
        if (requireView().findViewById<EPGViewer>(R.id.epgViewer)?.onKeyUp(
                keyCode,
                event
            ) == true
        ) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private var filterDisposable: Disposable? = null
    override fun onDestroyView() {
        filterDisposable?.dispose()
        // unbindService throws IllegalArgumentException for a connection that is not bound. The
        // call is wrapped in executeSafely with an empty second handler.
        executeSafely({ activity?.unbindService(this) }, { })
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        activity?.run {
            // BIND_AUTO_CREATE starts the service when it is not running. recordingService stays
            // null until onServiceConnected, so recording checks made before then see no service.
            bindService(
                Intent(
                    this@TvGuideFragment.activity,
                    RecordingService::class.java
                ), this@TvGuideFragment, Context.BIND_AUTO_CREATE
            )
        }
    }

    override fun receiveArgs(arguments: Bundle) {
        super.receiveArgs(arguments)
        // A missing key keeps the current value, because each default is the field's own value.
        val argumentsChanged = arguments.getInt("category",category) != category &&
            arguments.getString("keyword",keyword) != keyword

        category = arguments.getInt("category",category)
        keyword = arguments.getString("keyword",keyword)

        // Before the view exists onViewCreated loads with these values.
        if (view == null) return
        loadPrograms()
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        // A binder that does not come from RecordingService (or none) leaves recordingService null.
        recordingService = (binder as? RecordingService.RecordingBinder)?.getService()
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        recordingService = null
    }

    override fun onBackPressed(): Boolean {
        // The first Back clears an active search and reloads the category. With no search it
        // returns false, so Back is left to the caller.
        if (keyword.isNotBlank()) {
            keyword = ""
            loadPrograms()
            return true
        }
        return false
    }

    fun watchSelected(
        channelId: Int
    ) {
        // Plays selectedChannel, so callers must set it before calling.
        selectedChannel?.openStreamInPlayer(context!!, settings().getPlayerName(), userInfo, channelRepository)
    }

    /**
     * The first matching case wins: no recording id hides the label, then an active recording
     * shows "RECORDING NOW", then a scheduled one, then an existing file.
     */
    private fun updateRecordingStatus(epg: Epg) {
        if (epg.getRecordingId() == -1) {
            requireView().findViewById<TextView>(R.id.txtRecorded).makeGone()
        } else if (recordingService?.isRecording(epg.getRecordingId()) == true) {
            requireView().findViewById<TextView>(R.id.txtRecorded).makeVisible()
            requireView().findViewById<TextView>(R.id.txtRecorded).text = "RECORDING NOW"
        } else if (epg.isRecordingScheduled()) {
            requireView().findViewById<TextView>(R.id.txtRecorded).makeVisible()
            requireView().findViewById<TextView>(R.id.txtRecorded).text =
                "RECORDING SCHEDULED"
        } else if (epg.getFilePath() != null && epg.getFilePath()!!.isValidFile()) {
            requireView().findViewById<TextView>(R.id.txtRecorded).makeVisible()
            requireView().findViewById<TextView>(R.id.txtRecorded).text = "AVAILABLE TO WATCH"
        } else {
            requireView().findViewById<TextView>(R.id.txtRecorded).makeGone()
        }
    }

    private fun cancelRecording(epg: Epg?) {
        epg?.run {
            updateRealmObject(this) { _, realmObject ->
                val storedEpg = realmObject as Epg
                // The id is read before it is reset to -1, so the job that was scheduled under it
                // is the one cancelled.
                val jobId = storedEpg.getRecordingId()
                storedEpg.setRecordingPath(null)
                storedEpg.setRecordingId(-1)
                JobManager.create(context!!).cancel(jobId)
            }
            createToast(context!!,
                "INFO",
                "Recording cancelled",
                R.drawable.ic_info
            ).show()
            // The label is refreshed from this programme object right after the toast.
            updateRecordingStatus(this)
        }
    }

    /**
     * Holds the programme and channel from the long press until the permission check returns.
     */
    inner class PermissionCallback(
        private val epg: Epg?,
        private val movie: MovieItem?
    ) : MultiplePermissionsListener {
        override fun onPermissionsChecked(result: MultiplePermissionsReport?) {
            epg?.let {
                // Uses AppConfig.getDefaultRecordingPath() when no recording directory is stored. mkdirs also
                // creates any missing parent folders before recording starts.
                val dir = File(FilePrefs.selectedPath ?: AppConfig.getDefaultRecordingPath())
                // mkdirs also creates any missing parent directories.
                if (!dir.exists()) dir.mkdirs()
                // Returns without scheduling when there is no channel or no stream URL. The
                // directory has been created by then.
                val liveStream = movie?.getStreamUrl(userInfo, channelRepository) ?: return
                // Passes this callback along so that the result can come back through
                // onRecordingScheduled.
                RecordingScheduler.startRecording(it, RecordingCallback(it, dir, liveStream, this))
            }
        }

        override fun onPermissionRationaleShouldBeShown(permissions: MutableList<PermissionRequest>?, token: PermissionToken?) {
            createToast(context!!, "INFO", "Storage permission is required for recording", R.drawable.ic_info).show()
            // Continuing lets the permission request go on after the toast.
            token?.continuePermissionRequest()
        }

        /**
         * Told by RecordingCallback once the recording is scheduled (or could not be): the message
         * is shown and the label of the programme refreshed.
         */
        fun onRecordingScheduled(epg: Epg, message: String) {
            // Nothing is shown once the fragment has no context. Without a view only the toast
            // appears and the label is left as it is.
            val context = context ?: return
            createToast(context, "INFO", message, R.drawable.ic_info).show()
            if (view != null) updateRecordingStatus(epg)
        }
    }
}
