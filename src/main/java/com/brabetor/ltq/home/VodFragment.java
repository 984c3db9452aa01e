/*
 * Shows a vertical list of category rows for either movies or series, each row holding a
 * horizontal list of cards. loadContent subscribes to the categories of the chosen type and fills
 * the outer row adapter. It then subscribes to each category's items and pushes them into that
 * category's own adapter. Row and card adapters all diff by id and by name plus picture. Category
 * adapters live in a map keyed by category id and are shared with the row bind code, and all rows
 * share one view pool. Tapping a card opens the matching detail fragment with a shared title and
 * poster transition.
 */
package com.brabetor.ltq.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.ChangeTransform;
import androidx.transition.Fade;

import com.puretv.R;
import com.brabetor.ltq.settings2.ContentType;
import com.brabetor.ltq.settings2.SpacingDecoration;
import com.brabetor.ltq.ui.help.BaseFragment;
import com.brabetor.ltq.browse2.MovieDetailFragment;
import com.brabetor.ltq.browse2.SeriesDetailFragment;
import com.brabetor.ltq.view.FRecyclerView;

import androidx.transition.TransitionSet;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.realm.RealmObject;
import io.realm.RealmResults;

import app.content.data.model.Category;
import app.data.model.entity.ChannelRepository;
import app.data.local.model.MovieItem;
import app.data.db.model.Series;
import app.shared.core.model.UserInfo;
import app.stream.data.repo.ContentRepository;
import app.stream.data.repo.SortOrder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.diff.SlimDiffUtil;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.reactivestreams.Publisher;

public final class VodFragment extends BaseFragment {
   @NotNull
   public static final VodFragment.Factory factory = new VodFragment.Factory(null);
   /**
    * The account and repository are resolved on first use. They feed the stream URL used to show
    * each movie's progress.
    */
   private final Lazy accountLazy = LazyKt.lazy(SessionStoreProvider.INSTANCE);
   private final Lazy repositoryLazy = LazyKt.lazy(ChannelRepositoryProvider.INSTANCE);
   /**
    * Subscription started by the latest loadContent call. It is disposed before a reload and in
    * onDestroyView.
    */
   private Disposable disposable;
   /**
    * Chooses movies or series for both the screen title and the repository queries. It defaults to
    * MOVIE in the constructor.
    */
   private ContentType contentType;
   /**
    * Set to the stream id of the last tapped movie card.
    */
   private int selectedId;
   private HashMap viewCache;
   /**
    * One card adapter per category id. Entries are added by getCategoryAdapter and are not removed
    * anywhere in this class, so they outlive view recreation.
    */
   private final Map<Integer, SlimAdapter> adapters;
   /**
    * Shared by every horizontal row, so card views scrolled out of one row can be reused by
    * another.
    */
   private final RecyclerView.RecycledViewPool sharedViewPool;
   /**
    * Outer adapter with one item per category. It is built lazily on the first getRowAdapter call.
    */
   private final Lazy rowAdapterLazy;

   public VodFragment() {
      super();
      // Card spacing from the dimension resource; the lazy value is created but never kept.
      final class SpacingSupplier extends Lambda<Integer> implements Function0<Integer> {
         @Override
         public Integer invoke() {
            return computeSpacing();
         }

         public final int computeSpacing() {
            return VodFragment.this.getResources().getDimensionPixelSize(R.dimen._3sdp);
         }

         SpacingSupplier() {
            super(0);
         }
      }
      SpacingSupplier spacingSupplier = new SpacingSupplier();
      LazyKt.lazy(spacingSupplier);
      this.contentType = ContentType.MOVIE;
      this.adapters = new HashMap<>();
      this.sharedViewPool = new RecyclerView.RecycledViewPool();
      // Builds the outer adapter. Each category binds to a vod_row layout whose inner RecyclerView
      // is wired to that category's card adapter.
      final class RowAdapterSupplier extends Lambda<SlimAdapter> implements Function0<SlimAdapter> {
         @Override
         public final SlimAdapter invoke() {
            SlimAdapter adapter = SlimAdapter.create();
            // Diffing lets updateData on a re-emitted category list change only the rows that
            // differ.
            adapter.enableDiff(getDiffCallback());
            adapter.register(R.layout.vod_row, new SlimInjector<Category>() {
               @Override
               public final void onInject(Category category, IViewInjector<IViewInjector<?>> holder) {
                  holder.text(R.id.txtRowHeader, category.getTitle());
                  holder.with(R.id.rvVod, new IViewInjector.Action<RecyclerView>() {
                     @Override
                     public final void action(RecyclerView view) {
                        // Set on every bind because a recycled row may belong to a different
                        // category.
                        view.setRecycledViewPool(sharedViewPool);
                        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen._3sdp);
                        int itemDecorationCount = view.getItemDecorationCount();

                        // In the shown code only the next line adds a decoration, so a recycled
                        // row carries at most one. Removing it first keeps spacing from doubling
                        // on rebind.
                        for(int i = 0; i < itemDecorationCount; ++i) {
                           view.removeItemDecorationAt(i);
                        }
                        view.addItemDecoration(new SpacingDecoration(dimensionPixelSize, 0));
                        view.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
                        // Creates the category's adapter if loadContent has not yet done so.
                        SlimAdapter rowAdapter = getCategoryAdapter(category.getId());
                        // Swapping only when different avoids re-attaching the same adapter to a
                        // row that is rebound for its own category.
                        if (view.getAdapter() != rowAdapter) {
                           view.setAdapter(rowAdapter);
                        }
                     }
                  });
               }
            });
            return adapter;
         }

         RowAdapterSupplier() {
            super(0);
         }
      }

