/*
 * Shows one channel's programme guide for a single day, counted back from today by dayOffset, as a
 * list whose rows play that programme from the channel archive. The stream id and day come from
 * the Factory or from receiveArgs. Both onViewCreated and receiveArgs resolve the stream, set
 * channelName and call loadPrograms, which queries ContentRepository for programmes between that
 * day's 00:00:00 and 23:59:59 and pushes each result into the one SlimAdapter. ProgramInjector
 * binds each row and attaches listeners: a click calls watch, while a long click opens a popup
 * whose choices go to OpenWithMenuListener. Views are looked up through findCachedView, whose
 * cache is cleared when the view is destroyed.
 */
package com.brabetor.ltq.catchup;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.puretv.R;
import com.brabetor.ltq.model.DownloadItem;
import com.brabetor.ltq.settings2.PlayerUtilsKt;
import com.brabetor.ltq.browse.TwoColumnFragment;
import com.brabetor.ltq.ui.help.BaseFragment;
import com.brabetor.ltq.view.CenterLinearLayoutManager;
import com.brabetor.ltq.view.FRecyclerView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.realm.RealmResults;

import app.data.model.entity.ChannelRepository;
import app.media.data.model.Epg;
import app.data.local.model.MovieItem;
import app.shared.core.model.UserInfo;
import app.stream.data.repo.ContentRepository;
import app.shared.core.util.DateUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

public final class CatchupFragment extends BaseFragment {
    @NotNull
    public static final Factory Companion = new Factory(null);

    /**
     * Maps view ids to views found under the current root view; findCachedView creates it lazily
     * and onDestroyView empties it, so views of a destroyed layout are not handed out again.
     */
    private HashMap viewCache;

    /**
     * Computed once, on first use, from the setting at that moment. A value of 12 gives the
     * 12-hour pattern, so 14:05 shows as 02:05 PM; any other value gives 14:05.
     */
    private final Lazy<String> timeFormat = LazyKt.lazy(new Function0<String>() {
        @NotNull
        public final String invoke() {
            return CatchupFragment.this.settings().getTimeFormat() == 12 ? "hh:mm a" : "HH:mm";
        }
    });

    @NotNull
    private final String getTimeFormat() {
        return (String) this.timeFormat.getValue();
    }

    /**
     * Resolved once on first access and reused for every stream URL and playback call.
     */
    private final Lazy<UserInfo> userInfo = LazyKt.lazy(EpgRepositoryProvider.INSTANCE);

    private final UserInfo getUserInfo() {
        return (UserInfo) this.userInfo.getValue();
    }

    private final Lazy<ChannelRepository> channelRepository = LazyKt.lazy(ChannelRepositoryProvider.INSTANCE);

    private final ChannelRepository getChannelRepository() {
        return (ChannelRepository) this.channelRepository.getValue();
    }

    /**
     * One adapter serves the whole fragment: onViewCreated attaches it to the list and each query
     * result replaces its data. Every Epg item is bound into the catchup_item layout by
     * ProgramInjector.
     */
    private final Lazy<SlimAdapter> adapter = LazyKt.lazy(new Function0<SlimAdapter>() {
        @NotNull
        public final SlimAdapter invoke() {
            SlimAdapter itemAdapter = SlimAdapter.create();
            itemAdapter.register(R.layout.catchup_item, new ProgramInjector());
            return itemAdapter;
        }
    });

    private final SlimAdapter getAdapter() {
        return (SlimAdapter) this.adapter.getValue();
    }

