/*
 * Builds a home screen from four feeds: a banner pager filled by a multipart POST, and three
 * horizontal rows whose adapters are refreshed each time a repository stream emits. onViewCreated
 * first attaches layout managers and adapters to the views. It then starts the row feeds, the
 * banner request and a 30-second timer that advances the pager. Tapping a banner opens a detail
 * dialog whose action routes the entry by its type to the player, a movie or series detail screen,
 * or an external viewer. Tapping a row card opens a detail screen with shared-element transitions,
 * or starts the live player for a favorite.
 */
package com.brabetor.ltq.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.transition.ChangeBounds;
import androidx.transition.ChangeTransform;
import androidx.transition.Fade;
import androidx.transition.TransitionSet;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.puretv.R;
import com.brabetor.ltq.activity.BaseActivity;
import com.brabetor.ltq.activity.LivePlayerActivity;
import com.brabetor.ltq.settings2.AppConfig;
import com.brabetor.ltq.settings2.AppPreferences;
import com.brabetor.ltq.settings2.PlayerUtilsKt;
import com.brabetor.ltq.settings2.SpacingDecoration;
import com.brabetor.ltq.browse.TwoColumnFragment;
import com.brabetor.ltq.browse2.MovieDetailFragment;
import com.brabetor.ltq.browse2.SeriesDetailFragment;
import com.brabetor.ltq.dialogs.BaseDialog;
import com.brabetor.ltq.dialogs.NotificationDetailFragment;
import com.brabetor.ltq.ui.help.BaseFragment;
import com.brabetor.ltq.view.CenterLinearLayoutManager;
import com.brabetor.ltq.view.FRecyclerView;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmResults;

import app.data.model.entity.ChannelRepository;
import lib.iptv.core.model.ContentItem;
import app.data.local.model.MovieItem;
import app.data.db.model.Series;
import app.shared.core.model.UserInfo;
import app.stream.data.repo.ContentRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Home screen with a rotating banner pager and three horizontal rows: movies, favorites and
 * series. Each data feed sits in its own field, so a restart or onDestroyView can call dispose() on the
 * previous one first.
 */
public final class HomeFragment extends BaseFragment {
   /**
    * The session store and channel repository come from the provider objects named here, on first
    * read; they are only needed when a stream URL is built or the player is opened.
    */
   private final Lazy sessionStore$delegate = LazyKt.lazy(SessionStoreProvider.INSTANCE);
   private final Lazy channelRepository$delegate = LazyKt.lazy(ChannelRepositoryProvider.INSTANCE);
   /**
    * Built on first read, which happens in onViewCreated; its provider calls requireContext, so a
    * first read while the fragment is detached throws IllegalStateException.
    */
   private final Lazy bannerAdapter$delegate = LazyKt.lazy(new BannerAdapterProvider());
   private final Lazy preferences$delegate = LazyKt.lazy(new PreferencesProvider());
   private final Lazy moviesAdapter$delegate = LazyKt.lazy(new MoviesAdapterProvider());
   private final Lazy favoritesAdapter$delegate = LazyKt.lazy(new FavoritesAdapterProvider());
   private final Lazy seriesAdapter$delegate = LazyKt.lazy(new SeriesAdapterProvider());
   /**
    * Handles of the running streams; each stays null until its start method runs, and every start
    * method disposes the old handle before storing the new one.
    */
   private Disposable movieSubscription;
   private Disposable seriesSubscription;
   private Disposable favoritesSubscription;
   private Disposable bannerSubscription;
   /**
    * Timer handle set by startSlideshow; disposed before each restart and in onDestroyView.
    */
   private Disposable slideshowTimer;
   /**
    * Maps view ids to views found under getView(); created on first lookup by
    * _$_findCachedViewById and emptied at the end of onDestroyView.
    */
   private HashMap _$_findViewCache;

   private final BannerAdapter getBannerAdapter() {
      return (BannerAdapter) this.bannerAdapter$delegate.getValue();
   }

   private final AppPreferences getPreferences() {
      return (AppPreferences) this.preferences$delegate.getValue();
   }