      this.rowAdapterLazy = LazyKt.lazy(new RowAdapterSupplier());
   }

   /**
    * Static bridges to private members for the nested listeners and binders; setContentType is how
    * Factory sets the type.
    */
   public static final SlimDiffUtil.Callback diffCallbackOf(VodFragment fragment) {
      return fragment.getDiffCallback();
   }

   /**
    * Diff callback of the row adapter and of every category adapter: two categories, movies or
    * series are the same item when their ids match, and show the same when their names and
    * pictures match too.
    */
   private SlimDiffUtil.Callback getDiffCallback() {
      return new SlimDiffUtil.Callback() {
         @Override
         public boolean areItemsTheSame(Object oldItem, Object newItem) {
            // The class check comes first, so a category and a movie that share an id are still
            // different items.
            return oldItem.getClass() == newItem.getClass() && idOf(oldItem) == idOf(newItem);
         }

         @Override
         public boolean areContentsTheSame(Object oldItem, Object newItem) {
            return areItemsTheSame(oldItem, newItem) && Objects.equals(looksOf(oldItem), looksOf(newItem));
         }
      };
   }

   /**
    * Anything that is neither a Category nor a MovieItem is cast to Series, so only those three
    * types may reach the diff callback.
    */
   private static int idOf(Object item) {
      if (item instanceof Category) {
         return ((Category) item).getId();
      }
      return item instanceof MovieItem ? ((MovieItem) item).getStreamId() : ((Series) item).getSeriesId();
   }

   /**
    * Builds a comparison key, such as the title for a category or "Name|iconUrl" for a movie. A
    * change to either part counts as changed content.
    */
   private static String looksOf(Object item) {
      if (item instanceof Category) {
         return ((Category) item).getTitle();
      }
      return item instanceof MovieItem
              ? ((MovieItem) item).getName() + "|" + ((MovieItem) item).getStreamIcon()
              : ((Series) item).getName() + "|" + ((Series) item).getCover();
   }

   /**
    * Replaces any running load with a new subscription to the category list of the current type.
    * Each emission of the list rebuilds the rows and starts one item stream per category. Each
    * item emission goes straight into that category's card adapter.
    */
   private final void loadContent() {
      Disposable previous = this.disposable;
      if (previous != null) {
         previous.dispose();
      }

      this.disposable = (this.contentType == ContentType.MOVIE ? ContentRepository.StreamManager.getMovieCategories(false, false, false) : ContentRepository.StreamManager.getSeriesCategories(false, false, false)).flatMap(new Function<RealmResults<Category>, Publisher<? extends RealmResults<? extends RealmObject>>>() {
         @Override
         public final Publisher<? extends RealmResults<? extends RealmObject>> apply(@NotNull RealmResults<Category> it) {
            // Creates every adapter before the rows are updated. This ensures that row binds and
            // the doOnNext lookup below find an adapter for each category.
            Iterator<Category> iterator = it.iterator();

            while(iterator.hasNext()) {
               Category category = iterator.next();
               VodFragment.this.getCategoryAdapter(category.getId());
            }

            VodFragment.this.getRowAdapter().updateData(it);
            return Flowable.fromIterable(it).flatMap(new Function<Category, Publisher<? extends RealmResults<? extends RealmObject>>>() {
               @Override
               public final Publisher<? extends RealmResults<? extends RealmObject>> apply(@NotNull Category cat) {
                  // Both queries sort newest first. Movies and series come from different
                  // repository calls keyed by the category id.
                  return (VodFragment.this.contentType == ContentType.MOVIE ? ContentRepository.StreamManager.getMovies(cat.getId(), false, SortOrder.NEW_ON_TOP) : ContentRepository.StreamManager.getSeries(cat.getId(), SortOrder.NEW_ON_TOP)).doOnNext(new Consumer<RealmResults<? extends RealmObject>>() {
                     @Override
                     public final void accept(RealmResults<? extends RealmObject> items) {
                        // Uses a plain lookup rather than getCategoryAdapter, because the adapter
                        // was created above for every category in this emission.
                        SlimAdapter categoryAdapter = VodFragment.this.adapters.get(cat.getId());
                        if (categoryAdapter != null) {
                           categoryAdapter.updateData(items);
                        }
                     }
                  });
               }
            });
         }
      }).subscribe();
   }

   @Override
   public void clearViewCache() {
      HashMap cache = this.viewCache;
      if (cache != null) {
         cache.clear();
      }
   }

   public static final Map adaptersOf(VodFragment fragment) {
      return fragment.adapters;
   }

   /**
    * Same id-to-view cache as in the account screen. It returns null when there is no view yet,
    * and a miss, including an earlier null, is looked up again.
    */
   public View findCachedViewById(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      View root;
      if ((View)this.viewCache.get(id) == null) {
         root = this.getView();
         if (root == null) {
            return null;
         }

         view = root.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   public static final RecyclerView.RecycledViewPool viewPoolOf(VodFragment fragment) {
      return fragment.sharedViewPool;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      Disposable current = this.disposable;
      if (current != null) {
         current.dispose();
      }

      this.clearViewCache();
   }

   public static final SlimAdapter rowAdapterOf(VodFragment fragment) {
      return fragment.getRowAdapter();
   }

   private final SlimAdapter getRowAdapter() {
      return (SlimAdapter)this.rowAdapterLazy.getValue();
   }

   public static final ChannelRepository repositoryOf(VodFragment fragment) {
      return fragment.getChannelRepository();
   }

   public static final ContentType contentTypeOf(VodFragment fragment) {
      return fragment.contentType;
   }

   public static final UserInfo accountModelOf(VodFragment fragment) {
      return fragment.getAccountModel();
   }

   public static final void setSelectedId(VodFragment fragment, int selectedId) {
      fragment.selectedId = selectedId;
   }

   public static final void setContentType(VodFragment fragment, ContentType contentType) {
      fragment.contentType = contentType;
   }

   public static final void startMovieTransition(VodFragment fragment, MovieItem data, View poster, View title) {
      fragment.transitionToMovie(data, poster, title);
   }

   public static final void startSeriesTransition(VodFragment fragment, Series data, View poster, View title) {
      fragment.transitionToSeries(data, poster, title);
   }

   /**
    * Opens the movie detail screen for this stream id. It uses bounds and transform changes for
    * the shared elements and fades for both fragments. The tapped card's title and poster views
    * are passed with the names "title" and "poster".
    */
   private final void transitionToMovie(MovieItem data, View poster, View title) {
      MovieDetailFragment fragment = MovieDetailFragment.Companion.newInstance(data.getStreamId());
      TransitionSet transitions = new TransitionSet();
      transitions.addTransition(new ChangeBounds());
      transitions.addTransition(new ChangeTransform());
      fragment.setSharedElementEnterTransition(transitions);
      fragment.setEnterTransition(new Fade());
      this.setExitTransition(new Fade());
      this.replaceFragment(fragment, new Pair[]{new Pair(title, "title"), new Pair(poster, "poster")});
   }

   /**
    * The series version of the movie transition, keyed by series id, with the same transitions and
    * shared-element names.
    */
   private final void transitionToSeries(Series data, View poster, View title) {
      SeriesDetailFragment fragment = SeriesDetailFragment.factory.newInstance(data.getSeriesId());
      TransitionSet transitions = new TransitionSet();
      transitions.addTransition(new ChangeBounds());
      transitions.addTransition(new ChangeTransform());
      fragment.setSharedElementEnterTransition(transitions);
      fragment.setEnterTransition(new Fade());
      this.setExitTransition(new Fade());
      this.replaceFragment(fragment, new Pair[]{new Pair(title, "title"), new Pair(poster, "poster")});
   }

   @Override
   @Nullable
   public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_main_vod, container, false);
   }

   @Override
   public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // contentType is read here, so it must be set through the factory before the view is
      // created.
      String title = this.contentType == ContentType.MOVIE ? "Movies on Demand" : "Series on Demand";
      TextView txtTitle = (TextView)this.findCachedViewById(R.id.txtTitle);
      txtTitle.setText(title);
      // The recycler view is looked up again for each step, and each step is skipped if the layout
      // has no view with this id.
      FRecyclerView recyclerView = (FRecyclerView)this.findCachedViewById(R.id.recyclerView);
      if (recyclerView != null) {
         recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
      }

      recyclerView = (FRecyclerView)this.findCachedViewById(R.id.recyclerView);
      if (recyclerView != null) {
         recyclerView.setAdapter(this.getRowAdapter());
      }

      // Each new view starts a fresh load, and loadContent disposes of any earlier subscription
      // first.
      this.loadContent();
   }

   private final ChannelRepository getChannelRepository() {
      return (ChannelRepository)this.repositoryLazy.getValue();
   }

   private final UserInfo getAccountModel() {
      return (UserInfo)this.accountLazy.getValue();
   }

   /**
    * Returns the card adapter for a category, creating and storing it on the first request. After
    * the put the lookup always finds the entry, so this never returns null despite the annotation.
    * Movie and series cards both inflate movie_card through separate injectors for each item type.
    */
   @Nullable
   public final SlimAdapter getCategoryAdapter(final int categoryId) {
      if (!this.adapters.containsKey(categoryId)) {
         SlimAdapter adapter = SlimAdapter.create();
         adapter.enableDiff(getDiffCallback());
         adapter.register(R.layout.movie_card, new SlimInjector<MovieItem>() {
            @Override
            public final void onInject(final MovieItem movie, IViewInjector<IViewInjector<?>> holder) {
               // The poster binder loads the image and names it. The title binder sets focus
               // handling and the title's transition name.
               holder.with(R.id.imgPoster, new MoviePosterBinder(movie));
               holder.with(R.id.movie_card, new MovieTitleBinder(movie));
               holder.clicked(R.id.movie_card, new View.OnClickListener() {
                  @Override
                  public final void onClick(View inner) {
                     // The id is recorded before the transition starts. The poster and title are
                     // found inside the tapped card so those exact views become the shared
                     // elements.
                     setSelectedId(VodFragment.this, movie.getStreamId());
                     final View poster = inner.findViewById(R.id.imgPoster);
                     final View titleView = inner.findViewById(R.id.txtTitle);
                     startMovieTransition(VodFragment.this, movie, poster, titleView);
                  }
               });
               holder.text(R.id.txtTitle, movie.getName());
               holder.with(R.id.pgbProgress, new IViewInjector.Action<ProgressBar>() {
                  @Override
                  public final void action(ProgressBar it) {
                     // Progress is looked up by the movie's stream URL, which is built from the
                     // account and the channel repository.
                     it.setProgress(ContentRepository.StreamManager.getProgress(movie.getStreamUrl(getAccountModel(), getChannelRepository())));
                  }
               });
               holder.with(R.id.movie_card, CardFocusListener.INSTANCE);
               holder.visible(R.id.txtTitle);
            }
         });
         adapter.register(R.layout.movie_card, new SlimInjector<Series>() {
            @Override
            public final void onInject(final Series series, IViewInjector<IViewInjector<?>> holder) {
               holder.with(R.id.imgPoster, new SeriesPosterBinder(series));
               holder.with(R.id.movie_card, new SeriesTitleBinder(series));
               holder.clicked(R.id.movie_card, new View.OnClickListener() {
                  @Override
                  public final void onClick(View inner) {
                     final View poster = inner.findViewById(R.id.imgPoster);
                     final View titleView = inner.findViewById(R.id.txtTitle);
                     startSeriesTransition(VodFragment.this, series, poster, titleView);
                  }
               });
               holder.text(R.id.txtTitle, series.getName());
               // Series cards use one shared progress binder instead of computing progress for
               // each item here.
               holder.with(R.id.pgbProgress, SeriesProgressBinder.INSTANCE);
               holder.visible(R.id.txtTitle);
            }
         });
         this.adapters.put(categoryId, adapter);
      }

      return this.adapters.get(categoryId);
   }

   /**
    * create sets the content type right after construction, before the fragment is shown.
    */
   public static final class Factory {
      private Factory() {
      }

      @NotNull
      public final VodFragment create(@NotNull ContentType type) {
         VodFragment fragment = new VodFragment();
         VodFragment.setContentType(fragment, type);
         return fragment;
      }

      /**
       * Lets the static factory field build the single instance with a null marker.
       */
      public Factory(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
