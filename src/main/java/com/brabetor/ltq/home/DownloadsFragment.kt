/*
 * Shows downloads as a horizontal row of cards that mixes Fetch downloads with series ids, each
 * kind bound by its own injector on the shared card layout. loadDownloads fills one list from two
 * DownloadActions loaders and pushes it to the adapter after each loader. Menu actions that change
 * a download's state call loadDownloads again to refresh the row. Tapping a completed download, or
 * an episode picked from a series dialog, starts VodPlayerActivity with type 2 and one (name,
 * file) pair.
 */
package com.brabetor.ltq.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.puretv.R;
import com.brabetor.ltq.activity.VodPlayerActivity;
import com.brabetor.ltq.settings2.DownloadActions;
import com.brabetor.ltq.settings2.SpacingDecoration;
import com.brabetor.ltq.settings2.createToast;
import com.brabetor.ltq.settings2.getMediaPlayers;
import com.brabetor.ltq.settings2.isAppInstalled;
import com.brabetor.ltq.settings2.openFileWith;
import com.brabetor.ltq.settings2.showInstallDialog;
import com.brabetor.ltq.ui.help.BaseFragment;
import com.brabetor.ltq.view.ThemedPopupMenu;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import java.io.File;

class DownloadsFragment : BaseFragment() {

    // Both item kinds share one layout; the injector is picked by the data type
    private val adapter by lazy {
        SlimAdapter.create().apply {
            register(R.layout.download_item, object : SlimInjector<Download> {
                // Download cards take the poster from extras and the progress overlay from the
                // status. A tap plays only when completed, and a long press opens the action menu.
                override fun onInject(item: Download, injector: IViewInjector<IViewInjector<*>>) {
                    injector.with(R.id.imgPoster, DownloadPosterBinder(item))
                    injector.with(R.id.download_item, ProgressBinder(item))
                    injector.clicked(R.id.download_item, View.OnClickListener {
                        // Any other status ignores the tap, so the menu is reached only by a long
                        // press.
                        if (item.status == Status.COMPLETED) {
                            startActivity(Intent(context, VodPlayerActivity::class.java).apply {
                                putExtra("type", 2)
                                // The player receives a one-element list pairing the name stored
                                // in extras with the local file path.
                                putExtra("paths", arrayListOf(
                                        Pair(
                                                item.extras.getString("name", ""),
                                                item.file
                                        )
                                ))
                            })
                        }
                    })
                    injector.longClicked(R.id.download_item, View.OnLongClickListener {
                        showItemMenu(item, it)
                        // Returning true consumes the long press, so the click listener does not
                        // also fire.
                        true
                    })
                }
            })
            register(R.layout.download_item, object : SlimInjector<Int> {
                // Int entries are series ids: the poster comes from the series lookup and the
                // progress overlay is hidden.
                override fun onInject(id: Int, injector: IViewInjector<IViewInjector<*>>) {
                    injector.with(R.id.imgPoster, LocalPosterBinder(id))
                    injector.with(R.id.download_item, PlaceholderBinder)
                    injector.clicked(R.id.download_item, View.OnClickListener {
                        // A fresh map on each tap, so repeated taps never accumulate episodes from
                        // earlier loads.
                        val seasons = hashMapOf<Int, ArrayList<Download>>()
                        DownloadActions.loadEpisodes(id) { episodes ->
                            episodes.forEach { episode ->
                                val seasonNumber = episode.extras.getString("season", "-1").toInt()
                                if (!seasons.containsKey(seasonNumber)) {
                                    seasons[seasonNumber] = arrayListOf()
                                }
                                seasons[seasonNumber]?.add(episode)
                            }
                            // The dialog gets (season, episodes) pairs, and choosing an episode
                            // plays that single file in the same way as a completed download.
                            EpisodeListDialog.newInstance(seasons.toList(), object : EpisodeListDialog.EpisodeListener {
                                override fun onEpisodeSelected(episode: Download) {
                                    startActivity(Intent(context, VodPlayerActivity::class.java).apply {
                                        putExtra("type", 2)
                                        putExtra("paths", arrayListOf(
                                                Pair(
                                                        episode.extras.getString("name", ""),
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

    /**
     * Holds Download and Int entries together, and the adapter is given this same list, so it is
     * cleared and refilled in place rather than replaced.
     */
    private var items = ArrayList<Any>()

    private fun loadDownloads() {
        // Cleared before the loaders run, so a reload after a menu action does not append to stale
        // entries.
        items.clear()
        // Each callback appends its results and refreshes the adapter. Whichever callback runs
        // first places its entries first.
        DownloadActions.loadAll {
            items.addAll(it)
            adapter.updateData(items)
        }
        DownloadActions.loadIds {
            items.addAll(it)
            adapter.updateData(items)
        }
    }

    private fun showItemMenu(item: Download, view: View) {
        ThemedPopupMenu(context, view).apply {
            // At most one status-specific action is offered. Statuses not listed get only Delete.
            when (item.status) {
                Status.ADDED,
                Status.QUEUED,
                Status.DOWNLOADING -> menu.add(0, 1, 0, "Cancel")
                Status.PAUSED -> menu.add(0, 4, 0, "Resume")
                Status.COMPLETED -> menu.add(0, 2, 0, "Watch Now")
                Status.FAILED -> menu.add(0, 3, 0, "Retry")
                else -> {
                }
            }
            menu.add(0, 5, 0, "Delete")
            setOnMenuItemClickListener {
                // Ids map to actions: 1 cancel, 2 play, 3 retry, 4 resume, 5 delete. The four
                // state changes re-run loadDownloads so the cards show the new state, while
                // playing leaves the list as is.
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
                                            item.extras.getString("name", ""),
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
                        createToast(context!!, "INFO", "Download Deleted", R.drawable.ic_info).show()
                        loadDownloads()
                    }
                    else -> {
                        // Ids from 6 on select an external media player by its position
                        val positionKey = it.itemId - 6
                        // getOrNull gives null for a negative or too-large position, and a null
                        // context also yields null, so such ids do nothing. For example, id 7
                        // picks the player at index 1.
                        context?.getMediaPlayers()?.getOrNull(positionKey)?.apply {
                            // An installed player opens the download's file directly; otherwise
                            // the fragment prompts the user to install that player.
                            if (context?.isAppInstalled(packageName) == true) {
                                context?.openFileWith(File(item.file), packageName)
                            } else {
                                this@DownloadsFragment.showInstallDialog(this)
                            }
                        }
                    }

                }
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
        // The non-null assertions make a layout that lacks any of these views fail here at once.
        val notificationItem = view.findViewById<View>(R.id.notification_item)!!
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)!!
        val txtDescription = view.findViewById<TextView>(R.id.txtDescription)!!
        twoColumnFragment()?.setFocusedView(notificationItem)
        // Cards scroll horizontally and are spaced by the _3sdp dimension through
        // SpacingDecoration.
        recyclerView.layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.addItemDecoration(SpacingDecoration(resources.getDimensionPixelOffset(R.dimen._3sdp), 0))
        recyclerView.adapter = adapter
        txtDescription.text = resources.getString(R.string.download_desc, resources.getString(R.string.app_name))
        // Loading starts only after the adapter is attached, so the first updateData reaches a
        // bound RecyclerView.
        loadDownloads()
    }

}
