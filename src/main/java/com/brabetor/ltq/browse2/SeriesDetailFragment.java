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

import app.stream.data.model.ChannelRepository;
import app.stream.data.model.Episode;
import app.stream.data.model.MediaInfo;
import app.stream.data.model.Series;
import app.stream.data.model.UserInfo;
import app.stream.data.repo.ApiClient;
import app.stream.data.repo.ContentRepository;
import app.stream.data.repo.SeriesInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.puretv.R;
import com.brabetor.ltq.R_ids;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.browse.BaseFragment;
import com.brabetor.ltq.dialogs.BaseDialog;
import com.brabetor.ltq.players.ExternalPlayer;
import com.brabetor.ltq.settings2.AppPreferences;
import com.brabetor.ltq.settings2.PlayerUtilsKt;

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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SeriesDetailFragment extends BaseFragment implements SeriesDetailsPopup.EpisodeActionListener {
    @NotNull
    public static final SeriesDetailFactory factory = new SeriesDetailFactory(null);
    private int seriesId;
    private MediaInfo details;
    private HashMap viewCache;

    private final CompositeDisposable subscriptions;
    private HashMap<Integer, List<Episode>> episodesBySeason;

    private final Lazy settingsLazy;
    private final Lazy apiLazy;
    private final Lazy preferencesLazy;
    private final Lazy relatedAdapterLazy;

    public SeriesDetailFragment() {
        this.subscriptions = new CompositeDisposable();
        this.episodesBySeason = new HashMap<>();
        this.settingsLazy = LazyKt.lazy(SeriesDetailFragment$settings$2.INSTANCE);
        this.apiLazy = LazyKt.lazy(SeriesDetailFragment$api$2.INSTANCE);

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

        final class RelatedAdapterInit extends Lambda implements Function0 {
            @Override
            public final o.a.a.a.b invoke() {
                o.a.a.a.b adapter = o.a.a.a.b.f();
                adapter.a(R.layout.related_card, new o.a.a.a.c<Series>() {
                    @Override
                    public final void a(Series series, o.a.a.a.g.b<o.a.a.a.g.b<?>> injector) {
                        injector.a(R.id.imgPoster, new PosterBinder(series));
                        injector.a(R.id.related_card, new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                setSeriesId(SeriesDetailFragment.this, series.getSeriesId());
                                ((ImageView) SeriesDetailFragment.this.findCachedView(R_ids.btnFavorite)).requestFocus();
                                reloadDetails(SeriesDetailFragment.this);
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

    private final Series fetchSeriesDetail() {
        return ContentRepository.StreamManager.getSeries(this.seriesId);
    }

    private final void loadDetails() {
        showLoading("Loading info...");
        TextView title = (TextView) findCachedView(R_ids.title);
        Intrinsics.checkExpressionValueIsNotNull(title, "title");
        Series series = this.fetchSeriesDetail();
        title.setText(series != null ? series.getTitle() : null);
        RequestManager requestManager = Glide.with(this);
        Series coverSeries = this.fetchSeriesDetail();
        requestManager.load(coverSeries != null ? coverSeries.getCover() : null)
                .apply(((com.bumptech.glide.q.f) new com.bumptech.glide.q.f().b(R.drawable.poster))
                        .a(R.drawable.poster))
                .into((ImageView) this.findCachedView(R_ids.imgPoster));

        this.subscriptions.clear();
        this.episodesBySeason.clear();
        this.subscriptions.add(ApiClient.Companion.create$default(ApiClient.Companion, "http://portal.example", this.getSettings().getUsername(), this.getSettings().getPassword(), false, 8, null).getSeriesInfo(this.seriesId)
                .b(new Consumer<SeriesInfo>() {
                    // Group the episodes by season for the seasons dialog
                    @Override
                    public final void accept(SeriesInfo info) {
                        Iterable episodes = info.getEpisodes();
                        if (episodes != null) {
                            for (Episode episode : (Iterable<Episode>) episodes) {
                                if (!getEpisodesBySeason(SeriesDetailFragment.this).containsKey(episode.getSeason())) {
                                    getEpisodesBySeason(SeriesDetailFragment.this).put(episode.getSeason(), new ArrayList<>());
                                }
                                List list = (List) getEpisodesBySeason(SeriesDetailFragment.this).get(episode.getSeason());
                                if (list != null) {
                                    list.add(episode);
                                }
                            }
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SeriesInfo>() {
            @Override
            public final void accept(SeriesInfo info) {
                hideLoading();
                setDetails(SeriesDetailFragment.this, info != null ? info.getDetails() : null);
                if (info != null) {
                    MediaInfo details = info.getDetails();
                    if (details != null) {
                        TextView subtitle = (TextView) findCachedView(R_ids.subtitle);
                        Intrinsics.checkExpressionValueIsNotNull(subtitle, "subtitle");
                        StringBuilder builder = (new StringBuilder()).append("Genre | ");
                        String genre = details.getGenre();
                        subtitle.setText(builder.append(genre != null ? StringsKt.b(genre, " ", null, 2, null) : null).toString());

                        TextView txtDesc = (TextView) findCachedView(R_ids.txtDescription);
                        Intrinsics.checkExpressionValueIsNotNull(txtDesc, "txtDescription");
                        txtDesc.setText(details.getPlot());
                        RatingBar rating = (AppCompatRatingBar) findCachedView(R_ids.ratingBar);
                        Intrinsics.checkExpressionValueIsNotNull(rating, "ratingBar");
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
        Intrinsics.checkNotNull(current);
        related.add(repository.getRelated(current, 3L).subscribe(new Consumer<RealmResults<Series>>() {
            @Override
            public final void accept(RealmResults<Series> it) {
                getRelatedAdapter(SeriesDetailFragment.this).a(it);
            }
        }, SeriesDetailFragment$loadDetails$4.INSTANCE));
    }

    private final void updateFavoriteButton() {
        Series series = this.fetchSeriesDetail();

        if (series != null && series.isFavorite()) {
            ((ImageView) this.findCachedView(R_ids.btnFavorite)).setImageResource(R.drawable.ic_favorite_filled);
        } else {
            ((ImageView) this.findCachedView(R_ids.btnFavorite)).setImageResource(R.drawable.ic_favorite_empty);
        }
    }

    public static final o.a.a.a.b getRelatedAdapter(SeriesDetailFragment fragment) {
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
        this.subscriptions.dispose();
        super.onDestroyView();
        this.clearViewCache();
    }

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

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        HomeActivity activity = this.getHomeActivity();
        if (activity != null) {
            activity.hideTopBar();
        }

        this.getResources().getDimensionPixelSize(R.dimen._3sdp);

        RecyclerView relatedList = (RecyclerView) this.findCachedView(R_ids.rvRelated);
        Intrinsics.checkExpressionValueIsNotNull(relatedList, "rvRelated");
        relatedList.setLayoutManager(new LinearLayoutManager(this.getContext(), 1, false));
        RecyclerView relatedView = (RecyclerView) this.findCachedView(R_ids.rvRelated);
        Intrinsics.checkExpressionValueIsNotNull(relatedView, "rvRelated");
        relatedView.setAdapter(this.getRelatedAdapterInternal());
        ((ImageView) this.findCachedView(R_ids.btnFavorite)).requestFocus();
        ((ImageView) this.findCachedView(R_ids.btnBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                SeriesDetailFragment.this.onBackPressed();
            }
        });
        ((ImageView) this.findCachedView(R_ids.btnSeasons)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                BaseDialog dialog = SeriesDetailsPopup.Companion.newInstance(getSeriesDetail(SeriesDetailFragment.this), getEpisodesBySeason(SeriesDetailFragment.this), SeriesDetailFragment.this);
                FragmentManager childManager = SeriesDetailFragment.this.getChildFragmentManager();
                Intrinsics.checkExpressionValueIsNotNull(childManager, "childFragmentManager");
                dialog.show(childManager, null);
            }
        });

        ((ImageView) this.findCachedView(R_ids.btnFavorite)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Series series = getSeriesDetail(SeriesDetailFragment.this);

                if (series != null) {
                    ContentRepository.StreamManager.toggleFavorite(series);
                }

                refreshFavorite(SeriesDetailFragment.this);
            }
        });

        if (ArraysKt.contains(new String[]{"flavor_a", "flavor_b"}, "flavor_c")) {
            ((ImageView) this.findCachedView(R_ids.imgLogo)).setImageResource(R.drawable.ltq_connecting_world);
        } else {
            ((ImageView) this.findCachedView(R_ids.imgLogo)).setImageResource(R.drawable.splashlogo);
        }

        this.updateFavoriteButton();
        this.loadDetails();
    }

    @Override
    public void onWatchNow(@NotNull List<Episode> list, int selected) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        Context context = this.getContext();
        Intrinsics.checkNotNull(context);
        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        PlayerUtilsKt.openPlaylistInPlayer(list, context, this.getPreferences().getPlayerName(), this.getSettings(), this.getApi(), selected);
    }

    @Override
    public void onEpisodeCast(@NotNull Episode episode) {
        Intrinsics.checkParameterIsNotNull(episode, "episode");
        HomeActivity activity = this.getHomeActivity();
        if (activity != null) {
            com.mradzinski.caster.a caster = activity.getCaster();
            if (caster != null && caster.c()) {
                com.mradzinski.caster.a connectedCaster = activity.getCaster();
                if (connectedCaster != null) {
                    com.mradzinski.caster.c player = connectedCaster.b();
                    if (player != null) {
                        com.mradzinski.caster.f.b builder = new com.mradzinski.caster.f.b(episode.getStreamUrl(this.getSettings(), this.getApi()));
                        builder.b(1);
                        builder.a("videos/mp4");
                        builder.a(2);
                        MediaInfo info = episode.getDetails();
                        builder.b(info != null ? info.getName() : null);
                        player.a(builder.a());
                    }
                }
            } else {
                HomeActivity homeActivity = this.getHomeActivity();
                if (homeActivity != null) {
                    homeActivity.showCastDialog();
                }
            }
        }
    }

    @Override
    public void onOpenWith(@NotNull Episode episode, @Nullable ExternalPlayer app) {
        Intrinsics.checkParameterIsNotNull(episode, "episode");
        if (app != null) {
            Context context = this.getContext();
            if (context != null && PlayerUtilsKt.isAppInstalled(context, app.getPackageName())) {
                Context appContext = this.getContext();
                if (appContext != null) {
                    PlayerUtilsKt.openFileInApp(appContext, episode.getStreamUrl(this.getSettings(), this.getApi()), app.getPackageName());
                }
            } else {
                PlayerUtilsKt.promptInstall(this, app);
            }
        }
    }

    private final ChannelRepository getApi() {
        return (ChannelRepository) this.apiLazy.getValue();
    }

    private final UserInfo getSettings() {
        return (UserInfo) this.settingsLazy.getValue();
    }

    private final o.a.a.a.b getRelatedAdapterInternal() {
        return (o.a.a.a.b) this.relatedAdapterLazy.getValue();
    }

    private final AppPreferences getPreferences() {
        return (AppPreferences) this.preferencesLazy.getValue();
    }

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

    public static final class SeriesDetailFactory {
        private SeriesDetailFactory() {
        }

        @NotNull
        public final SeriesDetailFragment newInstance(int seriesId) {
            SeriesDetailFragment fragment = new SeriesDetailFragment();
            setSeriesId(fragment, seriesId);
            return fragment;
        }

        public SeriesDetailFactory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