    /**
     * Fills one row with the programme title, the channel name of the shown stream, and a
     * "date | start - end" time line.
     */
    final class ProgramInjector implements SlimInjector<Epg> {
        @Override
        public final void onInject(Epg item, IViewInjector<IViewInjector<?>> holder) {
            holder.text(R.id.txtTitle, item.getTitle());
            // channelName is the fragment field, so every row shows the same name, the one set in
            // onViewCreated or receiveArgs before the data arrives.
            holder.text(R.id.txtSubtitle, channelName);
            holder.with(R.id.catchup_item, CatchupItemAction.INSTANCE);
            Object[] values = new Object[3];
            long start = item.getStart();
            Context context = getContext();
            String dateFormat;
            // Falls back to a fixed day-month-two-digit-year pattern when the fragment is detached
            // and has no Context to read the localized pattern from.
            if (context == null || (dateFormat = context.getString(R.string.date_format)) == null) {
                dateFormat = "dd-MM-yy";
            }
            values[0] = DateUtils.format(start, dateFormat);
            values[1] = DateUtils.format(item.getStart(), getTimeFormat());
            values[2] = DateUtils.format(item.getEnd(), getTimeFormat());
            // Gives the start date followed by the start and end times in the chosen clock format;
            // with the 24-hour setting the pattern is dd-MM-yy | HH:mm - HH:mm.
            String time = String.format("%s | %s - %s", values);
            holder.text(R.id.txtTime, time);

            // Each bind attaches new listeners that hold that bind's Epg, so a reused row acts on
            // the programme it currently shows.
            holder.clicked(R.id.catchup_item, new ItemClickListener(this, item));

            holder.longClicked(R.id.catchup_item, new ProgramLongClickListener(this, item));
        }
    }

    final class ProgramLongClickListener implements View.OnLongClickListener {
        final ProgramInjector injector;
        final Epg item;

        ProgramLongClickListener(ProgramInjector injector, Epg item) {
            this.injector = injector;
            this.item = item;
        }

        @Override
        public final boolean onLongClick(View view) {
            // The themed wrapper styles the popup, which is anchored to the long-pressed row.
            ContextThemeWrapper wrapper = new ContextThemeWrapper(getContext(), R.style.AppTheme_PopupMenu);
            PopupMenu popup = new PopupMenu(wrapper, view, Gravity.CENTER);
            // OpenWithMenuListener branches on these ids: 1 plays the catch-up, 3 is the submenu
            // itself, and player entries start at 4.
            popup.getMenu().add(0, 1, 0, "Watch Now");
            final SubMenu subMenu = popup.getMenu().addSubMenu(0, 3, 1, "Open With");
            List<DownloadItem> players;
            Context context = getContext();
            if (context != null) {
                String url = item.getStreamUrl(getChannelRepository(), getUserInfo(), selectedStream(), "ts");
                // Throws NullPointerException when no URL can be built, which ends the long-click
                // handling before the popup is shown.
                Intrinsics.checkNotNull(url);
                players = PlayerUtilsKt.getMediaPlayers(context, url);
            } else {
                players = null;
            }

            // With no Context the submenu stays empty and the listener gets a null list, so only
            // Watch Now can act.
            if (players != null) {
                Iterator<DownloadItem> iterator = players.iterator();

                for (int index = 0; iterator.hasNext(); ++index) {
                    DownloadItem player = iterator.next();
                    // Player entries get menu ids starting at 4.
                    subMenu.add(1, index + 4, 0, player.getName());
                }
            }

            popup.setOnMenuItemClickListener(new OpenWithMenuListener(this, players));
            popup.show();
            // Returning true consumes the long press, so the row's click listener does not also
            // start playback.
            return true;
        }
    }

    /**
     * Days back from today: 0 is today, 1 is yesterday.
     */
    private int dayOffset;
    /**
     * Stays -1 until Factory.create or receiveArgs sets it.
     */
    private int streamId = -1;
    private String channelName = "";
    /**
     * The live programme query, kept so that a new query or the view's destruction can dispose of
     * it and stop stale results from reaching the adapter.
     */
    private Disposable subscription;
    /**
     * Set by watch just before playback and read through getSelectedProgrammeOf.
     */
    private Epg selectedProgramme;

    /**
     * Looked up again on every call rather than cached, so it always follows the current streamId.
     */
    private final MovieItem selectedStream() {
        return ContentRepository.StreamManager.findStream(this.streamId);
    }

