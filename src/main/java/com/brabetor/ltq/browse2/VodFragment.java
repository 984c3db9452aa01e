/*
 * Shows a grid of movie or series cards for one category or a keyword search, opens a card's
 * details with shared-element transitions, and for movies offers a long-press menu to play, cast
 * or open the stream in another app. newInstance fixes type, category and sort order.
 * onViewCreated builds the grid and calls reloadItems, which receiveArgs and a Back press during a
 * search call again. reloadItems runs one of four repository queries and feeds the results to a
 * lazily built SlimAdapter, then restores focus and the sort label. Views are found through
 * findViewCached, whose cache onDestroyView clears.
 */
package com.brabetor.ltq.browse2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.model.DownloadItem;
import com.brabetor.ltq.ui.help.BaseFragment;
import com.brabetor.ltq.settings2.AppPreferences;
import com.brabetor.ltq.settings2.ContentType;
import com.brabetor.ltq.settings2.PlayerUtilsKt;
import com.brabetor.ltq.settings2.SpacingDecoration;
import com.brabetor.ltq.view.CenterGridLayoutManager;
import com.brabetor.ltq.view.FRecyclerView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.transition.ChangeBounds;
import androidx.transition.ChangeTransform;
import androidx.transition.Fade;
import androidx.transition.TransitionSet;

import com.mradzinski.caster.Caster;
import com.mradzinski.caster.CasterPlayer;
import com.mradzinski.caster.MediaData;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.realm.RealmObject;
import io.realm.RealmResults;

