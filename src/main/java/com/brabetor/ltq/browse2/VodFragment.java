package com.brabetor.ltq.browse2;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.puretv.R;
import com.brabetor.ltq.ViewIds;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.model.PlayerApp;
import com.brabetor.ltq.ui.base.BaseFragment;
import com.brabetor.ltq.settings2.AppPreferences;
import com.brabetor.ltq.settings2.ContentType;
import com.brabetor.ltq.settings2.PlayerUtilsKt;
import com.brabetor.ltq.settings2.SpacingDecoration;
import com.brabetor.ltq.view.CenterGridLayoutManager;
import com.brabetor.ltq.view.FRecyclerView;

import i.s.z;

import io.realm.f0;
import io.realm.i0;

import tv.core.data.model.ChannelRepository;
import tv.core.data.model.MovieItem;
import tv.core.data.model.Series;
import tv.core.data.model.UserInfo;
import tv.core.data.source.ContentRepository;
import tv.core.data.source.SortOrder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import n.w.d.i_2;
import n.w.d.j_2;
import n.w.d.o_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Grid screen that lists either movies or series. It can filter by category or by keyword and sort
 * in one of several orders.
 */
public final class VodFragment extends BaseFragment {
    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Subscription for the current content load. It is disposed before each new load and in Y().
     */
    private k.a.u.b loadDisposable;
    /**
     * Only ever disposed here, in Y(). Nothing shown assigns it.
     */
    private k.a.u.b pendingDisposable;
    private HashMap viewCache;

    public VodFragment() {
        this.viewModel = n.e.a(new PreferencesInitializer());
        this.settings = n.e.a(SettingsProvider.INSTANCE);
        this.profile = n.e.a(ProfileProvider.INSTANCE);
        this.cardAdapter = n.e.a(new AdapterInitializer());
    }