   private final SlimAdapter getMoviesAdapter() {
      return (SlimAdapter) this.moviesAdapter$delegate.getValue();
   }

   private final SlimAdapter getFavoritesAdapter() {
      return (SlimAdapter) this.favoritesAdapter$delegate.getValue();
   }

   private final SlimAdapter getSeriesAdapter() {
      return (SlimAdapter) this.seriesAdapter$delegate.getValue();
   }

   /**
    * Typed as UserInfo; it is passed, together with the channel repository, when building stream
    * URLs and opening the player.
    */
   private final UserInfo getSessionStore() {
      return (UserInfo) this.sessionStore$delegate.getValue();
   }

   private final ChannelRepository getChannelRepository() {
      return (ChannelRepository) this.channelRepository$delegate.getValue();
   }

   // Moves the banner pager forward every 30 seconds, wrapping back to the first page.
   private final void startSlideshow() {
      // Any earlier timer gets dispose() called before the field is overwritten, so repeated calls never
      // drop a timer without that call.
      Disposable timer = this.slideshowTimer;
      if(timer != null) {
         timer.dispose();
      }

      // interval(30, 30, SECONDS) waits 30 s before the first tick and then ticks every 30 s on
      // the io scheduler; observeOn moves each tick to the main thread, where the ViewPager may be
      // touched. Errors go to ErrorConsumer.
      this.slideshowTimer = Observable.interval(30L, 30L, TimeUnit.SECONDS, Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
         @Override
         public final void accept(Long tick) {
            ViewPager viewPager = (ViewPager)HomeFragment.this._$_findCachedViewById(R.id.viewPager);
            int currentItem = viewPager.getCurrentItem();
            int nextItem = 0;
            // Worked example: with 3 banners on page 2, 2 + 1 <= 2 fails, so nextItem stays 0 and
            // the pager wraps to the first page; with no banners size() - 1 is -1, so the target
            // is always page 0.
            if(currentItem + 1 <= HomeFragment.this.getBannerAdapter().getItems().size() - 1) {
               nextItem = currentItem + 1;
            }

            ((ViewPager)HomeFragment.this._$_findCachedViewById(R.id.viewPager)).setCurrentItem(nextItem, true);
         }
      }, ErrorConsumer.INSTANCE);
   }

   // Posts the package name and the activity's signature and fills the banner pager with the returned list.
   private final void loadBanners() {
      // Repeated loads, from onViewCreated and from each new argument bundle, first call dispose() on
      // the previous request's subscription.
      Disposable subscription = this.bannerSubscription;
      if(subscription != null) {
         subscription.dispose();
      }

      // fromCallable runs the blocking OkHttp call on the io scheduler; the result is delivered on
      // the main thread, and any exception thrown inside the callable fails the Single and goes to
      // ErrorConsumer.
      this.bannerSubscription = Single.fromCallable(new Callable<List<ContentItem>>() {
         @Override
         public final List<ContentItem> call() throws Exception {
            OkHttpClient client = new OkHttpClient();
            MultipartBody.Builder form = new MultipartBody.Builder();
            MediaType mediaType = MediaType.parse("multipart/form-data");
            Intrinsics.checkNotNull(mediaType);
            form.setType(mediaType);
            Context context = HomeFragment.this.getContext();
            String packageName;
            if(context != null) {
               packageName = context.getPackageName();
            } else {
               packageName = null;
            }

            // When the fragment is detached getContext() returns null and this check throws, so
            // the Single fails and the banners stay as they were.
            Intrinsics.checkNotNull(packageName);
            form.addFormDataPart("app_id", packageName);
            BaseActivity activity = HomeFragment.this.getHomeActivity();
            String signature;
            // With no activity, or when the activity returns no signature, the sign part is still
            // sent, blank.
            if(activity == null || (signature = activity.getSignature()) == null) {
               signature = "";
            }

            form.addFormDataPart("sign", signature);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(AppConfig.Companion.getNotificationsUrl());
            requestBuilder.post(form.build());
            Response response = client.newCall(requestBuilder.build()).execute();
            // Only a response that passes isSuccessful() is parsed. Any other response yields an empty list,
            // which leaves the pager with no pages.
            if(response.isSuccessful()) {
               ResponseBody responseBody = response.body();
               String json = responseBody != null ? responseBody.string() : null;
               // The body is read as a string and Gson parses it into a list of ContentItem using
               // the Type from BannerListType.
               return (List) new Gson().fromJson(json, new BannerListType().getType());
            }

            response.close();
            return new ArrayList<>();
         }
      }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ContentItem>>() {
         @Override
         public final void accept(List<ContentItem> items) {
            // clearItems empties the list the adapter holds now, the one passed by the previous
            // setList, before setList swaps in the new list; each step calls notifyDataSetChanged.
            HomeFragment.this.getBannerAdapter().clearItems();
            HomeFragment.this.getBannerAdapter().setList(items);
         }
      }, ErrorConsumer.INSTANCE);
   }

   /**
    * Each call first calls dispose() on the current favorites feed, and every emitted result goes to the
    * favorites adapter.
    */
   private final void observeFavorites() {
      Disposable subscription = this.favoritesSubscription;
      if(subscription != null) {
         subscription.dispose();
      }

      // The channel stream is queried with the arguments as written; each emitted RealmResults
      // replaces the favorites row data through updateData.
      this.favoritesSubscription = ContentRepository.StreamManager.getChannels(-2L, false, null).subscribe(new Consumer<RealmResults<MovieItem>>() {
         @Override
         public final void accept(RealmResults<MovieItem> favorites) {
            HomeFragment.this.getFavoritesAdapter().updateData(favorites);
         }
      }, ErrorConsumer.INSTANCE);
   }

   /**
    * Same dispose-then-subscribe steps as observeFavorites, feeding the movie row from
    * getMovies().
    */
   private final void observeMovies() {
      Disposable subscription = this.movieSubscription;
      if(subscription != null) {
         subscription.dispose();
      }

      this.movieSubscription = ContentRepository.StreamManager.getMovies().subscribe(new Consumer<RealmResults<MovieItem>>() {
         @Override
         public final void accept(RealmResults<MovieItem> movies) {
            HomeFragment.this.getMoviesAdapter().updateData(movies);
         }
      }, ErrorConsumer.INSTANCE);
   }

   /**
    * Same dispose-then-subscribe steps, feeding the series row from getSeriesList().
    */
   private final void observeSeries() {
      Disposable subscription = seriesSubscription;
      if(subscription != null) {
         subscription.dispose();
      }

      seriesSubscription = ContentRepository.StreamManager.getSeriesList().subscribe(new Consumer<RealmResults<Series>>() {
         @Override
         public final void accept(RealmResults<Series> series) {
            HomeFragment.this.getSeriesAdapter().updateData(series);
         }
      }, ErrorConsumer.INSTANCE);
   }

   @Override
   public void onDestroyView() {
      // The row feeds and the slideshow timer get dispose() before super.onDestroyView(). The timer tick
      // reads the pager through the view cache, which needs the view.
      Disposable subscription = this.movieSubscription;
      if(subscription != null) {
         subscription.dispose();
      }

      subscription = seriesSubscription;
      if(subscription != null) {
         subscription.dispose();
      }

      subscription = this.favoritesSubscription;
      if(subscription != null) {
         subscription.dispose();
      }

      subscription = this.slideshowTimer;
      if(subscription != null) {
         subscription.dispose();
      }

      super.onDestroyView();
      // Emptying the cache after super.onDestroyView keeps a later view from getting views of the
      // destroyed hierarchy out of the map.
      this._$_clearFindViewByIdCache();
   }

   /**
    * Every new argument bundle reloads the banner list; the row feeds and the timer keep running
    * untouched.
    */
   @Override
   public void receiveArgs(@NotNull Bundle args) {
      super.receiveArgs(args);
      this.loadBanners();
   }

   /**
    * Chooses a destination from entry.getType(): Channel plays a stream, Movie and Series open a
    * detail screen only when the id is found locally, and any other type opens the link with
    * ACTION_VIEW. For the first three types the link holds a numeric id.
    */
   private final void routeEntry(ContentItem entry) {
      int id = -1;
      // Integer.parseInt throws NumberFormatException on a non-numeric link, and none of the three
      // id branches catch it inside this method.
      if(ArraysKt.contains(new String[]{"Channel"}, entry.getType())) {
         String link = entry.getLink();
         int streamId;
         if(link != null) {
            streamId = Integer.parseInt(link);
         } else {
            // Example: a Channel entry with link "42" looks up stream 42; with a null link
            // findStream is called with -1.
            streamId = id;
         }

         MovieItem stream = ContentRepository.StreamManager.findStream(streamId);
         if(stream != null) {
            Context context = this.requireContext();
            // The player is picked by the player name stored in AppPreferences, which is first
            // read here.
            PlayerUtilsKt.openStreamInPlayer(stream, context, this.getPreferences().getPlayerName(), this.getSessionStore(), this.getChannelRepository());
         } else {
            Context context = this.requireContext();
            PlayerUtilsKt.createToast(context, "INFO", "Stream not available", R.drawable.ic_info).show();
         }
      } else if(Intrinsics.areEqual(entry.getType(), "Movie")) {
         String link = entry.getLink();
         if(link != null) {
            id = Integer.parseInt(link);
         }

         // A Movie id is checked with findStream, the same lookup used for channels, before the
         // detail screen is opened by id.
         if(ContentRepository.StreamManager.findStream(id) != null) {
            this.replaceFragment(MovieDetailFragment.Companion.newInstance(id), new Pair[0]);
         } else {
            Context context = this.requireContext();
            PlayerUtilsKt.createToast(context, "INFO", "Movie not available", R.drawable.ic_info).show();
         }
      } else if(Intrinsics.areEqual(entry.getType(), "Series")) {
         String link = entry.getLink();
         if(link != null) {
            id = Integer.parseInt(link);
         }

         // Series ids are checked with getSeries rather than findStream.
         if(ContentRepository.StreamManager.getSeries(id) != null) {
            this.replaceFragment(SeriesDetailFragment.factory.newInstance(id), new Pair[0]);
         } else {
            Context context = this.requireContext();
            PlayerUtilsKt.createToast(context, "INFO", "Series not available", R.drawable.ic_info).show();
         }
      } else {
         Intent intent = new Intent(Intent.ACTION_VIEW);

         try {
            // A missing link makes Uri.parse throw, which lands in the same catch.
            intent.setData(Uri.parse(entry.getLink()));
            // startActivity throws ActivityNotFoundException when no app can open the URI; the
            // Throwable catch covers that too and only prints the stack trace.
            this.startActivity(intent);
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * A null entry, as getOrNull gives for an empty pager, shows nothing. The dialog callback
    * ignores the item it receives and routes the entry captured here.
    */
   private final void showDetail(final ContentItem entry) {
      if(entry != null) {
         BaseDialog dialog = NotificationDetailFragment.Companion.create(entry, new Function1<ContentItem, Unit>() {
            @Override
            public Unit invoke(@Nullable ContentItem item) {
               HomeFragment.this.routeEntry(entry);
               return Unit.INSTANCE;
            }
         });
         FragmentManager fragManager = this.getChildFragmentManager();
         // Shown through the child fragment manager with no tag, so it is tied to this fragment's
         // lifecycle.
         dialog.show(fragManager, null);
      }

   }

   /**
    * Builds the movie detail screen with a ChangeBounds plus ChangeTransform shared-element enter
    * transition, fades this screen out and the detail in, and hands the card's title and poster
    * views to replaceFragment paired with the names title and poster.
    */
   private final void openMovieDetails(MovieItem movie, View poster, View title) {
      MovieDetailFragment detail = MovieDetailFragment.Companion.newInstance(movie.getStreamId());
      TransitionSet sharedTransition = new TransitionSet();
      sharedTransition.addTransition(new ChangeBounds());
      sharedTransition.addTransition(new ChangeTransform());
      detail.setSharedElementEnterTransition(sharedTransition);
      detail.setEnterTransition(new Fade());
      this.setExitTransition(new Fade());
      this.replaceFragment(detail, new Pair[]{new Pair(title, "title"), new Pair(poster, "poster")});
   }

   /**
    * Same transition setup as openMovieDetails, but the detail screen is keyed by getSeriesId().
    */
   private final void openSeriesDetails(Series series, View poster, View title) {
      SeriesDetailFragment detail = SeriesDetailFragment.factory.newInstance(series.getSeriesId());
      TransitionSet sharedTransition = new TransitionSet();
      sharedTransition.addTransition(new ChangeBounds());
      sharedTransition.addTransition(new ChangeTransform());
      detail.setSharedElementEnterTransition(sharedTransition);
      detail.setEnterTransition(new Fade());
      this.setExitTransition(new Fade());
      this.replaceFragment(detail, new Pair[]{new Pair(title, "title"), new Pair(poster, "poster")});
   }

   @Override
   @Nullable
   public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      // attachToRoot is false because the fragment framework adds the returned view to the
      // container itself.
      return inflater.inflate(R.layout.fragment_home, container, false);
   }

   @Override
   public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // twoColumnFragment() may return null, in which case no background is set.
      TwoColumnFragment container = this.twoColumnFragment();
      if(container != null) {
         container.setContentBackground(R.drawable.netflix);
      }

      FRecyclerView recyclerView = (FRecyclerView)this._$_findCachedViewById(R.id.rvMovies);
      recyclerView.setLayoutManager(new CenterLinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
      // One spacing value, in pixels from the _3sdp dimension, is applied to all three rows as
      // their item decoration.
      int movieSpacing = this.getResources().getDimensionPixelSize(R.dimen._3sdp);
      ((FRecyclerView)this._$_findCachedViewById(R.id.rvMovies)).addItemDecoration(new SpacingDecoration(movieSpacing, 0));
      recyclerView = (FRecyclerView)this._$_findCachedViewById(R.id.rvMovies);
      recyclerView.setAdapter(this.getMoviesAdapter());
      recyclerView = (FRecyclerView)this._$_findCachedViewById(R.id.rvFavorites);
      recyclerView.setLayoutManager(new CenterLinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
      ((FRecyclerView)this._$_findCachedViewById(R.id.rvFavorites)).addItemDecoration(new SpacingDecoration(movieSpacing, 0));
      recyclerView = (FRecyclerView)this._$_findCachedViewById(R.id.rvFavorites);
      recyclerView.setAdapter(this.getFavoritesAdapter());
      recyclerView = (FRecyclerView)this._$_findCachedViewById(R.id.rvSeries);
      recyclerView.setLayoutManager(new CenterLinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
      ((FRecyclerView)this._$_findCachedViewById(R.id.rvSeries)).addItemDecoration(new SpacingDecoration(movieSpacing, 0));
      recyclerView = (FRecyclerView)this._$_findCachedViewById(R.id.rvSeries);
      recyclerView.setAdapter(this.getSeriesAdapter());
      ViewPager viewPager = (ViewPager)this._$_findCachedViewById(R.id.viewPager);
      viewPager.setAdapter(this.getBannerAdapter());
      ((ViewPager)this._$_findCachedViewById(R.id.viewPager)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View v) {
            List<ContentItem> items = HomeFragment.this.getBannerAdapter().getItems();
            ViewPager viewPager = (ViewPager)HomeFragment.this._$_findCachedViewById(R.id.viewPager);
            ContentItem item = CollectionsKt.getOrNull(items, viewPager.getCurrentItem());
            HomeFragment.this.showDetail(item);
         }
      });
      // Adapters are attached before the feeds start, so the first emission lands on recycler
      // views that are already bound; the banner load and the timer start last.
      this.observeMovies();
      this.observeSeries();
      this.observeFavorites();
      this.loadBanners();
      this.startSlideshow();
   }

   public void _$_clearFindViewByIdCache() {
      if(this._$_findViewCache != null) {
         this._$_findViewCache.clear();
      }

   }

   /**
    * Returns the view for id from the cache, or looks it up under getView() and stores it. With no
    * view it returns null and stores nothing; a null lookup result is stored, but since get then
    * returns null the lookup runs again on the next call.
    */
   public View _$_findCachedViewById(int id) {
      if(this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      View cached = (View)this._$_findViewCache.get(Integer.valueOf(id));
      View result;
      if(cached == null) {
         View root = this.getView();
         if(root == null) {
            result = null;
            return result;
         }

         result = root.findViewById(id);
         this._$_findViewCache.put(Integer.valueOf(id), result);
      } else {
         result = cached;
      }

      return result;
   }

   /**
    * Provider for the lazy banner adapter; requireContext throws if the fragment is not attached
    * when the adapter is first read.
    */
   private final class BannerAdapterProvider extends Lambda<BannerAdapter> implements Function0<BannerAdapter> {
      BannerAdapterProvider() {
         super(0);
      }

      @Override
      @NotNull
      public final BannerAdapter invoke() {
         HomeFragment fragment = HomeFragment.this;
         Context context = fragment.requireContext();
         return fragment.new BannerAdapter(context);
      }
   }

   /**
    * Passes getContext() to AppPreferences when preferences are first read, which happens in
    * routeEntry for a Channel entry.
    */
   private final class PreferencesProvider extends Lambda<AppPreferences> implements Function0<AppPreferences> {
      PreferencesProvider() {
         super(0);
      }

      @Override
      @NotNull
      public final AppPreferences invoke() {
         return new AppPreferences(HomeFragment.this.getContext());
      }
   }

   /**
    * Binds each MovieItem to a movie_card: poster and title binders set transition names from the
    * stream id, a tap opens movie details with the card's poster and title views, and the progress
    * bar shows stored progress for the stream.
    */
   private final class MoviesAdapterProvider extends Lambda<SlimAdapter> implements Function0<SlimAdapter> {
      MoviesAdapterProvider() {
         super(0);
      }

      @Override
      public final SlimAdapter invoke() {
         SlimAdapter adapter = SlimAdapter.create();
         adapter.register(R.layout.movie_card, new SlimInjector<MovieItem>() {
            @Override
            public final void onInject(final MovieItem movie, IViewInjector<IViewInjector<?>> injector) {
               injector.with(R.id.imgPoster, new PosterBinder(movie));
               injector.with(R.id.movie_card, new TitleBinder(movie));
               injector.clicked(R.id.movie_card, new View.OnClickListener() {
                  @Override
                  public final void onClick(View view) {
                     View poster = view.findViewById(R.id.imgPoster);
                     View title = view.findViewById(R.id.txtTitle);
                     HomeFragment.this.openMovieDetails(movie, poster, title);
                  }
               });
               injector.text(R.id.txtTitle, movie.getName());
               injector.with(R.id.pgbProgress, new IViewInjector.Action<ProgressBar>() {
                  @Override
                  public final void action(ProgressBar bar) {
                     // Progress is looked up by the stream URL built from the session store and
                     // channel repository, and is computed again on every bind.
                     bar.setProgress(ContentRepository.StreamManager.getProgress(movie.getStreamUrl(HomeFragment.this.getSessionStore(), HomeFragment.this.getChannelRepository())));
                  }
               });
               injector.visible(R.id.txtTitle);
            }
         });
         return adapter;
      }
   }

   /**
    * Favorites bind to favorite_item; a tap starts LivePlayerActivity with the stream id under the
    * extra key stream instead of opening a detail screen.
    */
   private final class FavoritesAdapterProvider extends Lambda<SlimAdapter> implements Function0<SlimAdapter> {
      FavoritesAdapterProvider() {
         super(0);
      }

      @Override
      public final SlimAdapter invoke() {
         SlimAdapter adapter = SlimAdapter.create();
         adapter.register(R.layout.favorite_item, new SlimInjector<MovieItem>() {
            @Override
            public final void onInject(final MovieItem stream, IViewInjector<IViewInjector<?>> injector) {
               injector.with(R.id.imgLogo, new FavoriteLogoBinder(stream));
               injector.with(R.id.favorite_item, CardFocusListener.INSTANCE);
               injector.clicked(R.id.favorite_item, new View.OnClickListener() {
                  @Override
                  public final void onClick(View view) {
                     Intent intent = new Intent(HomeFragment.this.getContext(), LivePlayerActivity.class);
                     intent.putExtra("stream", stream.getStreamId());
                     HomeFragment.this.startActivity(intent);
                  }
               });
            }
         });
         return adapter;
      }
   }

   /**
    * Series reuse the movie_card layout and its view ids, with their own poster and title binders;
    * SeriesProgressBinder is a shared instance that gets no per-item data.
    */
   private final class SeriesAdapterProvider extends Lambda<SlimAdapter> implements Function0<SlimAdapter> {
      SeriesAdapterProvider() {
         super(0);
      }

      @Override
      public final SlimAdapter invoke() {
         SlimAdapter adapter = SlimAdapter.create();
         adapter.register(R.layout.movie_card, new SlimInjector<Series>() {
            @Override
            public final void onInject(final Series series, IViewInjector<IViewInjector<?>> injector) {
               injector.with(R.id.imgPoster, new SeriesPosterBinder(series));
               injector.with(R.id.movie_card, new SeriesTitleBinder(series));
               injector.clicked(R.id.movie_card, new View.OnClickListener() {
                  @Override
                  public final void onClick(View view) {
                     View poster = view.findViewById(R.id.imgPoster);
                     View title = view.findViewById(R.id.txtTitle);
                     HomeFragment.this.openSeriesDetails(series, poster, title);
                  }
               });
               injector.text(R.id.txtTitle, series.getName());
               injector.with(R.id.pgbProgress, SeriesProgressBinder.INSTANCE);
               injector.visible(R.id.txtTitle);
            }
         });
         return adapter;
      }
   }

   /**
    * Pager adapter whose page objects are the inflated page views themselves, which is why
    * isViewFromObject compares view and object for equality and destroyItem removes the object as
    * a View.
    */
   public final class BannerAdapter extends PagerAdapter {
      @NotNull
      private List<ContentItem> items;
      @NotNull
      private final Context context;

      @NotNull
      public final List<ContentItem> getItems() {
         return this.items;
      }

      @Override
      public int getCount() {
         return this.items.size();
      }

      @Override
      public boolean isViewFromObject(@NotNull View view, @NotNull Object obj) {
         return Intrinsics.areEqual(view, obj);
      }

      @Override
      public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
         container.removeView((View)object);
      }

      @Override
      @NotNull
      public Object instantiateItem(@NotNull ViewGroup container, final int position) {
         View notificationLayout = LayoutInflater.from(this.context).inflate(R.layout.notification_item, container, false);
         // The image URL is the configured base URL followed directly by the item's image path.
         String imageUrl = AppConfig.Companion.getImageBaseUrl() + this.items.get(position).getImage();

         ImageView backdrop = (ImageView)notificationLayout.findViewById(R.id.imgBackdrop);
         TextView description = (TextView)notificationLayout.findViewById(R.id.txtDescription);
         // The message is parsed as HTML before it is shown, so markup in it is rendered rather
         // than displayed as text.
         description.setText(Html.fromHtml(this.items.get(position).getMessage()));

         TextView title = (TextView)notificationLayout.findViewById(R.id.txtTitle);
         title.setText(this.items.get(position).getTitle());
         notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
               // The tap reads the list at this position when it happens, not the item bound at
               // inflation, so it follows any later setList.
               HomeFragment.this.showDetail(getItems().get(position));
            }
         });
         // Glide loads the backdrop asynchronously into the page's ImageView.
         Glide.with(this.context).load(imageUrl).into(backdrop);
         container.addView(notificationLayout);
         return notificationLayout;
      }

      /**
       * Keeps the given list itself as the backing list, so a later clearItems empties that same
       * list object.
       */
      public final void setList(@NotNull List<ContentItem> data) {
         this.items = data;
         this.notifyDataSetChanged();
      }

      public final void clearItems() {
         this.items.clear();
         this.notifyDataSetChanged();
      }

      /**
       * Starts with an empty list, so getCount returns 0 and the pager shows no pages until the
       * first setList.
       */
      public BannerAdapter(@NotNull Context context) {
         super();
         this.context = context;
         this.items = new ArrayList<>();
      }
   }
}