    private final void loadPrograms() {
        // Disposing first means only the latest query feeds the adapter when the day or stream
        // changes quickly.
        Disposable previous = this.subscription;
        if (previous != null) {
            previous.dispose();
        }

        // Without a stream the previous query is still cancelled, but the adapter keeps whatever
        // rows it already shows.
        if (this.selectedStream() != null) {
            Calendar startCalendar = Calendar.getInstance();
            // Calendar is lenient, so day-of-month values below 1 roll back into the previous
            // month: on the 3rd with dayOffset 5 the day becomes -2, which is five days back.
            int startDay = startCalendar.get(Calendar.DAY_OF_MONTH) - this.dayOffset;
            startCalendar.set(Calendar.DAY_OF_MONTH, startDay);

            // The range runs from 00:00:00 to 23:59:59 of one day.
            startCalendar.set(Calendar.HOUR_OF_DAY, 0);
            startCalendar.set(Calendar.MINUTE, 0);
            startCalendar.set(Calendar.SECOND, 0);
            // The end uses its own Calendar with the same day shift, so with dayOffset 1 the range
            // covers all of yesterday.
            Calendar endCalendar = Calendar.getInstance();
            int endDay = endCalendar.get(Calendar.DAY_OF_MONTH) - this.dayOffset;
            endCalendar.set(Calendar.DAY_OF_MONTH, endDay);
            endCalendar.set(Calendar.HOUR_OF_DAY, 23);
            endCalendar.set(Calendar.MINUTE, 59);
            endCalendar.set(Calendar.SECOND, 59);

            ContentRepository repository = ContentRepository.StreamManager;
            MovieItem stream = this.selectedStream();
            String channelId;
            // A stream with no EPG channel id is still queried, with an empty id.
            if (stream == null || (channelId = stream.getEpgChannelId()) == null) {
                channelId = "";
            }

            long start = startCalendar.getTimeInMillis();
            // Each emission replaces the whole list in the adapter; errors go to LoadErrorHandler
            // instead.
            this.subscription = repository.getPrograms(channelId, start, endCalendar.getTimeInMillis()).subscribe(new Consumer<RealmResults<Epg>>() {
                @Override
                public final void accept(RealmResults<Epg> programs) {
                    getAdapter().updateData(programs);
                }
            }, LoadErrorHandler.INSTANCE);
        }

    }

    @Override
    public void onDestroyView() {
        // Disposed before the view is torn down so a late result does not update an adapter whose
        // list is gone.
        Disposable previous = this.subscription;
        if (previous != null) {
            previous.dispose();
        }

        super.onDestroyView();
        this.clearCache();
    }

    @Override
    public void receiveArgs(@NotNull Bundle arguments) {
        super.receiveArgs(arguments);
        // A missing "day" key keeps the current offset, while a missing "stream" key resets the
        // stream id to -1.
        this.dayOffset = arguments.getInt("day", this.dayOffset);
        this.streamId = arguments.getInt("stream", -1);
        MovieItem stream = this.selectedStream();
        this.channelName = stream != null && stream.getName() != null ? stream.getName() : "";
        // Reloads for the new arguments. The two list calls below expect the view to be created,
        // since findCachedView has no root to search before then.
        this.loadPrograms();
        ((FRecyclerView) findCachedView(R.id.recyclerView)).scheduleLayoutAnimation();
        ((FRecyclerView) findCachedView(R.id.recyclerView)).setSelection(0);
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_catchup, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hands the notification_item view to the enclosing TwoColumnFragment, when there is one,
        // as its focused view.
        TwoColumnFragment parent = this.twoColumnFragment();
        if (parent != null) {
            parent.setFocusedView((ConstraintLayout) this.findCachedView(R.id.notification_item));
        }

        MovieItem stream = this.selectedStream();
        String name;
        if (stream == null || (name = stream.getName()) == null) {
            name = "";
        }
        // Set before the adapter is attached, so the first bound rows already carry the channel
        // name.
        this.channelName = name;
        RecyclerView recyclerView = (FRecyclerView) findCachedView(R.id.recyclerView);
        recyclerView.setLayoutManager(new CenterLinearLayoutManager(getContext()));
        ((FRecyclerView) findCachedView(R.id.recyclerView)).addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        RecyclerView programList = (FRecyclerView) findCachedView(R.id.recyclerView);
        programList.setAdapter(getAdapter());
        // Starts the first query; its results arrive after the adapter has been attached above.
        loadPrograms();
    }

    /**
     * These static getters and setters read or write private state for code outside the instance;
     * each only delegates to the field or getter it names.
     */
    public static final SlimAdapter getAdapterOf(CatchupFragment fragment) {
        return fragment.getAdapter();
    }

    public static final String getChannelNameOf(CatchupFragment fragment) {
        return fragment.channelName;
    }

    public static final Epg getSelectedProgrammeOf(CatchupFragment fragment) {
        return fragment.selectedProgramme;
    }