    /**
     * Rebuilds the header, query and subscription from keyword, categoryId, contentType and
     * sortOrder. Call it after changing any of them.
     */
    private final void reloadItems() {
        if (!n.b0.h_2.a((CharSequence) keyword)) {
            TextView txtFilter = (TextView) findViewCached(ViewIds.txtFilter);
            i_2.b(txtFilter, "txtFilter");
            txtFilter.setText("Search results for \"" + keyword + "\"");
        } else {
            TextView txtFilter2 = (TextView) findViewCached(ViewIds.txtFilter);
            i_2.b(txtFilter2, "txtFilter");
            txtFilter2.setText("");
        }

        Bundle bundle = k();
        // With no arguments bundle, selected falls back to 0.
        int selected =  bundle != null ? bundle.getInt("selected") : 0;

        // Shared holder passed to the mappers and read after loading. A value of -1 in g jumps to
        // the first row; any other value is the adapter position to focus.
        o_2 scrollPosition = new o_2();
        scrollPosition.g = 0;
        k.a.f request;


        // Four queries: category listing or keyword search, for movies or series. The search calls
        // pass -3 and -5, the same ids setContentType assigns.
        if (contentType == ContentType.MOVIE) {
            if (n.b0.h_2.a((CharSequence) keyword))  {
                request = ContentRepository.getMovies$default(ContentRepository.StreamManager, categoryId, false, sortOrder, 2, null)
                        .a(new MovieAllMapper(scrollPosition, selected));
            } else {
                //filter keyword
                request = ContentRepository.StreamManager.searchMovies(keyword, -3L, sortOrder)
                        .a(new MovieSearchMapper(scrollPosition, selected));
            }
        } else {
            if (n.b0.h_2.a((CharSequence) keyword))  {
                request = ContentRepository.StreamManager.getSeries(categoryId, sortOrder)
                        .a(new SeriesAllMapper(scrollPosition, selected));
            } else {
                //filter keyword
                request = ContentRepository.StreamManager.searchSeries(keyword, -5L, sortOrder)
                        .a(new SeriesSearchMapper(scrollPosition, selected));
            }
        }

        // Dispose the previous load so a slower earlier query cannot overwrite the newer results.
        k.a.u.b load = loadDisposable;
        if (load != null) {
            load.b();
        }

        this.loadDisposable = request.a(new k.a.w.c<i0<? extends f0>>() {
            @Override
            public final void a(i0<? extends f0> results) {
                getCardAdapterLazy().a(results);
                // The 500 ms delay lets the grid lay out the new rows first, because b() can
                // return no holder until then. A null holder or itemView skips the focus quietly.
                if (scrollPosition.g == -1) {
                    ((FRecyclerView) findViewCached(ViewIds.recyclerView)).setSelection(0);
                } else {
                    ((FRecyclerView) findViewCached(ViewIds.recyclerView)).postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            RecyclerView.ViewHolder holder = ((FRecyclerView) findViewCached(ViewIds.recyclerView)).b(scrollPosition.g);
                            if (holder != null) {
                                View itemView = holder.itemView;
                                if (itemView != null) {
                                    itemView.requestFocus();
                                }
                            }
                        }
                    }, 500L);
                }
                getCardAdapterLazy().d();
                String string2;
                // Any SortOrder not listed here is labelled "Default".
                switch (sortOrder) {
                    case A_TO_Z:
                        string2 = "A-Z";
                        break;
                    case Z_TO_A:
                        string2 = "Z-A";
                        break;
                    case NEW_ON_TOP:
                        string2 = "Date Added";
                        break;
                    default:
                        string2 = "Default";
                        break;
                }
                TextView txtSort = (TextView) findViewCached(ViewIds.txtSort);
                i_2.b(txtSort, "txtSort");
                txtSort.setText("Sorted By: " + string2);
            }
        }, LoadErrorHandler.INSTANCE);
    }

    /**
     * Both subscriptions are disposed before super.Y(). The view cache is cleared last, so lookups
     * made during super.Y() still hit the cache.
     */
    @Override
    public void Y() {

        k.a.u.b load = loadDisposable;
        if (load != null) {
            load.b();
        }

        k.a.u.b pending = pendingDisposable;
        if (pending != null) {
            pending.b();
        }
        super.Y();
        clearViewCache();
    }

    /**
     * Applies new filter arguments. A missing "order" or "category" keeps the current value, and a
     * missing "keyword" clears the search. "order" must name a SortOrder constant, or valueOf
     * throws.
     */
    @Override
    public void update2(@NotNull Bundle arguments) {
        i_2.c(arguments, "arguments");
        Log.d("vodFragment", "Updating through update()");
        String order = arguments.getString("order", sortOrder.name());
        categoryId = arguments.getInt("category", categoryId);
        i_2.b(order, "order");
        sortOrder = SortOrder.valueOf(order);
        String keywordArg = arguments.getString("keyword", "");
        i_2.b(keywordArg, "arguments.getString(\"keyword\", \"\")");
        keyword = keywordArg;
        // Writing -1 to "selected" makes the next load jump to the first item instead of restoring
        // the last clicked one.
        arguments.putInt("selected", -1);
        reloadItems();
        ((FRecyclerView) findViewCached(ViewIds.recyclerView)).scheduleLayoutAnimation();
    }

    /**
     * While a search is active, back clears the keyword and reloads the listing instead of leaving
     * the screen.
     */
    @Override
    public boolean onBackPressed() {
        if (!n.b0.h_2.a((CharSequence) keyword)) {
            keyword = "";
            reloadItems();
            return true;
        } else
            return super.onBackPressed();
    }

    private int categoryId = -1;
    private String keyword = "";
    private ContentType contentType = ContentType.MOVIE;
    private SortOrder sortOrder = SortOrder.NEW_ON_TOP;

    /**
     * Also resets categoryId to the default for that type: -3 for movies, -5 otherwise.
     */
    private final void setContentType(ContentType value) {
        this.contentType = value;
        if (contentType == ContentType.MOVIE) {
            categoryId = -3;
        } else {
            categoryId = -5;
        }
    }

    private final void openMovieDetails(MovieItem movie, View poster, View title) {
        MovieDetailsFragment detailsFragment = MovieDetailsFragment.Companion.newInstance(movie.getStreamId());
        z transitionSet = new z();
        transitionSet.a(new i.s.d());
        transitionSet.a(new i.s.e());
        detailsFragment.c(transitionSet);
        detailsFragment.a(new i.s.f());
        b(new i.s.f());
        // The "title" and "poster" names are paired with the card views. The binders build
        // per-card strings from these prefixes plus the id.
        navigateTo(detailsFragment, new n.h_2[]{new n.h_2(title, "title"), new n.h_2(poster, "poster")});
    }

    private final void openSeriesDetails(Series series, View poster, View title) {
        SeriesDetailsFragment detailsFragment = SeriesDetailsFragment.Companion.newInstance(series.getSeriesId());
        z transitionSet = new z();
        transitionSet.a(new i.s.d());
        transitionSet.a(new i.s.e());
        detailsFragment.c(transitionSet);
        detailsFragment.a(new i.s.f());
        b(new i.s.f());
        navigateTo(detailsFragment, new n.h_2[]{new n.h_2(title, "title"), new n.h_2(poster, "poster")});
    }

    /**
     * Menu ids: 1 is Watch Now, 2 is Cast Screen, 3 is the Open With submenu, and 4 and up are
     * external players.
     */
    private final void showMovieMenu(MovieItem movie, View anchor) {
        i.a.o.d themedContext = new i.a.o.d(m(), R.style.AppTheme_PopupMenu);
        PopupMenu popupMenu = new PopupMenu(themedContext, anchor, 17);

        popupMenu.a().add(0, 1, 0, "Watch Now");
        popupMenu.a().add(0, 2, 0, "Cast Screen");

        // Context can be null here. In that case the submenu stays empty and apps is null.
        SubMenu openWithMenu = popupMenu.a().addSubMenu(0, 3, 1, "Open With");
        Context context = m();
        List<PlayerApp> movieItems = null;
        List<PlayerApp> list = null;
        if (context != null) {
            list = PlayerUtilsKt.getPlayerApps(context, MovieItem.getStreamUrl$default(movie, getSettingsLazy(), getProfileLazy(), null, 4, null));
        }
        movieItems = list;
        int i;
        if (movieItems != null) {
            Iterator<PlayerApp> iterator = movieItems.iterator();
            i = 0;

            // external player entries use item ids offset by 4
            while (iterator.hasNext()) {
                Object element = iterator.next();
                int nextIndex = i + 1;
                // i only goes negative if the counter wraps past Integer.MAX_VALUE.
                if (i < 0) {
                    n.q.j_2.b();
                    throw null;
                }

                PlayerApp appItem = (PlayerApp) element;
                String name = appItem.getName();
                // Menu id = list index + 4, so the player at index 0 gets id 4 and index 2 gets id
                // 6. i is restored from nextIndex right after.
                i += 4;
                openWithMenu.add(1, i, 0, name);
                i = nextIndex;
            }
        }

        List<PlayerApp> apps = movieItems;

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                i_2.b(item, "item");
                // ctx must be non-null here. i_2.a is called on it before playback.
                if (item.getItemId() == 1) {
                    MovieItem it = movie;
                    Context ctx = m();
                    i_2.a(ctx);
                    i_2.b(ctx, "context!!");
                    PlayerUtilsKt.playMovie(it, ctx, getViewModelLazy().getPlayerPreference(), getSettingsLazy(), getProfileLazy());
                } else if (item.getItemId() == 2) {
                    HomeActivity homeActivity = getHomeActivity();
                    if (homeActivity != null) {
                        com.mradzinski.caster.a caster = homeActivity.getCastContext();
                        // Media is only sent when the cast context exists and c() is true.
                        // Otherwise the cast button is refreshed.
                        if (caster != null && caster.c()) {
                            com.mradzinski.caster.a castContext = homeActivity.getCastContext();
                            if (castContext != null) {
                                com.mradzinski.caster.c player = castContext.b();
                                if (player != null) {
                                    com.mradzinski.caster.f.b mediaBuilder = new com.mradzinski.caster.f.b(
                                            MovieItem.getStreamUrl$default(movie, getSettingsLazy(), getProfileLazy(), null, 4, null));
                                    mediaBuilder.b(1);
                                    mediaBuilder.a("videos/mp4");
                                    mediaBuilder.a(1);
                                    mediaBuilder.b(movie.getStreamIcon());
                                    player.a(mediaBuilder.a());
                                }
                            }
                        } else {
                            HomeActivity currentActivity = getHomeActivity();
                            if (currentActivity != null) {
                                currentActivity.refreshCastButton();
                            }
                        }
                    }
                } else {
                    // Reverses the +4 offset used when building the submenu. The lookup yields
                    // null for an index outside the list, and null is ignored.
                    int index = item.getItemId() - 4;
                    Object found;
                    if (apps != null) {
                        List appList = apps;
                        found = n.q.j_2.b(appList, index);
                    } else {
                        found = null;
                    }

                    PlayerApp item2 = (PlayerApp) found;
                    if (item2 != null) {
                        Context ctx = m();
                        // Opens the stream in the chosen app only if that package is installed.
                        // Otherwise it calls promptInstall.
                        if (ctx != null && PlayerUtilsKt.isAppInstalled(ctx, item2.getPackageName())) {
                            Context ctx2 = m();
                            if (ctx2 != null) {
                                PlayerUtilsKt.openWithApp(ctx2, MovieItem.getStreamUrl$default(movie, getSettingsLazy(), getProfileLazy(), null, 4, null), item2.getPackageName());
                            }
                        } else {
                            PlayerUtilsKt.promptInstall(VodFragment.this, item2);
                        }
                    }

                }

                // Returns false for every item, including those it handled.
                return false;
            }
        });

        popupMenu.c();
    }

    @Override
    @Nullable
    public View a(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        i_2.c(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_vod, container, false);
    }

    @Override
    public void a(@NotNull View view, @Nullable Bundle savedInstanceState) {
        i_2.c(view, "view");
        super.a(view, savedInstanceState);

        // The cast button is shown for movies and hidden for series, matching the Cast Screen
        // entry that only the movie menu offers.
        if (contentType == ContentType.SERIES) {
            TextView title = (TextView) findViewCached(ViewIds.title);
            i_2.b(title, "title");
            title.setText("Series on Demand");
            HomeActivity activity = getHomeActivity();
            if (activity != null) {
                activity.setCastButtonVisible(false);
            }
        } else {
            TextView title = (TextView) findViewCached(ViewIds.title);
            i_2.b(title, "title");
            title.setText("Movies on Demand");

            HomeActivity activity = getHomeActivity();
            if (activity != null) {
                activity.setCastButtonVisible(true);
            }
        }
        RecyclerView recycler = (FRecyclerView) findViewCached(ViewIds.recyclerView);
        i_2.b(recycler, "recyclerView");
        Context context = m();
        i_2.a(context);
        i_2.b(context, "context!!");
        // Five-column grid. The context must be non-null at this point.
        recycler.setLayoutManager(new CenterGridLayoutManager(context, 5));
        int spacing = A().getDimensionPixelOffset(R.dimen._3sdp);
        FRecyclerView gridView = (FRecyclerView) findViewCached(ViewIds.recyclerView);
        gridView.a(new SpacingDecoration(spacing, 0, 2, null));
        //bound the recyclerView adapter
        RecyclerView adapterTarget = (FRecyclerView) findViewCached(ViewIds.recyclerView);
        i_2.b(adapterTarget, "recyclerView");
        adapterTarget.setAdapter(getCardAdapterLazy());
        // The first load runs only after the adapter is attached, so results have a target.
        reloadItems();
    }

    private final AppPreferences getViewModelLazy() {
        n.d lazy = this.viewModel;
        return (AppPreferences) lazy.getValue();
    }

    private final ChannelRepository getProfileLazy() {
        n.d lazy = this.profile;
        return (ChannelRepository) lazy.getValue();
    }

    private final UserInfo getSettingsLazy() {
        n.d lazy = this.settings;
        return (UserInfo) lazy.getValue();
    }

    private final o.a.a.a.b getCardAdapterLazy() {
        n.d lazy = this.cardAdapter;
        return (o.a.a.a.b) lazy.getValue();
    }
    private final n.d viewModel;
    private final n.d settings;
    private final n.d profile;
    private final n.d cardAdapter;

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final VodFragment newInstance(@NotNull ContentType type, int categoryId, @NotNull SortOrder sortOrder) {
            i_2.c(type, "type");
            i_2.c(sortOrder, "sortOrder");
            VodFragment fragment = new VodFragment();
            fragment.setContentType(type);
            // setContentType runs first because it overwrites categoryId. The explicit categoryId
            // set afterwards wins.
            fragment.categoryId = categoryId;
            fragment.sortOrder = sortOrder;
            return fragment;
        }

        public Companion(n.w.d.g marker) {
            this();
        }
    }

    final class PreferencesInitializer extends j_2 implements n.w.c.a<AppPreferences> {
        @Override
        @NotNull
        public final AppPreferences a() {
            return new AppPreferences(m());
        }

        PreferencesInitializer() {
            super(0);
        }
    }

    /**
     * Caches view lookups by id. When I() returns null, it returns null and caches nothing. A
     * lookup that finds no view is looked up again on the next call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.I();
            if (root == null) return null;

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }


    @Override
    public  void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Builds the card adapter. Movies and series share movie_card_vertical but each has its own
     * binder set.
     */
    final class AdapterInitializer extends j_2 implements n.w.c.a<o.a.a.a.b> {
        @Override
        public final o.a.a.a.b a() {
            o.a.a.a.b adapter = o.a.a.a.b.f();
            adapter.a(getAdapterCallback());
            adapter.a(R.layout.movie_card_vertical, new o.a.a.a.c<MovieItem>() {
                @Override
                public final void a(MovieItem item, o.a.a.a.g.b<o.a.a.a.g.b<?>> binder) {
                    binder.a(R.id.imgPoster, new MoviePosterBinder(item));
                    binder.a(R.id.movie_card, new MovieTitleBinder(item));
                    binder.a(R.id.movie_card, new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {

                            // Creates the arguments bundle on demand so the clicked streamId
                            // survives as "selected" for the next reload.
                            if (k() == null) {
                                m(new Bundle());
                            }

                            Bundle arguments = k();
                            if (arguments != null) {
                                arguments.putInt("selected", item.getStreamId());
                            }

                            View poster = view.findViewById(R.id.imgPoster);
                            View title = view.findViewById(R.id.txtTitle);
                            MovieItem data = item;
                            View posterView = poster;
                            View titleView = title;

                            openMovieDetails(data, posterView, titleView);
                        }
                    });
                    binder.a(R.id.txtTitle, item.getName());
                    binder.a(R.id.pgbProgress, new o.a.a.a.g.b.a<ProgressBar>() {
                        @Override
                        public final void a(ProgressBar it) {
                            i_2.b(it, "it");
                            // Progress is looked up by the same stream URL used for playback,
                            // recomputed each time the bar is bound.
                            it.setProgress(ContentRepository.StreamManager.getProgress(MovieItem.getStreamUrl$default(item, getSettingsLazy(), getProfileLazy(), null, 4, null)));
                        }
                    });
                    // The long press opens the movie popup menu and returns true so the click does
                    // not also fire. Series cards have no long-press handler.
                    binder.a(R.id.movie_card, new View.OnLongClickListener() {
                        @Override
                        public final boolean onLongClick(@NotNull View it) {
                            i_2.b(it, "it");
                            showMovieMenu(item, it);
                            return true;
                        }
                    });
                    binder.a(R.id.txtTitle);
                }
            });
            adapter.a(R.layout.movie_card_vertical, new o.a.a.a.c<Series>() {
                @Override
                public final void a(Series item, o.a.a.a.g.b<o.a.a.a.g.b<?>> binder) {
                    binder.a(R.id.imgPoster, new SeriesPosterBinder(item));
                    binder.a(R.id.movie_card, new SeriesTitleBinder(item));
                    binder.a(R.id.movie_card, new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            View poster = view.findViewById(R.id.imgPoster);
                            View title = view.findViewById(R.id.txtTitle);
                            Series data = item;
                            View posterView = poster;
                            View titleView = title;

                            openSeriesDetails(data, posterView, titleView);
                        }
                    });
                    binder.a(R.id.txtTitle, item.getName());
                    // Series cards use a fixed progress binder rather than a per-item lookup.
                    binder.a(R.id.pgbProgress, SeriesProgressBinder.INSTANCE);
                    binder.a(R.id.txtTitle);
                }
            });
            return adapter;
        }

        AdapterInitializer() {
            super(0);
        }
    }

}
