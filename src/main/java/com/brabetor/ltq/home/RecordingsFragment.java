/*
 * Lists the .mp4 recordings found under the chosen recording folder, or AppConfig's default path
 * when none is chosen, and lets the user preview, play, delete or open each one in another player
 * app. On the first tap, a row starts a preview in the host two-column screen's mini player and is
 * remembered in selectedFile. A second tap on the same row opens VodPlayerActivity. A long press
 * shows a menu whose item ids pick an action. onViewCreated attaches the lazily built adapter
 * before loadRecordings scans the folder on an io thread and posts the sorted list back on the
 * main thread. onDestroyView stops any preview and empties the view cache.
 */
package com.brabetor.ltq.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import shared.core.data.prefs.FilePrefs;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.puretv.R;
import com.brabetor.ltq.activity.VodPlayerActivity;
import com.brabetor.ltq.browse.TwoColumnFragment;
import com.brabetor.gmediaplayer.ijk.IJKVideoView;
import com.brabetor.ltq.model.DownloadItem;
import com.brabetor.ltq.ui.help.BaseFragment;
import com.brabetor.ltq.settings2.AppConfig;
import com.brabetor.ltq.settings2.PlayerUtilsKt;
import com.brabetor.ltq.settings2.SpacingDecoration;
import com.brabetor.ltq.view.CenterLinearLayoutManager;
import com.brabetor.ltq.view.FRecyclerView;
import com.brabetor.ltq.view.ThemedPopupMenu;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;