    public static final ChannelRepository getChannelRepositoryOf(CatchupFragment fragment) {
        return fragment.getChannelRepository();
    }

    public static final MovieItem getStreamOf(CatchupFragment fragment) {
        return fragment.selectedStream();
    }

    public static final String getTimeFormatOf(CatchupFragment fragment) {
        return fragment.getTimeFormat();
    }

    public static final UserInfo getUserInfoOf(CatchupFragment fragment) {
        return fragment.getUserInfo();
    }

    public static final void setStreamId(CatchupFragment fragment, int streamId) {
        fragment.streamId = streamId;
    }

    public static final void setDayOffset(CatchupFragment fragment, int dayOffset) {
        fragment.dayOffset = dayOffset;
    }

    public static final void setSelectedProgramme(CatchupFragment fragment, Epg programme) {
        fragment.selectedProgramme = programme;
    }

    /**
     * Returns the view with this id under the current root and caches it by id, or returns null
     * while the fragment has no view. A lookup that finds nothing stores null, and because
     * HashMap.get then returns null the next call searches again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Called from onDestroyView; the map itself is kept and refilled by later lookups.
     */
    public void clearCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Plays the programme from the channel's archive (its catch-up URL) in the chosen player.
     */
    private final void watch(Epg item) {
        Context context = getContext();
        UserInfo user = getUserInfo();
        ChannelRepository server = getChannelRepository();
        // Playback is skipped without notice when the fragment is detached or when either
        // dependency is unavailable.
        if (context != null && user != null && server != null) {
            // Recorded first, so getSelectedProgrammeOf reports the programme being played.
            setSelectedProgramme(this, item);
            PlayerUtilsKt.openFileInPlayer(item, context, settings().getPlayerName(), user, server, false, selectedStream(), "ts");
        }
    }

    /**
     * A click on a row plays that programme's catch-up.
     */
    final class ItemClickListener implements View.OnClickListener {
        final ProgramInjector injector;
        final Epg item;

        ItemClickListener(ProgramInjector injector, Epg item) {
            this.injector = injector;
            this.item = item;
        }

        @Override
        public final void onClick(View view) {
            watch(item);
        }
    }

    /**
     * "Watch Now" (id 1) plays the catch-up; a player of the "Open With" submenu (id 4 on) opens
     * the catch-up URL in that app, or offers to install it.
     */
    final class OpenWithMenuListener implements PopupMenu.OnMenuItemClickListener {
        final ProgramLongClickListener listener;
        final List<DownloadItem> players;

        OpenWithMenuListener(ProgramLongClickListener listener, List<DownloadItem> players) {
            this.listener = listener;
            this.players = players;
        }

        @Override
        public final boolean onMenuItemClick(MenuItem menuItem) {
            Epg item = listener.item;
            // Id 1 is Watch Now; any other id is treated as a player entry.
            if (menuItem.getItemId() == 1) {
                watch(item);
                return true;
            }
            // Player ids start at 4, so id 5 gives index 1, the second player; the submenu's own
            // id 3 gives -1 and is rejected below.
            int index = menuItem.getItemId() - 4;
            Context context = getContext();
            // Returning false leaves the click unhandled, which also covers a popup built without
            // a Context, where players is null.
            if (players == null || context == null || index < 0 || index >= players.size()) {
                return false;
            }
            DownloadItem player = players.get(index);
            String url = item.getStreamUrl(getChannelRepository(), getUserInfo(), selectedStream(), "ts");
            // An installed player is handed the URL, unless none could be built; a player that is
            // not installed is offered for install instead.
            if (PlayerUtilsKt.isAppInstalled(context, player.getPackageName())) {
                if (url != null) {
                    PlayerUtilsKt.openWith(context, url, player.getPackageName());
                }
            } else {
                PlayerUtilsKt.showInstallDialog(CatchupFragment.this, player);
            }
            return true;
        }
    }

    public static final class Factory {
        @NotNull
        public final CatchupFragment create(int stream, int dayOffset) {
            CatchupFragment fragment = new CatchupFragment();
            fragment.streamId = stream;
            fragment.dayOffset = dayOffset;
            return fragment;
        }

        private Factory() {
        }

        /**
         * Companion is built through this constructor with null; the marker argument is not used.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
