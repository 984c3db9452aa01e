/*
 * Shows the detail page for one series. The title and cover come from the local repository, while
 * genre, plot and rating come from a remote series-info request, and a list shows related series.
 * seriesId is the shared key: the factory sets it, and clicking a related card replaces it and
 * reloads the page in place. Episodes from the remote response are grouped by season into
 * episodesBySeason, which is handed to the seasons popup; the popup calls back into onWatchNow,
 * onEpisodeCast and onOpenWith. All streams live in one CompositeDisposable, which is cleared on
 * each reload and when the view is destroyed.
 */
package com.brabetor.ltq.browse2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.model.entity.ChannelRepository;
import app.core.data.model.Episode;
import app.stream.data.model.MediaInfo;
import app.data.db.model.Series;
import app.shared.core.model.UserInfo;
import lib.iptv.core.api.ApiService;
import app.stream.data.repo.ContentRepository;
import app.stream.data.repo.SeriesInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.puretv.R;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.ui.help.BaseFragment;
import com.brabetor.ltq.dialogs.BaseDialog;
import com.brabetor.ltq.model.DownloadItem;
import com.brabetor.ltq.settings2.AppPreferences;
import com.brabetor.ltq.settings2.PlayerUtilsKt;
import com.mradzinski.caster.Caster;
import com.mradzinski.caster.CasterPlayer;
import com.mradzinski.caster.MediaData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SeriesDetailFragment extends BaseFragment implements SeriesDetailsPopup.EpisodeActionListener {
    /**
     * Shared factory instance used to create the fragment with its series id.
     */
    @NotNull
    public static final SeriesDetailFactory factory = new SeriesDetailFactory(null);
    /**
     * Id of the series on screen. It stays 0 until the factory or a related-card click sets it,
     * and every repository lookup uses it.
     */
    private int seriesId;
    /**
     * Set from each successful remote response, and may be null when the response carries no
     * details.
     */
    private MediaInfo details;
    private HashMap viewCache;

    /**
     * Holds the remote request and the related-series stream. clear disposes both but keeps the
     * container usable for the next reload.
     */
    private final CompositeDisposable subscriptions;
    /**
     * Maps a season number to its episodes; it is rebuilt on each loadDetails and passed as the
     * same map object to the seasons popup.
     */
    private HashMap<Integer, List<Episode>> episodesBySeason;

    /**
     * Each lazy value is built on its first get. The preferences call getContext at that moment,
     * so their first use must come after the fragment is attached.
     */
    private final Lazy userInfoLazy;
    private final Lazy channelRepositoryLazy;
    private final Lazy preferencesLazy;
    private final Lazy relatedAdapterLazy;

    public SeriesDetailFragment() {
        this.subscriptions = new CompositeDisposable();
        this.episodesBySeason = new HashMap<>();
        this.userInfoLazy = LazyKt.lazy(this::sessionUser);
        this.channelRepositoryLazy = LazyKt.lazy(this::sessionServer);

        final class PreferencesInit extends Lambda implements Function0 {
            @Override
            @NotNull
            public final AppPreferences invoke() {
                return new AppPreferences(SeriesDetailFragment.this.getContext());
            }

            PreferencesInit() {
                super(0);
            }
        }

        this.preferencesLazy = LazyKt.lazy(new PreferencesInit());

        // Builds the adapter for related cards: each card gets its poster bound by PosterBinder,
        // and a click switches this page to that series without creating a new fragment.
        final class RelatedAdapterInit extends Lambda implements Function0 {
            @Override
            public final SlimAdapter invoke() {
                SlimAdapter adapter = SlimAdapter.create();
                adapter.register(R.layout.related_card, new SlimInjector<Series>() {
                    @Override
                    public final void onInject(Series series, IViewInjector<IViewInjector<?>> injector) {
                        injector.with(R.id.imgPoster, new PosterBinder(series));
                        injector.clicked(R.id.related_card, new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                // seriesId is replaced before reloadDetails and refreshFavorite so
                                // that both read the new series; focus moves back to the favorite
                                // button.
                                setSeriesId(SeriesDetailFragment.this, series.getSeriesId());
                                ((ImageView) SeriesDetailFragment.this.findCachedView(R.id.btnFavorite)).requestFocus();
                                reloadDetails(SeriesDetailFragment.this);
                                refreshFavorite(SeriesDetailFragment.this);
                            }
                        });
                    }
                });
                return adapter;
            }

            RelatedAdapterInit() {
                super(0);
            }
        }

        this.relatedAdapterLazy = LazyKt.lazy(new RelatedAdapterInit());
    }

    /**
     * Reads the series from the local repository on every call and may return null; most callers
     * check for null.
     */
    private final Series fetchSeriesDetail() {
        return ContentRepository.StreamManager.getSeries(this.seriesId);
    }

    /**
     * Fills the title and cover from local data at once, then starts the remote info request and
     * the related stream. Clearing the subscriptions and the season map first disposes the
     * previous series' request, so its episodes and details cannot arrive after a switch.
     */
    private final void loadDetails() {
        showLoading("Loading info...");
        TextView title = (TextView) findCachedView(R.id.title);
        Intrinsics.checkExpressionValueIsNotNull(title, "title");
        Series series = this.fetchSeriesDetail();
        // The title is set to null when the series is not found locally.
        title.setText(series != null ? series.getName() : null);
        RequestManager requestManager = Glide.with(this);
        Series coverSeries = this.fetchSeriesDetail();
        requestManager.load(coverSeries != null ? coverSeries.getCover() : null)
                .apply((new RequestOptions().error(R.drawable.poster))
                        .placeholder(R.drawable.poster))
                .into((ImageView) this.findCachedView(R.id.imgPoster));

        this.subscriptions.clear();
        this.episodesBySeason.clear();
        // The grouping runs in doOnNext, upstream of observeOn, so it runs on the io thread and
        // the map is complete before the main-thread callback runs.
        this.subscriptions.add(ApiService.Companion.create("http://portal.example", this.getUserInfo().getUsername(), this.getUserInfo().getPassword(), false).getSeriesInfo(this.seriesId)
                .doOnNext(new Consumer<SeriesInfo>() {
                    // Group the episodes by season for the seasons dialog
                    @Override
                    public final void accept(SeriesInfo info) {
                        // For example, episodes in seasons 1, 1 and 2 give {1: [e1, e2], 2: [e3]};
                        // a null episode list leaves the map empty.
                        Iterable episodes = info.getEpisodes();
                        if (episodes != null) {
                            for (Episode episode : (Iterable<Episode>) episodes) {
                                if (!getEpisodesBySeason(SeriesDetailFragment.this).containsKey(episode.getSeason())) {
                                    getEpisodesBySeason(SeriesDetailFragment.this).put(episode.getSeason(), new ArrayList<>());
                                }
                                List seasonEpisodes = (List) getEpisodesBySeason(SeriesDetailFragment.this).get(episode.getSeason());
                                if (seasonEpisodes != null) {
                                    seasonEpisodes.add(episode);
                                }
                            }
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SeriesInfo>() {
            @Override
            public final void accept(SeriesInfo info) {
                // The loading indicator is hidden first, so it also goes away when the response
                // has no details.
                hideLoading();
                setDetails(SeriesDetailFragment.this, info != null ? info.getDetails() : null);
                if (info != null) {
                    MediaInfo details = info.getDetails();
                    if (details != null) {
                        TextView subtitle = (TextView) findCachedView(R.id.subtitle);
                        Intrinsics.checkExpressionValueIsNotNull(subtitle, "subtitle");
                        StringBuilder builder = (new StringBuilder()).append("Genre | ");
                        String genre = details.getGenre();
                        // Only the genre text before the first space is shown, so "Drama Crime"
                        // becomes "Genre | Drama". Text without a space is kept whole, and a null
                        // genre prints "Genre | null".
                        subtitle.setText(builder.append(genre != null ? StringsKt.substringBefore(genre, " ", genre) : null).toString());

                        TextView txtDesc = (TextView) findCachedView(R.id.txtDescription);
                        Intrinsics.checkExpressionValueIsNotNull(txtDesc, "txtDescription");
                        txtDesc.setText(details.getPlot());
                        RatingBar rating = (AppCompatRatingBar) findCachedView(R.id.ratingBar);
                        Intrinsics.checkExpressionValueIsNotNull(rating, "ratingBar");
                        // The rating text is parsed and halved for the bar, so "7.4" shows 3.7.
                        // Missing or unparsable text shows 0.
                        String ratingText = details.getRating();
                        Float parsed;
                        float value;
                        if (ratingText != null && (parsed = StringsKt.toFloatOrNull(ratingText)) != null) {
                            value = parsed;
                        } else {
                            value = 0.0F;
                        }
                        rating.setRating(value / 2);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable e) {
                hideLoading();
                e.printStackTrace();
            }
        }));
        CompositeDisposable related = this.subscriptions;
        ContentRepository repository = ContentRepository.StreamManager;
        Series current = this.fetchSeriesDetail();
        // Throws if the series is missing locally, so loadDetails requires the series to exist in
        // the repository.
        Intrinsics.checkNotNull(current);
        related.add(repository.getRelated(current, 3L).subscribe(new Consumer<RealmResults<Series>>() {
            @Override
            public final void accept(RealmResults<Series> it) {
                // Each emission replaces the adapter's data with the latest related results.
                getRelatedAdapter(SeriesDetailFragment.this).updateData(it);
            }
        }, Throwable::printStackTrace));
    }

    /**
     * The filled icon appears only when the series exists and is a favorite; otherwise the empty
     * icon is shown.
     */
    private final void updateFavoriteButton() {
        Series series = this.fetchSeriesDetail();

        if (series != null && series.isFavorite()) {
            ((ImageView) this.findCachedView(R.id.btnFavorite)).setImageResource(R.drawable.ic_favorite_filled);
        } else {
            ((ImageView) this.findCachedView(R.id.btnFavorite)).setImageResource(R.drawable.ic_favorite_empty);
        }
    }

    /**
     * Static accessors like this one give the listener classes access to private members.
     */
    public static final SlimAdapter getRelatedAdapter(SeriesDetailFragment fragment) {
        return fragment.getRelatedAdapterInternal();
    }

    public static final HashMap getEpisodesBySeason(SeriesDetailFragment fragment) {
        return fragment.episodesBySeason;
    }

    public static final Series getSeriesDetail(SeriesDetailFragment fragment) {
        return fragment.fetchSeriesDetail();
    }

    public static final void reloadDetails(SeriesDetailFragment fragment) {
        fragment.loadDetails();
    }

    public static final void refreshFavorite(SeriesDetailFragment fragment) {
        fragment.updateFavoriteButton();
    }

    @Override
    public void onDestroyView() {
        // Disposing here keeps pending callbacks from touching views after teardown, and the cache
        // is cleared after super.
        this.subscriptions.clear();
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Always consumes the back press and pops the back stack when a fragment manager exists.
     */
    @Override
    public boolean onBackPressed() {
        FragmentManager fragmentManager = this.getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.popBackStack();
        }

        return true;
    }

    public static final void setDetails(SeriesDetailFragment fragment, MediaInfo details) {
        fragment.details = details;
    }

    public static final void setSeriesId(SeriesDetailFragment fragment, int seriesId) {
        fragment.seriesId = seriesId;
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_new_series_detail, container, false);
    }

    /**
     * Wires the related list and the buttons, then sets the favorite icon from local data before
     * loadDetails starts the requests.
     */
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Hides the activity's top bar while this page is shown.
        HomeActivity activity = this.getHomeActivity();
        if (activity != null) {
            activity.hideTopBar();
        }

        RecyclerView relatedList = (RecyclerView) this.findCachedView(R.id.rvRelated);
        Intrinsics.checkExpressionValueIsNotNull(relatedList, "rvRelated");
        // Related cards are laid out in a vertical list.
        relatedList.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false));
        RecyclerView relatedView = (RecyclerView) this.findCachedView(R.id.rvRelated);
        Intrinsics.checkExpressionValueIsNotNull(relatedView, "rvRelated");
        relatedView.setAdapter(this.getRelatedAdapterInternal());
        ((ImageView) this.findCachedView(R.id.btnFavorite)).requestFocus();
        ((ImageView) this.findCachedView(R.id.btnBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                SeriesDetailFragment.this.onBackPressed();
            }
        });
        ((ImageView) this.findCachedView(R.id.btnSeasons)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The popup receives the live season map; if it is opened before the response
                // arrives, the map may still be empty.
                BaseDialog dialog = SeriesDetailsPopup.Companion.newInstance(getSeriesDetail(SeriesDetailFragment.this), getEpisodesBySeason(SeriesDetailFragment.this), SeriesDetailFragment.this);
                FragmentManager childManager = SeriesDetailFragment.this.getChildFragmentManager();
                Intrinsics.checkExpressionValueIsNotNull(childManager, "childFragmentManager");
                dialog.show(childManager, null);
            }
        });

        ((ImageView) this.findCachedView(R.id.btnFavorite)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Series series = getSeriesDetail(SeriesDetailFragment.this);

                if (series != null) {
                    // Toggles the stored flag, then reloads the icon from the repository so that
                    // it matches the saved state.
                    ContentRepository.StreamManager.toggleFavorite(series);
                }

                refreshFavorite(SeriesDetailFragment.this);
            }
        });

        if (ArraysKt.contains(new String[]{"flavor_a", "flavor_b"}, "flavor_c")) {
            ((ImageView) this.findCachedView(R.id.imgLogo)).setImageResource(R.drawable.ltq_connecting_world);
        } else {
            ((ImageView) this.findCachedView(R.id.imgLogo)).setImageResource(R.drawable.splashlogo);
        }

        this.updateFavoriteButton();
        this.loadDetails();
    }

    /**
     * Plays the episode list from the selected index, using the player named in preferences
     * together with the user and channel repository values.
     */
    @Override
    public void onWatchNow(@NotNull List<Episode> list, int selected) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        Context context = this.getContext();
        Intrinsics.checkNotNull(context);
        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        PlayerUtilsKt.open(list, context, this.getPreferences().getPlayerName(), this.getUserInfo(), this.getChannelRepository(), selected);
    }

    /**
     * Casts only when the activity's cast context exists and is connected. The stream URL is sent
     * as buffered video/mp4 TV-show media, titled with the episode name. When not connected, it
     * asks the activity to refresh its cast button, and without an activity nothing happens.
     */
    @Override
    public void onEpisodeCast(@NotNull Episode episode) {
        Intrinsics.checkParameterIsNotNull(episode, "episode");
        HomeActivity activity = this.getHomeActivity();
        if (activity != null) {
            Caster caster = activity.getCastContext();
            if (caster != null && caster.isConnected()) {
                Caster connectedCaster = activity.getCastContext();
                if (connectedCaster != null) {
                    CasterPlayer player = connectedCaster.getPlayer();
                    if (player != null) {
                        MediaData.Builder builder = new MediaData.Builder(episode.getStreamUrl(this.getUserInfo(), this.getChannelRepository()));
                        builder.setStreamType(MediaData.STREAM_TYPE_BUFFERED);
                        builder.setContentType("video/mp4");
                        builder.setMediaType(MediaData.MEDIA_TYPE_TV_SHOW);
                        MediaInfo info = episode.getDetails();
                        builder.setTitle(info != null ? info.getName() : null);
                        player.loadMediaAndPlay(builder.build());
                    }
                }
            } else {
                HomeActivity homeActivity = this.getHomeActivity();
                if (homeActivity != null) {
                    homeActivity.refreshCastButton();
                }
            }
        }
    }

    /**
     * A null app does nothing. If the package is installed, the stream URL is opened with it;
     * otherwise an install dialog is shown, which also happens when there is no context.
     */
    @Override
    public void onOpenWith(@NotNull Episode episode, @Nullable DownloadItem app) {
        Intrinsics.checkParameterIsNotNull(episode, "episode");
        if (app != null) {
            Context context = this.getContext();
            if (context != null && PlayerUtilsKt.isAppInstalled(context, app.getPackageName())) {
                Context appContext = this.getContext();
                if (appContext != null) {
                    PlayerUtilsKt.openWith(appContext, episode.getStreamUrl(this.getUserInfo(), this.getChannelRepository()), app.getPackageName());
                }
            } else {
                PlayerUtilsKt.showInstallDialog(this, app);
            }
        }
    }

    private final ChannelRepository getChannelRepository() {
        return (ChannelRepository) this.channelRepositoryLazy.getValue();
    }

    private final UserInfo getUserInfo() {
        return (UserInfo) this.userInfoLazy.getValue();
    }

    private final SlimAdapter getRelatedAdapterInternal() {
        return (SlimAdapter) this.relatedAdapterLazy.getValue();
    }

    private final AppPreferences getPreferences() {
        return (AppPreferences) this.preferencesLazy.getValue();
    }

    /**
     * Same caching lookup as in CatalogFragment: it returns null without caching when there is no
     * root view, and ids that find nothing are searched again on the next call.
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

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Creates detail fragments with their series id already set.
     */
    public static final class SeriesDetailFactory {
        private SeriesDetailFactory() {
        }

        @NotNull
        public final SeriesDetailFragment newInstance(int seriesId) {
            // Only the field is set and no arguments bundle is written, so the id lives in the
            // instance field alone.
            SeriesDetailFragment fragment = new SeriesDetailFragment();
            setSeriesId(fragment, seriesId);
            return fragment;
        }

        public SeriesDetailFactory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
