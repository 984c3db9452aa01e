package com.brabetor.ltq.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.puretv.R;
import com.brabetor.ltq.activity.VodPlayerActivity;
import com.brabetor.ltq.settings2.DownloadActions;
import com.brabetor.ltq.settings2.SpacingDecoration;
import com.brabetor.ltq.settings2.createToast;
import com.brabetor.ltq.settings2.getMediaPlayers;
import com.brabetor.ltq.settings2.isAppInstalled;
import com.brabetor.ltq.settings2.openFileInApp;
import com.brabetor.ltq.settings2.showInstallDialog;
import com.brabetor.ltq.ui.help.BaseFragment;
import com.brabetor.ltq.view.ThemedPopupMenu;

import j.e.a.q_2;

import java.io.File;

import kotlinx.android.synthetic.main.fragment_downloads.*;

/**
 * Row of downloads that mixes two item kinds: download records, and Int series ids that open an
 * episode picker when clicked.
 */
class DownloadsFragment : BaseFragment() {

    // Both item kinds share one layout; the injector is picked by the data type
    private val adapter by lazy {
        o.a.a.a.b.f().apply {
            a(R.layout.download_item, object : o.a.a.a.c<j.e.a.a> {
                override fun a(item: j.e.a.a, injector: o.a.a.a.g.b<o.a.a.a.g.b<*>>) {
                    injector.a(R.id.imgPoster, PosterBinder(item))
                    injector.a(R.id.download_item, ProgressBinder(item))
                    injector.a(R.id.download_item, View.OnClickListener {
                        // Only completed downloads start playback on click; any other status does
                        // nothing here, and its actions are in the long-press menu.
                        if (item.status == q_2.COMPLETED) {
                            startActivity(Intent(context, VodPlayerActivity::class.java).apply {
                                // Type 2 with a "paths" list of (name, file) pairs is the same
                                // request built for episode picks and the menu's Watch Now.
                                putExtra("type", 2)
                                putExtra("paths", arrayListOf(
                                        Pair(
                                                item.extras.a("name", ""),
                                                item.file
                                        )
                                ))
                            })
                        }
                    })
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    injector.a(R.id.download_item, View.OnLongClickListener {
                        showItemMenu(item, it)
                        true
                    })
                }
            })
            // Int items come from DownloadActions.loadIds; a click loads that id's episodes and
            // groups them by their "season" extra.
            a(R.layout.download_item, object : o.a.a.a.c<Int> {
                override fun a(id: Int, injector: o.a.a.a.g.b<o.a.a.a.g.b<*>>) {
                    injector.a(R.id.imgPoster, LocalPosterBinder(id))
                    injector.a(R.id.download_item, PlaceholderBinder)
                    injector.a(R.id.download_item, View.OnClickListener {
                        // Built fresh on each click so episodes from earlier clicks don't pile up.
                        val seasons = hashMapOf<Int, ArrayList<j.e.a.a>>()
                        DownloadActions.loadEpisodes(id) { episodes ->
                            episodes.forEach { episode ->
                                val seasonNumber = episode.extras.a("season", "-1").toInt()
                                if (!seasons.containsKey(seasonNumber)) {
                                    seasons[seasonNumber] = arrayListOf()
                                }
                                seasons[seasonNumber]?.add(episode)
                            }
                            // The (season, episodes) pairs follow HashMap iteration order, which
                            // is not guaranteed to be sorted by season.
                            EpisodeListDialog.newInstance(seasons.toList(), object : EpisodeListDialog.EpisodeListener {
                                override fun onEpisodeSelected(episode: j.e.a.a) {
                                    startActivity(Intent(context, VodPlayerActivity::class.java).apply {
                                        putExtra("type", 2)
                                        putExtra("paths", arrayListOf(
                                                Pair(
                                                        episode.extras.a("name", ""),
                                                        episode.file
                                                )
                                        ))
                                    })
                                }
                            }).show(childFragmentManager, null)
                        }
                    })
                }
            })
        }
    }

    private var items = ArrayList<Any>()

    /**
     * Both loads append to the one cleared list and each pushes the whole list, so whichever
     * callback runs first supplies the leading items.
     */
    private fun loadDownloads() {
        items.clear()
        DownloadActions.loadAll {
            items.addAll(it)
            adapter.a(items)
        }
        DownloadActions.loadIds {
            items.addAll(it)
            adapter.a(items)
        }
    }

    private fun showItemMenu(item: j.e.a.a, view: View) {
        ThemedPopupMenu(context, view).apply {
            // At most one status-specific action is added; any status not listed gets only Delete.
            when (item.status) {
                q_2.ADDED,
                q_2.QUEUED,
                q_2.DOWNLOADING -> menu.add(0, 1, 0, "Cancel")
                q_2.PAUSED -> menu.add(0, 4, 0, "Resume")
                q_2.COMPLETED -> menu.add(0, 2, 0, "Watch Now")
                q_2.FAILED -> menu.add(0, 3, 0, "Retry")
                else -> {
                }
            }
            menu.add(0, 5, 0, "Delete")
            // Cancel, Retry, Resume and Delete reload the list so the row shows the new status.
            setOnMenuItemClickListener {
                when (it.itemId) {
                    1 -> {
                        DownloadActions.cancel(item.id)
                        loadDownloads()
                    }
                    2 -> {
                        startActivity(Intent(context, VodPlayerActivity::class.java).apply {
                            putExtra("type", 2)
                            putExtra("paths", arrayListOf(
                                    Pair(
                                            item.extras.a("name", ""),
                                            item.file
                                    )
                            ))
                        })
                    }
                    3 -> {
                        DownloadActions.retry(item.id)
                        loadDownloads()
                    }
                    4 -> {
                        DownloadActions.resume(item.id)
                        loadDownloads()
                    }
                    5 -> {
                        DownloadActions.delete(item.id)
                        context!!.createToast("INFO", "Download Deleted", R.drawable.ic_info).show()
                        loadDownloads()
                    }
                    else -> {
                        // Ids from 6 on select an external media player by its position
                        val positionKey = it.itemId - 6
                        // getOrNull gives null for a position outside the player list, so such an
                        // id does nothing.
                        context?.getMediaPlayers()?.getOrNull(positionKey)?.apply {
                            if (context?.isAppInstalled(packageName) == true) {
                                context?.openFileInApp(File(item.file), packageName)
                            } else {
                                // Inside apply, this is the media player entry; the labelled this
                                // refers to the fragment.
                                this@DownloadsFragment.showInstallDialog(this)
                            }
                        }
                    }

                }
                // Every id is reported as handled, including ones that end up doing nothing.
                true
            }
            show()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_downloads, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainFragment()?.setNotificationView(notification_item)
        recyclerView.layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.addItemDecoration(SpacingDecoration(resources.getDimensionPixelOffset(R.dimen._3sdp), 0))
        recyclerView.adapter = adapter
        txtDescription.text = resources.getString(R.string.download_desc, resources.getString(R.string.app_name))
        loadDownloads()
    }

}