import lib.media.player.DataSource;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RecordingsFragment extends BaseFragment {

    /**
     * Last file sent to the mini player; a tap on a different row replaces it, and onDestroyView
     * checks it to decide whether to stop playback.
     */
    private File selectedFile;
    /**
     * Maps view ids to views found under getView(); filled by _$_findCachedViewById and emptied in
     * onDestroyView so views of a destroyed layout are not handed out again.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Resolved from the _2sdp dimension on first use rather than at construction, when the
     * fragment has no resources yet.
     */
    private final Lazy<Integer> cornerRadiusLazy = LazyKt.lazy(() -> getResources().getDimensionPixelSize(R.dimen._2sdp));
    /**
     * Built once on the first getAdapter() call, so the same adapter is reattached each time the
     * view is recreated.
     */
    private final Lazy<SlimAdapter> adapterLazy = LazyKt.lazy(this::setUpAdapter);

    /**
     * Registers one binder for File items on the recording_item layout, with a title, a Glide
     * thumbnail and click and long-click handlers per row.
     */
    private SlimAdapter setUpAdapter() {
        SlimAdapter adapter = SlimAdapter.create();
        adapter.register(R.layout.recording_item, new SlimInjector<File>() {
            @Override
            public void onInject(File item, IViewInjector binder) {
                // The title drops only the last extension, e.g. "match.final.mp4" shows as
                // "match.final".
                binder.text(R.id.txtTitle, FilesKt.getNameWithoutExtension(item));
                binder.with(R.id.imgIcon, new IViewInjector.Action<ImageView>() {
                    @Override
                    public void action(ImageView view) {
                        // Glide decodes the thumbnail from the video file itself and rounds its
                        // corners by getCornerRadius() pixels with a zero margin.
                        Glide.with(view)
                                .load(item)
                                .apply(new RequestOptions()
                                        .transform(new RoundedCornersTransformation(getCornerRadius(), 0)))
                                .into(view);
                    }
                });
                binder.clicked(R.id.recording_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Two-step tap, traced: tap A previews A; tap B previews B; tap B again
                        // opens the full player with B. Objects.equals also covers the first tap,
                        // when selectedFile is still null.
                        if (Objects.equals(selectedFile, item)) {
                            Intent intent = new Intent(getContext(), VodPlayerActivity.class);
                            intent.putExtra("type", 2);
                            // The player gets a one-element list of (name, path) pairs, the same
                            // extras as the menu's play item.
                            intent.putExtra("paths", CollectionsKt.arrayListOf(
                                    new Pair<>(FilesKt.getNameWithoutExtension(item), item.getPath())));
                            startActivity(intent);
                        } else {
                            selectedFile = item;
                            playRecordings(item.getPath());
                        }
                    }
                });
                binder.longClicked(R.id.recording_item, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Item ids: 1 plays, 2 deletes, 3 is the "Open With" submenu, and ids from
                        // 4 up stand for players by list index.
                        PopupMenu popupMenu = new ThemedPopupMenu(getContext(), v);
                        popupMenu.getMenu().add(0, 1, 1, "Play Recording");
                        popupMenu.getMenu().add(0, 2, 2, "Delete Recording");
                        SubMenu openAs = popupMenu.getMenu().addSubMenu(0, 3, 1, "Open With");
                        Context context = getContext();
                        // Without a context no players are looked up and the submenu is left
                        // empty.
                        List<DownloadItem> players = context != null
                                ? PlayerUtilsKt.getMediaPlayers(context, "file://")
                                : null;
                        if (players != null) {
                            int index = 0;
                            for (DownloadItem downloadItem : players) {
                                // Offsetting by 4 keeps player ids clear of 1 to 3; e.g. the third
                                // player gets id 6.
                                openAs.add(1, index + 4, 0, downloadItem.getName());
                                index++;
                            }
                        }
                        // Returns true for every item, marking each click as handled.
                        popupMenu.setOnMenuItemClickListener(menuItem -> {
                            switch (menuItem.getItemId()) {
                                case 1: {
                                    Intent intent = new Intent(getContext(), VodPlayerActivity.class);
                                    intent.putExtra("type", 2);
                                    intent.putExtra("paths", CollectionsKt.arrayListOf(
                                            new Pair<>(FilesKt.getNameWithoutExtension(item), item.getPath())));
                                    startActivity(intent);
                                    break;
                                }
                                case 2: {
                                    // The toast and the reload happen only when the delete
                                    // succeeds; a failed delete leaves the list unchanged and
                                    // silent.
                                    if (item.delete()) {
                                        // Throws if the fragment has lost its context by the time
                                        // the item is picked.
                                        Context toastContext = Objects.requireNonNull(getContext());
                                        PlayerUtilsKt.createToast(toastContext, "INFO", "Recording Deleted", R.drawable.ic_info)
                                                .show();
                                        loadRecordings();
                                    }
                                    break;
                                }
                                default: {
                                    // Turns the id back into a list index; getOrNull gives null
                                    // for any index outside the list, so such ids do nothing.
                                    DownloadItem player = players != null
                                            ? CollectionsKt.getOrNull(players, menuItem.getItemId() - 4)
                                            : null;
                                    if (player != null) {
                                        Context playerContext = getContext();
                                        if (playerContext != null && PlayerUtilsKt.isAppInstalled(playerContext, player.getPackageName())) { // The selected option exists
                                            Context openContext = getContext();
                                            if (openContext != null) {
                                                PlayerUtilsKt.openFileWith(openContext, item, player.getPackageName());
                                            }
                                        } else { // We should prompt the user to install this app
                                            PlayerUtilsKt.showInstallDialog(RecordingsFragment.this, player);
                                        }
                                    }
                                    break;
                                }
                            }
                            return true;
                        });
                        popupMenu.show();
                        return true;
                    }
                });
            }
        });
        return adapter;
    }

    /*
     * Load up the [File]'s in the recordings directory and post them to the adapter
     */
    private void loadRecordings() {
        // A null preference falls back to the default recording path.
        String directoryString = FilePrefs.INSTANCE.getSelectedPath();
        File directory = new File(directoryString == null
                ? AppConfig.Companion.getDefaultRecordingPath()
                : directoryString);
        // A missing path, or one that is not a folder, posts nothing, so the list keeps what it
        // showed before.
        if (!directory.isDirectory()) {
            return;
        }
        // walkTopDown also descends into subfolders. The extension test is exact and
        // case-sensitive, so "clip.mp4" is kept and "clip.MP4" is skipped. String.compareTo puts
        // uppercase names first, e.g. "Zoo.mp4" before "apple.mp4".
        Callable<List<File>> listRecordings = () -> {
            List<File> files = new ArrayList<>();
            Iterator<File> iterator = FilesKt.walkTopDown(directory).iterator();
            while (iterator.hasNext()) {
                File file = iterator.next();
                if (FilesKt.getExtension(file).equals("mp4")) {
                    files.add(file);
                }
            }
            // Listed by name (the file system gives no order).
            files.sort((first, second) -> first.getName().compareTo(second.getName()));
            return files;
        };
        // The folder walk runs on an io thread; the result comes back on the main thread, where
        // the adapter may be changed.
        Single.fromCallable(listRecordings)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) {
                        // Replaces the whole list with the new scan.
                        getAdapter().updateData(files);
                    }
                }, error -> {
                    // load errors are ignored
                });
    }

    /**
     * Previews a recording from its start in the host screen's mini player, behind the list.
     */
    private void playRecordings(String path) {
        // With no host screen there is no mini player, so the tap only updates selectedFile.
        TwoColumnFragment host = twoColumnFragment();
        if (host == null) {
            return;
        }
        // Makes the host's video layer visible before the source is set and playback begins.
        host.showVideoBackground();
        IJKVideoView videoView = host.getMiniVideoView();
        DataSource source = new DataSource();
        source.setUrl(path);
        // Treated as a seekable file rather than a live stream.
        source.setLive(false);
        videoView.setDataSource(source);
        videoView.play(0L);
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_recordings, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters: the adapter is attached before loadRecordings, so the scan result always
        // lands on a bound list.
        super.onViewCreated(view, savedInstanceState);
        // Hand the notification item to the host as its focused view
        TwoColumnFragment focusHost = twoColumnFragment();
        if (focusHost != null) {
            // Looks up the notification_item view through the same cache as the list.
            focusHost.setFocusedView((ConstraintLayout) _$_findCachedViewById(R.id.notification_item));
        }
        // Three lookups of recyclerView return one cached view; only the first searches the
        // layout.
        RecyclerView recyclerView = (FRecyclerView) _$_findCachedViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new CenterLinearLayoutManager(getContext()));
        // Spacing comes from the _3sdp dimension, in whole pixels.
        int spacing = getResources().getDimensionPixelOffset(R.dimen._3sdp);
        ((FRecyclerView) _$_findCachedViewById(R.id.recyclerView))
                .addItemDecoration(new SpacingDecoration(spacing, 0));
        RecyclerView adapterRecycler = (FRecyclerView) _$_findCachedViewById(R.id.recyclerView);
        adapterRecycler.setAdapter(getAdapter());
        // Runs on every view creation, so coming back to the screen rescans the folder.
        loadRecordings();
    }

    private SlimAdapter getAdapter() {
        return adapterLazy.getValue();
    }

    private int getCornerRadius() {
        return cornerRadiusLazy.getValue();
    }

    @Override
    public void onDestroyView() {
        // A preview started from this list stops with it.
        TwoColumnFragment host = twoColumnFragment();
        // A non-null selectedFile means a preview was started at least once. The host view check
        // keeps getMiniVideoView from being used when the host has no layout.
        if (selectedFile != null && host != null && host.getView() != null) {
            host.getMiniVideoView().stop();
        }
        super.onDestroyView();
        // Cleared after super.onDestroyView, so the next view starts with an empty map.
        _$_clearFindViewByIdCache();
    }

    /**
     * Returns the cached view or searches getView() and caches the result. Before the view exists
     * or after it is gone, it returns null. A null found by the search is stored, but reads as a
     * miss, so a missing id is searched again on every call.
     */
    public View _$_findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        // Empties the map but keeps the instance for the next view.
        HashMap<Integer, View> cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }
}
