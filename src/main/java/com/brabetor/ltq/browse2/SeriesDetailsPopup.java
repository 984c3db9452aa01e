/*
 * Shows a full-screen dialog with a series' episodes grouped by season: a vertical list of season
 * rows, each holding a horizontal list of episode cards. Companion.newInstance stores the series,
 * the season-to-episodes map and the listener before the dialog is shown. onViewCreated then
 * attaches the outer season adapter, and bindSeasons fills one cached adapter per season before
 * giving the outer adapter the sorted season numbers. All episode rows share one RecycledViewPool.
 * The per-episode popup menu passes play, cast and open-with choices to EpisodeActionListener;
 * both download choices only show a toast.
 */
package com.brabetor.ltq.browse2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.appcompat.view.ContextThemeWrapper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.puretv.R;
import com.brabetor.ltq.model.DownloadItem;
import com.brabetor.ltq.settings2.AppConfig;
import com.brabetor.ltq.settings2.PlayerUtilsKt;
import com.brabetor.ltq.settings2.SpacingDecoration;
import com.brabetor.ltq.dialogs.BaseDialog;

import app.data.model.entity.ChannelRepository;
import app.core.data.model.Episode;
import app.data.db.model.Series;
import app.shared.core.model.UserInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SeriesDetailsPopup extends BaseDialog {

    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Maps view ids to views already found under getView(). It is created on first lookup and
     * emptied in onDestroyView.
     */
    private HashMap viewCache;
    private Series series;
    private EpisodeActionListener listener;
    /**
     * Season number to that season's episodes. It starts empty and is replaced by newInstance, so
     * without that call bindSeasons finds no seasons.
     */
    private Map<Integer, ? extends List<Episode>> episodesBySeason = new HashMap<>();
    /**
     * One adapter per season, created on demand by seasonAdapter. Rebinding a recycled season row
     * therefore reuses the adapter that already holds that season's episodes.
     */
    private final Map<Integer, SlimAdapter> adaptersBySeason = new HashMap<>();
    /**
     * Shared by every horizontal episode row, so card views scrolled off in one season can be
     * reused by another.
     */
    private final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    private final Lazy channelRepositoryLazy = LazyKt.lazy(RepositoryHolder.INSTANCE);
    private final Lazy userInfoLazy = LazyKt.lazy(PrefsHolder.INSTANCE);
    /**
     * Outer adapter for the vertical list. Each item is a season number, bound to a header text
     * and a horizontal episode RecyclerView.
     */
    private final Lazy seasonAdapterLazy = LazyKt.lazy(() -> {
        SlimAdapter adapter = SlimAdapter.create();
        adapter.register(R.layout.season_row, new SlimInjector<Integer>() {
            @Override
            public final void onInject(final Integer season, IViewInjector<IViewInjector<?>> helper) {
                helper.text(R.id.txtRowHeader, "Season " + season);
                helper.with(R.id.rvEpisodes, new IViewInjector.Action<RecyclerView>() {
                    @Override
                    public final void action(RecyclerView view) {
                        // Every row gets the same pool, layout and adapter settings on each bind,
                        // because the row view may previously have shown a different season.
                        view.setRecycledViewPool(viewPool);
                        int space = SeriesDetailsPopup.this.getResources().getDimensionPixelSize(R.dimen._3sdp);
                        int count = view.getItemDecorationCount();
                        // Rows are recycled, so drop earlier decorations before adding the spacing again
                        for (int i = 0; i < count; i++) {
                            view.removeItemDecorationAt(i);
                        }
                        view.addItemDecoration(new SpacingDecoration(space, 0));
                        // Orientation 0 is horizontal, so a season's episodes scroll sideways
                        // inside the vertical season list.
                        view.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));

                        // Looks up the adapter by season number, so a row always shows the
                        // episodes that bindSeasons stored for that season.
                        SlimAdapter episodeAdapter = seasonAdapter(season);
                        view.setAdapter(episodeAdapter);
                    }
                });

            }
        });
        return adapter;
    });

    public SeriesDetailsPopup() {
    }

    /**
     * Binds one episode to a movie_card view: poster, card style, click, resume progress, long
     * click and title. The season is kept so the handlers it creates can tell which season the
     * episode belongs to.
     */
    static final class EpisodeCardBinder implements SlimInjector<Episode> {

        final class PosterImageBinder implements IViewInjector.Action<ImageView> {

            final Episode episode;

            @Override
            public final void action(ImageView view) {
                RequestManager manager = Glide.with(view);
                // An episode without an image passes a null model to Glide, and the poster
                // drawable is supplied through the request options.
                String image = episode.getImage();
                manager.load(image)
                        .apply(RequestOptions.errorOf(R.drawable.poster)
                                .placeholder(R.drawable.poster)
                        )
                        .into(view);
            }

            PosterImageBinder(Episode episode) {
                this.episode = episode;
            }
        }

        final SeriesDetailsPopup outer;
        final int season;

        @Override
        public final void onInject(final Episode episode, IViewInjector<IViewInjector<?>> helper) {
            helper.with(R.id.imgPoster, new PosterImageBinder(episode));
            helper.with(R.id.movie_card, MovieCardStyle.INSTANCE);
            helper.clicked(R.id.movie_card, new MovieCardClickListener(this, episode));

            helper.with(R.id.pgbProgress, new ResumeProgressBinder(this, episode));
            helper.longClicked(R.id.movie_card, new MovieLongClickListener(this, episode));
            helper.text(R.id.txtTitle, episode.getTitle());
        }

        EpisodeCardBinder(SeriesDetailsPopup outer, int season) {
            this.outer = outer;
            this.season = season;

        }
    }

    /**
     * Built once on first access by seasonAdapterLazy, so onViewCreated and bindSeasons work on
     * the same outer adapter.
     */
    private final SlimAdapter getSeasonAdapter() {
        return (SlimAdapter) seasonAdapterLazy.getValue();
    }

    @Nullable
    public final SlimAdapter seasonAdapter(int season) {
        if (!adaptersBySeason.containsKey(season)) {
            SlimAdapter adapter = SlimAdapter.create();
            adapter.register(R.layout.movie_card, new EpisodeCardBinder(this, season));
            adaptersBySeason.put(season, adapter);
        }
        return adaptersBySeason.get(season);
    }

    @Override
    @NotNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // The translucent black background fills the whole screen behind the content.
            window.getAttributes().gravity = Gravity.CENTER;
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#bb000000")));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.series_details_popup, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looks rvData up through the cache, so the view must already be inflated. That holds here
        // because onViewCreated runs after onCreateView.
        RecyclerView rvData = (RecyclerView) findCachedViewById(R.id.rvData);
        rvData.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false));
        ((RecyclerView) findCachedViewById(R.id.rvData)).setHasFixedSize(true);
        RecyclerView seasonList = (RecyclerView) findCachedViewById(R.id.rvData);
        SlimAdapter seasonAdapter = getSeasonAdapter();
        seasonList.setAdapter(seasonAdapter);
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView((RecyclerView) findCachedViewById(R.id.rvData));
        // Runs after the adapter is attached, so the outer list receives its seasons only once it
        // is wired to rvData.
        bindSeasons();
    }

    private final void bindSeasons() {
        // Season keys are ordered by SeasonComparator. The map's own iteration order is used only
        // to fill the per-season adapters, where order does not matter.
        List sortedSeasons = CollectionsKt.sortedWith((Iterable) episodesBySeason.keySet(), (Comparator) new SeasonComparator());

        for (Map.Entry<Integer, ? extends List<Episode>> entry : episodesBySeason.entrySet()) {
            // Called only to make sure the season's adapter exists, so the get just below finds
            // it.
            seasonAdapter(((Number) entry.getKey()).intValue());
            SlimAdapter adapter = adaptersBySeason.get(entry.getKey());
            if (adapter != null) {
                adapter.updateData((List) entry.getValue());
            }
        }

        // The outer list is filled last, so each season row it binds finds an adapter that already
        // holds its episodes.
        getSeasonAdapter().updateData(sortedSeasons);
    }

    private final ChannelRepository getChannelRepository() {
        return (ChannelRepository) channelRepositoryLazy.getValue();
    }

    private final UserInfo getUserInfo() {
        return (UserInfo) userInfoLazy.getValue();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is emptied because its views belong to the hierarchy that was just destroyed.
        // A later view would otherwise be served stale references.
        clearViewCache();
    }

    public static final class Companion {

        private Companion() {
        }

        @NotNull
        public final SeriesDetailsPopup newInstance(@Nullable Series series, @NotNull Map<Integer, ? extends List<Episode>> data, @NotNull EpisodeActionListener episodeListener) {
            SeriesDetailsPopup popup = new SeriesDetailsPopup();

            popup.series = series;
            popup.episodesBySeason = data;
            popup.listener = episodeListener;
            return popup;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public View findCachedViewById(int id) {
        // A miss looks up getView(). With no view yet, it returns null and stores nothing. A found
        // view, or a null from findViewById, is stored under the id.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View cached = (View) viewCache.get(id);
        if (cached == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            View found = root.findViewById(id);
            viewCache.put(id, found);
            return found;
        } else {
            return cached;
        }
    }


    public interface EpisodeActionListener {

        void onWatchNow(@NotNull List<Episode> episodes, int index);

        void onOpenWith(@NotNull Episode episode, @Nullable DownloadItem player);

        void onEpisodeCast(@NotNull Episode episode);
    }

    @Override
    public int getThemeResId() {
        return R.style.Theme_AppCompat_NoActionBar;
    }

    @Override
    public void clearViewCache() {
        HashMap map = viewCache;
        if (map != null) {
            map.clear();
        }
    }

    private final void showEpisodeMenu(final int season, final Episode episode, View view) {
        // The themed wrapper built from AppTheme_PopupMenu is passed as the PopupMenu's context,
        // and Gravity.CENTER centres the menu on the card view.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(getContext(), R.style.AppTheme_PopupMenu);
        PopupMenu popupMenu = new PopupMenu(wrapper, view, Gravity.CENTER);
        final Menu menu = popupMenu.getMenu();
        // Item ids 1 to 4 are the fixed actions and 5 is the Open With submenu. The click handler
        // dispatches on these ids.
        menu.add(0, 1, 0, "Watch Now");
        menu.add(0, 2, 0, "Cast Screen");
        menu.add(0, 3, 0, "Download Episode");
        menu.add(0, 4, 0, "Download Season");
        SubMenu subMenu = menu.addSubMenu(0, 5, 1, "Open With");
        Context context;
        List players;
        context = getContext();
        if (context != null) {
            // Without a context no players are listed, and the Open With submenu stays empty.
            players = PlayerUtilsKt.getMediaPlayers(context, episode.getStreamUrl(getUserInfo(), getChannelRepository()));
        } else {
            players = null;
        }

        if (players != null) {
            int index = 0;
            for (Object item : players) {
                DownloadItem downloadItem = (DownloadItem) item;
                // Player entries take item ids from 6 upwards
                subMenu.add(1, index + 6, 0, downloadItem.getName());
                index++;
            }
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 1) {
                    // A season missing from the map becomes an empty list. indexOf then returns -1
                    // as the start index passed to onWatchNow.
                    List episodes = (List) getEpisodes(SeriesDetailsPopup.this).get(season);

                    episodes = episodes != null ? episodes : new ArrayList();

                    EpisodeActionListener listener = getListener(SeriesDetailsPopup.this);
                    if (listener != null) {
                        listener.onWatchNow(episodes, episodes.indexOf(episode));
                    }
                } else if (item.getItemId() == 2) {
                    EpisodeActionListener listener = getListener(SeriesDetailsPopup.this);
                    if (listener != null) {
                        listener.onEpisodeCast(episode);
                    }
                } else if (item.getItemId() == 3) {
                    Toast.makeText(getContext(), AppConfig.Companion.getDownloadNotice(), Toast.LENGTH_LONG).show();
                } else if (item.getItemId() == 4) {
                    List seasonEpisodes = (List) getEpisodes(SeriesDetailsPopup.this).get(season);
                    if (seasonEpisodes != null) {
                        Iterator iterator = seasonEpisodes.iterator();
                        while (iterator.hasNext()) {
                            Episode seasonEpisode = (Episode) iterator.next();
                            Toast.makeText(getContext(), AppConfig.Companion.getDownloadNotice(), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // Any other id is treated as a player entry. getOrNull yields null for an
                    // index outside the list, and onOpenWith is then called with a null player.
                    int index = item.getItemId() - 6;
                    DownloadItem playableItem = players != null ? (DownloadItem) CollectionsKt.getOrNull(players, index) : null;
                    EpisodeActionListener listener = getListener(SeriesDetailsPopup.this);
                    if (listener != null) {
                        listener.onOpenWith(episode, playableItem);
                    }
                }

                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Static accessors let the nested binder and handler classes reach the popup's private fields
     * and methods.
     */
    public static final EpisodeActionListener getListener(SeriesDetailsPopup popup) {
        return popup.listener;
    }

    public static final void setListener(SeriesDetailsPopup popup, EpisodeActionListener listener) {
        popup.listener = listener;
    }

    public static final Map getEpisodes(SeriesDetailsPopup popup) {
        return popup.episodesBySeason;
    }

    public static final void setEpisodes(SeriesDetailsPopup popup, Map episodes) {
        popup.episodesBySeason = episodes;
    }

    public static final RecyclerView.RecycledViewPool getViewPool(SeriesDetailsPopup popup) {
        return popup.viewPool;
    }

    public static final ChannelRepository getChannelRepositoryOf(SeriesDetailsPopup popup) {
        return popup.getChannelRepository();
    }

    public static final UserInfo getUserInfoOf(SeriesDetailsPopup popup) {
        return popup.getUserInfo();
    }

    public static final void setSeries(SeriesDetailsPopup popup, Series series) {
        popup.series = series;
    }

    public static final void openEpisodeMenu(SeriesDetailsPopup popup, int season, Episode episode, View view) {
        popup.showEpisodeMenu(season, episode, view);
    }

}