import app.data.model.entity.ChannelRepository;
import app.data.local.model.MovieItem;
import app.data.db.model.Series;
import app.shared.core.model.UserInfo;
import app.stream.data.repo.ContentRepository;
import app.stream.data.repo.SortOrder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.diff.SlimDiffUtil;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VodFragment extends BaseFragment {
    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Subscription for the current content load. It is disposed before each new load and in
     * onDestroyView().
     */
    private Disposable loadDisposable;
    /**
     * Only ever disposed here, in onDestroyView(). Nothing shown assigns it.
     */
    private Disposable pendingDisposable;
    /**
     * Maps view ids to views found by findViewCached. It can hold null for ids that were not
     * found, and it is emptied when the view is destroyed.
     */
    private HashMap viewCache;

    /**
     * Dependencies are built on the first getter call, not here. For preferences this means
     * getContext() is read at that first call, and later calls reuse the same instance.
     */
    public VodFragment() {
        this.preferences = LazyKt.lazy(new PreferencesInitializer());
        this.userInfo = LazyKt.lazy(SettingsProvider.INSTANCE);
        this.channelRepository = LazyKt.lazy(ProfileProvider.INSTANCE);
        this.cardAdapter = LazyKt.lazy(new AdapterInitializer());
    }

    /**
     * Rebuilds the grid from the current contentType, categoryId, keyword and sortOrder. It needs
     * the view to exist, because the txtFilter null check throws when findViewCached returns null.
     */
    private final void reloadItems() {
        // isBlank treats a keyword made only of spaces as empty, so a keyword of two spaces loads
        // the whole category with an empty filter label rather than running a search.
        if (!StringsKt.isBlank(keyword)) {
            TextView txtFilter = (TextView) findViewCached(R.id.txtFilter);
            Intrinsics.checkExpressionValueIsNotNull(txtFilter, "txtFilter");
            txtFilter.setText("Search results for \"" + keyword + "\"");
        } else {
            TextView txtFilter = (TextView) findViewCached(R.id.txtFilter);
            Intrinsics.checkExpressionValueIsNotNull(txtFilter, "txtFilter");
            txtFilter.setText("");
        }

        Bundle bundle = getArguments();
        // selected is -1 after receiveArgs, a stream id after a movie card click, and 0 when there
        // are no arguments or no such key. It is handed to the mapper together with
        // scrollPosition.
        int selected =  bundle != null ? bundle.getInt("selected") : 0;

        // Shared holder passed to the mappers and read after loading. A value of -1 in element jumps
        // to the first row; any other value is the adapter position to focus.
        Ref.IntRef scrollPosition = new Ref.IntRef();
        scrollPosition.element = 0;
        Flowable request;


        // Any contentType other than MOVIE takes the series queries.
        if (contentType == ContentType.MOVIE) {
            // A non-blank keyword replaces the category query with a search. categoryId is not
            // used then; the search passes its own fixed id argument instead.
            if (StringsKt.isBlank(keyword))  {
                request = ContentRepository.StreamManager.getMovies(categoryId, false, sortOrder)
                        .map(new MovieAllMapper(scrollPosition, selected));
            } else {
                //filter keyword
                request = ContentRepository.StreamManager.searchMovies(keyword, -3L, sortOrder)
                        .map(new MovieSearchMapper(scrollPosition, selected));
            }
        } else {
            if (StringsKt.isBlank(keyword))  {
                request = ContentRepository.StreamManager.getSeries(categoryId, sortOrder)
                        .map(new SeriesAllMapper(scrollPosition, selected));
            } else {
                //filter keyword
                request = ContentRepository.StreamManager.searchSeries(keyword, -5L, sortOrder)
                        .map(new SeriesSearchMapper(scrollPosition, selected));
            }
        }

        // The previous load is disposed before the new one subscribes. Otherwise an older query
        // could still emit and overwrite the grid with stale results.
        Disposable load = loadDisposable;
        if (load != null) {
            load.dispose();
        }

        // Each emission replaces the adapter data, so a query that emits more than once updates
        // the grid each time. Errors go to LoadErrorHandler.
        this.loadDisposable = request.subscribe(new Consumer<RealmResults<? extends RealmObject>>() {
            @Override
            public final void accept(RealmResults<? extends RealmObject> results) {
                // Because diffing is enabled in AdapterInitializer, updateData compares the new
                // list with the previous one using getAdapterCallback.
                getCardAdapter().updateData(results);
                // The 500 ms delay lets the grid lay out the new rows first, because
                // findViewHolderForAdapterPosition can return no holder until then. A null holder
                // or itemView skips the focus quietly.
                if (scrollPosition.element == -1) {
                    ((FRecyclerView) findViewCached(R.id.recyclerView)).setSelection(0);
                } else {
                    ((FRecyclerView) findViewCached(R.id.recyclerView)).postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            // The grid may be gone by now (a card opened the details meanwhile).
                            if (findViewCached(R.id.recyclerView) == null) {
                                return;
                            }
                            // scrollPosition.element is read when the runnable fires, 500 ms after
                            // this callback.
                            RecyclerView.ViewHolder holder = ((FRecyclerView) findViewCached(R.id.recyclerView)).findViewHolderForAdapterPosition(scrollPosition.element);
                            if (holder != null) {
                                View itemView = holder.itemView;
                                if (itemView != null) {
                                    itemView.requestFocus();
                                }
                            }
                        }
                    }, 500L);
                }
                // This rebinds every visible card even when the diff found no change, so the
                // injectors run again and each movie progress bar re-reads getProgress. The diff
                // on its own compares only name and image.
                getCardAdapter().notifyDataSetChanged();
                String sortLabel;
                // Example: Z_TO_A shows "Sorted By: Z-A"; any order not listed here shows Default.
                switch (sortOrder) {
                    case A_TO_Z:
                        sortLabel = "A-Z";
                        break;
                    case Z_TO_A:
                        sortLabel = "Z-A";
                        break;
                    case NEW_ON_TOP:
                        sortLabel = "Date Added";
                        break;
                    default:
                        sortLabel = "Default";
                        break;
                }
                TextView txtSort = (TextView) findViewCached(R.id.txtSort);
                Intrinsics.checkExpressionValueIsNotNull(txtSort, "txtSort");
                txtSort.setText("Sorted By: " + sortLabel);
            }
        }, LoadErrorHandler.INSTANCE);
    }

    /**
     * Both subscriptions are disposed before super.onDestroyView(). The view cache is cleared last,
     * so lookups made during super.onDestroyView() still hit the cache.
     */
    @Override
    public void onDestroyView() {

        Disposable load = loadDisposable;
        if (load != null) {
            load.dispose();
        }

        Disposable pending = pendingDisposable;
        if (pending != null) {
            pending.dispose();
        }
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void receiveArgs(@NotNull Bundle arguments) {
        // Applies the new sort, category and keyword from the bundle, then reloads and replays the
        // grid's layout animation. Sort and category keep their current values when their keys are
        // absent.
        Intrinsics.checkParameterIsNotNull(arguments, "arguments");
        Log.d("vodFragment", "Updating through update()");
        // The default is the current order's name, so a missing key maps back to the same order
        // through valueOf. A name that matches no constant makes valueOf throw
        // IllegalArgumentException.
        String order = arguments.getString("order", sortOrder.name());
        categoryId = arguments.getInt("category", categoryId);
        Intrinsics.checkExpressionValueIsNotNull(order, "order");
        sortOrder = SortOrder.valueOf(order);
        // getString with a default also returns "" when the key maps to null, so keyword never
        // becomes null. A missing keyword therefore ends any active search.
        String keywordArg = arguments.getString("keyword", "");
        Intrinsics.checkExpressionValueIsNotNull(keywordArg, "arguments.getString(\"keyword\", \"\")");
        keyword = keywordArg;
        // The bundle is changed in place, so super.receiveArgs and anything else holding this
        // bundle see selected as -1.
        arguments.putInt("selected", -1);
        super.receiveArgs(arguments);
        // reloadItems disposes any load still in flight before starting this one.
        reloadItems();
        ((FRecyclerView) findViewCached(R.id.recyclerView)).scheduleLayoutAnimation();
    }

    @Override
    public boolean onBackPressed() {
        // While a search is active, Back clears the keyword and reloads the category instead of
        // leaving the screen. Returning true marks the press as handled.
        if (!StringsKt.isBlank(keyword)) {
            keyword = "";
            reloadItems();
            return true;
        } else
            return super.onBackPressed();
    }

    /**
     * newInstance overwrites categoryId and sortOrder. A fragment built with the plain constructor
     * keeps -1, MOVIE and NEW_ON_TOP. An empty keyword means no search.
     */
    private int categoryId = -1;
    private String keyword = "";
    private ContentType contentType = ContentType.MOVIE;
    private SortOrder sortOrder = SortOrder.NEW_ON_TOP;

    /**
     * Also resets categoryId to the type's default, -3 for movies and -5 for series, the same
     * values the search queries pass. A caller wanting another category must set it afterwards, as
     * newInstance does.
     */
    private final void setContentType(ContentType value) {
        this.contentType = value;
        if (contentType == ContentType.MOVIE) {
            categoryId = -3;
        } else {
            categoryId = -5;
        }
    }

    /**
     * The details screen moves the shared views with ChangeBounds plus ChangeTransform and fades
     * the rest in, while this grid fades out.
     */
    private final void openMovieDetails(MovieItem movie, View poster, View title) {
        MovieDetailFragment detailsFragment = MovieDetailFragment.Companion.newInstance(movie.getStreamId());
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(new ChangeBounds());
        transitionSet.addTransition(new ChangeTransform());
        detailsFragment.setSharedElementEnterTransition(transitionSet);
        detailsFragment.setEnterTransition(new Fade());
        setExitTransition(new Fade());
        // Pairs the tapped card's title and poster views with the names title and poster for
        // replaceFragment.
        replaceFragment(detailsFragment, new Pair[]{new Pair(title, "title"), new Pair(poster, "poster")});
    }

    /**
     * Uses the same transitions and view pairs as openMovieDetails, keyed by series id.
     */
    private final void openSeriesDetails(Series series, View poster, View title) {
        SeriesDetailFragment detailsFragment = SeriesDetailFragment.factory.newInstance(series.getSeriesId());
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(new ChangeBounds());
        transitionSet.addTransition(new ChangeTransform());
        detailsFragment.setSharedElementEnterTransition(transitionSet);
        detailsFragment.setEnterTransition(new Fade());
        setExitTransition(new Fade());
        replaceFragment(detailsFragment, new Pair[]{new Pair(title, "title"), new Pair(poster, "poster")});
    }

    /**
     * Builds a long-press popup anchored on the card with Watch Now (id 1), Cast Screen (id 2) and
     * an Open With submenu (id 3). The submenu lists the players getMediaPlayers returns for the
     * stream URL, and the listener below handles each choice.
     */
    private final void showMovieMenu(MovieItem movie, View anchor) {
        // The popup is styled through a themed wrapper around the fragment's context.
        ContextThemeWrapper themedContext = new ContextThemeWrapper(getContext(), R.style.AppTheme_PopupMenu);
        PopupMenu popupMenu = new PopupMenu(themedContext, anchor, Gravity.CENTER);

        popupMenu.getMenu().add(0, 1, 0, "Watch Now");
        popupMenu.getMenu().add(0, 2, 0, "Cast Screen");

        // Order 1 places the submenu after the two items with order 0.
        SubMenu openWithMenu = popupMenu.getMenu().addSubMenu(0, 3, 1, "Open With");
        Context context = getContext();
        List<DownloadItem> players = null;
        List<DownloadItem> list = null;
        if (context != null) {
            // With no context the player list stays null and the submenu is left empty.
            list = PlayerUtilsKt.getMediaPlayers(context, movie.getStreamUrl(getUserInfo(), getChannelRepository()));
        }
        players = list;
        int i;
        if (players != null) {
            Iterator<DownloadItem> iterator = players.iterator();
            i = 0;

            // external player entries use item ids offset by 4
            while (iterator.hasNext()) {
                Object element = iterator.next();
                int nextIndex = i + 1;
                // If the counter ever wraps negative, throwIndexOverflow throws before an item is
                // added.
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }

                DownloadItem appItem = (DownloadItem) element;
                String name = appItem.getName();
                // The item id is the index plus 4, which leaves 1 to 3 for the fixed entries. For
                // example, players [A, B] get ids 4 and 5, and the listener reverses this with
                // itemId minus 4.
                i += 4;
                openWithMenu.add(1, i, 0, name);
                i = nextIndex;
            }
        }

        // An unchanging alias so the listener can read the list.
        List<DownloadItem> apps = players;

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                Intrinsics.checkExpressionValueIsNotNull(item, "item");
                // ctx must be non-null here. Intrinsics.checkNotNull is called on it before
                // playback.
                if (item.getItemId() == 1) {
                    Context ctx = getContext();
                    Intrinsics.checkNotNull(ctx);
                    Intrinsics.checkExpressionValueIsNotNull(ctx, "context!!");
                    PlayerUtilsKt.openStreamInPlayer(movie, ctx, getPreferences().getPlayerName(), getUserInfo(), getChannelRepository());
                } else if (item.getItemId() == 2) {
                    // When getHomeActivity returns null, the Cast item does nothing.
                    HomeActivity homeActivity = getHomeActivity();
                    if (homeActivity != null) {
                        Caster caster = homeActivity.getCastContext();
                        // Media is only sent when the cast context exists and isConnected() is true.
                        // Otherwise the cast button is refreshed.
                        if (caster != null && caster.isConnected()) {
                            Caster castContext = homeActivity.getCastContext();
                            if (castContext != null) {
                                CasterPlayer player = castContext.getPlayer();
                                if (player != null) {
                                    MediaData.Builder mediaBuilder = new MediaData.Builder(
                                            movie.getStreamUrl(getUserInfo(), getChannelRepository()));
                                    // The cast request plays the movie's stream URL as buffered
                                    // movie media, with the stream icon as its thumbnail.
                                    mediaBuilder.setStreamType(MediaData.STREAM_TYPE_BUFFERED);
                                    mediaBuilder.setContentType("videos/mp4");
                                    mediaBuilder.setMediaType(MediaData.MEDIA_TYPE_MOVIE);
                                    mediaBuilder.setThumbnailUrl(movie.getStreamIcon());
                                    player.loadMediaAndPlay(mediaBuilder.build());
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
                    // Ids 4 and up map back to player indexes, so id 5 gives index 1. getOrNull
                    // returns null for an index outside the list, and the null check then ignores
                    // the click.
                    int index = item.getItemId() - 4;
                    Object found;
                    if (apps != null) {
                        List appList = apps;
                        found = CollectionsKt.getOrNull(appList, index);
                    } else {
                        found = null;
                    }

                    DownloadItem player = (DownloadItem) found;
                    if (player != null) {
                        Context ctx = getContext();
                        // Opens the stream in the chosen app only if that package is installed.
                        // Otherwise it calls showInstallDialog.
                        if (ctx != null && PlayerUtilsKt.isAppInstalled(ctx, player.getPackageName())) {
                            Context playerContext = getContext();
                            if (playerContext != null) {
                                PlayerUtilsKt.openWith(playerContext, movie.getStreamUrl(getUserInfo(), getChannelRepository()), player.getPackageName());
                            }
                        } else {
                            PlayerUtilsKt.showInstallDialog(VodFragment.this, player);
                        }
                    }

                }

                return false;
            }
        });

        popupMenu.show();
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_vod, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // Series cards register no long-press menu, so the cast button is hidden for series and
        // shown for movies.
        if (contentType == ContentType.SERIES) {
            TextView title = (TextView) findViewCached(R.id.title);
            Intrinsics.checkExpressionValueIsNotNull(title, "title");
            title.setText("Series on Demand");
            HomeActivity activity = getHomeActivity();
            if (activity != null) {
                activity.setCastButtonVisible(false);
            }
        } else {
            TextView title = (TextView) findViewCached(R.id.title);
            Intrinsics.checkExpressionValueIsNotNull(title, "title");
            title.setText("Movies on Demand");

            HomeActivity activity = getHomeActivity();
            if (activity != null) {
                activity.setCastButtonVisible(true);
            }
        }
        // The layout manager, spacing decoration and adapter are all set before reloadItems, so
        // the first results land in a grid that is ready for them.
        RecyclerView recycler = (FRecyclerView) findViewCached(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recycler, "recyclerView");
        Context context = getContext();
        Intrinsics.checkNotNull(context);
        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        recycler.setLayoutManager(new CenterGridLayoutManager(context, 5));
        int spacing = getResources().getDimensionPixelOffset(R.dimen._3sdp);
        FRecyclerView gridView = (FRecyclerView) findViewCached(R.id.recyclerView);
        gridView.addItemDecoration(new SpacingDecoration(spacing, 0));
        //bound the recyclerView adapter
        RecyclerView adapterTarget = (FRecyclerView) findViewCached(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(adapterTarget, "recyclerView");
        // The adapter is held by the fragment's Lazy, so the same instance is reattached when the
        // view is recreated.
        adapterTarget.setAdapter(getCardAdapter());
        reloadItems();
    }

    /**
     * Each getter returns what its Lazy builds on the first call; later calls return that same
     * instance.
     */
    private final AppPreferences getPreferences() {
        Lazy lazy = this.preferences;
        return (AppPreferences) lazy.getValue();
    }

    private final ChannelRepository getChannelRepository() {
        Lazy lazy = this.channelRepository;
        return (ChannelRepository) lazy.getValue();
    }

    private final UserInfo getUserInfo() {
        Lazy lazy = this.userInfo;
        return (UserInfo) lazy.getValue();
    }

    private final SlimAdapter getCardAdapter() {
        Lazy lazy = this.cardAdapter;
        return (SlimAdapter) lazy.getValue();
    }
    /**
     * Cards stand for the same movie or series when their ids match; such a card is redrawn only
     * when its name or image changed.
     */
    private final SlimDiffUtil.Callback getAdapterCallback() {
        // Calls can receive items of either type. A movie and a series never count as the same
        // item, and other types always compare as different.
        return new SlimDiffUtil.Callback() {
            @Override
            public boolean areItemsTheSame(Object oldItem, Object newItem) {
                if (oldItem instanceof MovieItem && newItem instanceof MovieItem) {
                    return ((MovieItem) oldItem).getStreamId() == ((MovieItem) newItem).getStreamId();
                }
                return oldItem instanceof Series && newItem instanceof Series
                        && ((Series) oldItem).getSeriesId() == ((Series) newItem).getSeriesId();
            }

            @Override
            public boolean areContentsTheSame(Object oldItem, Object newItem) {
                if (oldItem instanceof MovieItem && newItem instanceof MovieItem) {
                    return TextUtils.equals(((MovieItem) oldItem).getName(), ((MovieItem) newItem).getName())
                            && TextUtils.equals(((MovieItem) oldItem).getStreamIcon(), ((MovieItem) newItem).getStreamIcon());
                }
                return oldItem instanceof Series && newItem instanceof Series
                        && TextUtils.equals(((Series) oldItem).getName(), ((Series) newItem).getName())
                        && TextUtils.equals(((Series) oldItem).getCover(), ((Series) newItem).getCover());
            }
        };
    }

    /**
     * Backing Lazy holders for the four getters. They are created in the constructor and last as
     * long as the fragment.
     */
    private final Lazy preferences;
    private final Lazy userInfo;
    private final Lazy channelRepository;
    private final Lazy cardAdapter;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds a fragment for one content type, category and sort order.
         */
        @NotNull
        public final VodFragment newInstance(@NotNull ContentType type, int categoryId, @NotNull SortOrder sortOrder) {
            Intrinsics.checkParameterIsNotNull(type, "type");
            Intrinsics.checkParameterIsNotNull(sortOrder, "sortOrder");
            VodFragment fragment = new VodFragment();
            // This runs first because it resets categoryId, which the next line then overrides
            // with the caller's value.
            fragment.setContentType(type);
            fragment.categoryId = categoryId;
            fragment.sortOrder = sortOrder;
            return fragment;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Lazy initializer for preferences. invoke reads getContext() at the first getPreferences()
     * call.
     */
    final class PreferencesInitializer extends Lambda<AppPreferences> implements Function0<AppPreferences> {
        @Override
        @NotNull
        public final AppPreferences invoke() {
            return new AppPreferences(getContext());
        }

        PreferencesInitializer() {
            super(0);
        }
    }

    /**
     * Caches view lookups by id. When getView() returns null, it returns null and caches nothing.
     * A lookup that finds no view is looked up again on the next call.
     */
    public View findViewCached(int id) {
        // The map is created on the first lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) return null;

            view = root.findViewById(id);
            // A view that is found stays cached until clearViewCache. This is why onDestroyView
            // clears the cache: otherwise a view from the old hierarchy would be returned.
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
     * Builds the grid adapter with id-and-content diffing and one injector per item class; both
     * injectors use the movie_card_vertical layout.
     */
    final class AdapterInitializer extends Lambda<SlimAdapter> implements Function0<SlimAdapter> {
        @Override
        public final SlimAdapter invoke() {
            SlimAdapter adapter = SlimAdapter.create();
            // Diffing is enabled before any data arrives, so every updateData call goes through
            // getAdapterCallback.
            adapter.enableDiff(getAdapterCallback());
            adapter.register(R.layout.movie_card_vertical, new SlimInjector<MovieItem>() {
                @Override
                public final void onInject(MovieItem item, IViewInjector<IViewInjector<?>> binder) {
                    // New poster and title binders holding this item are created on each bind.
                    binder.with(R.id.imgPoster, new MoviePosterBinder(item));
                    binder.with(R.id.movie_card, new MovieTitleBinder(item));
                    binder.clicked(R.id.movie_card, new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {

                            // A fragment with no arguments gets an empty bundle so that the chosen
                            // stream id can be stored.
                            if (getArguments() == null) {
                                setArguments(new Bundle());
                            }

                            Bundle arguments = getArguments();
                            if (arguments != null) {
                                // Stored under selected, so the next reloadItems, after returning
                                // from details, hands this stream id to its mapper.
                                arguments.putInt("selected", item.getStreamId());
                            }

                            View poster = view.findViewById(R.id.imgPoster);
                            View title = view.findViewById(R.id.txtTitle);

                            openMovieDetails(item, poster, title);
                        }
                    });
                    binder.text(R.id.txtTitle, item.getName());
                    binder.with(R.id.pgbProgress, new IViewInjector.Action<ProgressBar>() {
                        @Override
                        public final void action(ProgressBar it) {
                            Intrinsics.checkExpressionValueIsNotNull(it, "it");
                            // Progress is looked up by the movie's stream URL each time the card
                            // binds.
                            it.setProgress(ContentRepository.StreamManager.getProgress(item.getStreamUrl(getUserInfo(), getChannelRepository())));
                        }
                    });
                    // Returning true consumes the long press, so the card's click listener does
                    // not also fire.
                    binder.longClicked(R.id.movie_card, new View.OnLongClickListener() {
                        @Override
                        public final boolean onLongClick(@NotNull View it) {
                            Intrinsics.checkExpressionValueIsNotNull(it, "it");
                            showMovieMenu(item, it);
                            return true;
                        }
                    });
                    binder.visible(R.id.txtTitle);
                }
            });
            // Series cards use the same layout but have no long-press menu, and a click on them
            // leaves selected unchanged.
            adapter.register(R.layout.movie_card_vertical, new SlimInjector<Series>() {
                @Override
                public final void onInject(Series item, IViewInjector<IViewInjector<?>> binder) {
                    binder.with(R.id.imgPoster, new SeriesPosterBinder(item));
                    binder.with(R.id.movie_card, new SeriesTitleBinder(item));
                    binder.clicked(R.id.movie_card, new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            View poster = view.findViewById(R.id.imgPoster);
                            View title = view.findViewById(R.id.txtTitle);

                            openSeriesDetails(item, poster, title);
                        }
                    });
                    binder.text(R.id.txtTitle, item.getName());
                    // One shared binder serves every series progress bar and carries no per-item
                    // data.
                    binder.with(R.id.pgbProgress, SeriesProgressBinder.INSTANCE);
                    binder.visible(R.id.txtTitle);
                }
            });
            return adapter;
        }

        AdapterInitializer() {
            super(0);
        }
    }

}
