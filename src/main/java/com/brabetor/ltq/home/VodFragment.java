package com.brabetor.ltq.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.puretv.R;
import com.brabetor.ltq.ViewIds;
import com.brabetor.ltq.settings2.ContentType;
import com.brabetor.ltq.settings2.SpacingDecoration;
import com.brabetor.ltq.ui.base.BaseFragment;
import com.brabetor.ltq.browse2.MovieDetailFragment;
import com.brabetor.ltq.browse2.SeriesDetailFragment;
import com.brabetor.ltq.view.FRecyclerView;

import i.s.z;

import io.realm.f0;
import io.realm.i0;

import app.tv.core.model.Category;
import app.tv.core.model.ChannelRepository;
import app.tv.core.model.MovieItem;
import app.tv.core.model.Series;
import app.tv.core.model.UserInfo;
import app.tv.core.repository.ContentRepository;
import app.tv.core.repository.SortOrder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.reactivestreams.Publisher;

/**
 * Screen of rows, one per category, each holding a horizontal list of movie or series cards. The
 * type starts as MOVIE and is changed only through Factory, before the view is created.
 */
public final class VodFragment extends BaseFragment {
   @NotNull
   public static final VodFragment.Factory factory = new VodFragment.Factory(null);
   private final n.d accountLazy = n.e.a(AccountModelProvider.INSTANCE);
   private final n.d repositoryLazy = n.e.a(SeriesRepositoryProvider.INSTANCE);
   private k.a.u.b disposable;
   private ContentType contentType;
   private int selectedId;
   private HashMap viewCache;
   /**
    * One card adapter per category id, built on first request and never removed, so a later load
    * refills the same adapters.
    */
   private final Map<Integer, o.a.a.a.b> adapters;
   /**
    * Every row gets this one pool, so card views scrolled out of one row can be reused by another.
    */
   private final RecyclerView.u sharedViewPool;
   private final n.d rowAdapterLazy;

   public VodFragment() {
      super();
      // Card spacing from the dimension resource; the lazy value is created but never kept.
      final class SpacingSupplier extends n.w.d.j_2 implements n.w.c.a<Integer> {
         @Override
         public Integer a() {
            return computeSpacing();
         }

         public final int computeSpacing() {
            return VodFragment.this.A().getDimensionPixelSize(R.dimen._3sdp);
         }

         SpacingSupplier() {
            super(0);
         }
      }
      SpacingSupplier spacingSupplier = new SpacingSupplier();
      n.e.a(spacingSupplier);
      this.contentType = ContentType.MOVIE;
      this.adapters = new HashMap<>();
      this.sharedViewPool = new RecyclerView.u();
      final class RowAdapterSupplier extends n.w.d.j_2 implements n.w.c.a<o.a.a.a.b> {
         @Override
         public final o.a.a.a.b a() {
            o.a.a.a.b adapter = o.a.a.a.b.f();
            adapter.a(getPresenter());
            adapter.a(R.layout.vod_row, new o.a.a.a.c<Category>() {
               @Override
               public final void a(Category category, o.a.a.a.g.b<o.a.a.a.g.b<?>> holder) {
                  holder.a(R.id.txtRowHeader, category.getCategoryName());
                  holder.a(R.id.rvVod, new o.a.a.a.g.b.a<RecyclerView>() {
                     @Override
                     public final void a(RecyclerView view) {
                        view.setRecycledViewPool(sharedViewPool);
                        int dimensionPixelSize = A().getDimensionPixelSize(R.dimen._3sdp);
                        int itemDecorationCount = view.getItemDecorationCount();

                        for(int i = 0; i < itemDecorationCount; ++i) {
                           view.h(i);
                        }
                        view.a(new SpacingDecoration(dimensionPixelSize, 0, 2, null));
                        // Orientation 0 is horizontal, with no reversed layout.
                        view.setLayoutManager(new LinearLayoutManager(view.getContext(), 0, false));
                        o.a.a.a.b rowAdapter = getCategoryAdapter(category.getId());
                        if (view.getAdapter() == null) {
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

      this.rowAdapterLazy = n.e.a(new RowAdapterSupplier());
   }

   /**
    * Static bridges to private members for the nested listeners and binders; setSelected is how
    * Factory sets the type.
    */
   public static final o.a.a.a.e.a.a_2 presenterOf(VodFragment $this) {
      return $this.getPresenter();
   }

   /**
    * Loads the categories for the current type, then for each category loads its items and passes
    * them to that category's adapter.
    */
   private final void loadContent() {
      k.a.u.b previous = this.disposable;
      if (previous != null) {
         previous.b();
      }

      this.disposable = (this.contentType == ContentType.MOVIE ? ContentRepository.getMovieCategories$default(ContentRepository.INSTANCE, false, false, false, false, 8, null) : ContentRepository.INSTANCE.getSeriesCategories(false, false, false)).a(new k.a.w.d<i0<Category>, Publisher<? extends i0<? extends f0>>>() {
         @Override
         public final Publisher<? extends i0<? extends f0>> apply(@NotNull i0<Category> it) {
            // Every category gets an adapter before the row adapter receives the list, so the item
            // callback below can find one by id.
            Iterator<Category> iterator = it.iterator();

            while(iterator.hasNext()) {
               Category category = iterator.next();
               VodFragment.this.getCategoryAdapter(category.getCategoryId());
            }

            VodFragment.this.getRowAdapter().a(it);
            return k.a.f.a(it).a(new k.a.w.d<Category, Publisher<? extends i0<? extends f0>>>() {
               @Override
               public final Publisher<? extends i0<? extends f0>> apply(@NotNull Category cat) {
                  // The type is read again for each category rather than once per load; items come
                  // newest first.
                  return (VodFragment.this.contentType == ContentType.MOVIE ? ContentRepository.getMovies$default(ContentRepository.INSTANCE, cat.getCategoryId(), false, SortOrder.NEW_ON_TOP, 2, null) : ContentRepository.INSTANCE.getSeries(cat.getCategoryId(), SortOrder.NEW_ON_TOP)).a(new k.a.w.c<i0<? extends f0>>() {
                     @Override
                     public final void a(i0<? extends f0> items) {
                        o.a.a.a.b categoryAdapter = VodFragment.this.adapters.get(cat.getCategoryId());
                        // Items for a category with no adapter are dropped.
                        if (categoryAdapter != null) {
                           categoryAdapter.a(items);
                        }
                     }
                  });
               }
            });
         }
      }).d();
   }

   @Override
   public void clearViewCache() {
      HashMap cache = this.viewCache;
      if (cache != null) {
         cache.clear();
      }
   }

   public static final Map adaptersOf(VodFragment $this) {
      return $this.adapters;
   }

   /**
    * View lookup through a per-fragment cache. With no root view it returns null and stores
    * nothing. An id that isn't found is stored as null, so the next call searches the root again.
    */
   public View findCachedViewById(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      View root;
      if ((View)this.viewCache.get(id) == null) {
         root = this.I();
         if (root == null) {
            return null;
         }

         view = root.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   public static final RecyclerView.u viewPoolOf(VodFragment $this) {
      return $this.sharedViewPool;
   }

   /**
    * The cache is cleared after the parent call, so a later lookup can't hand out views from this
    * layout.
    */
   @Override
   public void Y() {
      super.Y();
      k.a.u.b current = this.disposable;
      if (current != null) {
         current.b();
      }

      this.clearViewCache();
   }

   public static final o.a.a.a.b rowAdapterOf(VodFragment $this) {
      return $this.getRowAdapter();
   }

   private final o.a.a.a.b getRowAdapter() {
      return (o.a.a.a.b)this.rowAdapterLazy.getValue();
   }

   public static final ChannelRepository repositoryOf(VodFragment $this) {
      return $this.getSeriesRepository();
   }

   public static final ContentType contentTypeOf(VodFragment $this) {
      return $this.contentType;
   }

   public static final UserInfo accountModelOf(VodFragment $this) {
      return $this.getAccountModel();
   }

   public static final void setSelectedId(VodFragment $this, int selectedId) {
      $this.selectedId = selectedId;
   }

   public static final void setSelected(VodFragment $this, ContentType contentType) {
      $this.contentType = contentType;
   }

   public static final void startMovieTransition(VodFragment $this, MovieItem data, View poster, View title) {
      $this.transitionToMovie(data, poster, title);
   }

   public static final void startSeriesTransition(VodFragment $this, Series data, View poster, View title) {
      $this.transitionToSeries(data, poster, title);
   }

   /**
    * Opens the detail screen for this stream id and pairs the clicked card's title and poster
    * views with the names "title" and "poster".
    */
   private final void transitionToMovie(MovieItem data, View poster, View title) {
      MovieDetailFragment fragment = MovieDetailFragment.factory.create(data.getStreamId());
      z transitions = new z();
      transitions.a(new i.s.d());
      transitions.a(new i.s.e());
      fragment.c(transitions);
      fragment.a(new i.s.f());
      this.b(new i.s.f());
      this.replaceFragment(fragment, new n.h_2[]{new n.h_2(title, "title"), new n.h_2(poster, "poster")});
   }

   /**
    * Same as the movie path, keyed by series id.
    */
   private final void transitionToSeries(Series data, View poster, View title) {
      SeriesDetailFragment fragment = SeriesDetailFragment.factory.create(data.getSeriesId());
      z transitions = new z();
      transitions.a(new i.s.d());
      transitions.a(new i.s.e());
      fragment.c(transitions);
      fragment.a(new i.s.f());
      this.b(new i.s.f());
      this.replaceFragment(fragment, new n.h_2[]{new n.h_2(title, "title"), new n.h_2(poster, "poster")});
   }

   @Override
   @Nullable
   public View a(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_main_vod, container, false);
   }

   @Override
   public void a(@NotNull View view, @Nullable Bundle savedInstanceState) {
      super.a(view, savedInstanceState);
      // The heading follows the type, so the type has to be set before the view is created.
      String title = this.contentType == ContentType.MOVIE ? "Movies on Demand" : "Series on Demand";
      TextView txtTitle = (TextView)this.findCachedViewById(ViewIds.txtTitle);
      txtTitle.setText(title);
      FRecyclerView recyclerView = (FRecyclerView)this.findCachedViewById(ViewIds.recyclerView);
      if (recyclerView != null) {
         recyclerView.setLayoutManager(new LinearLayoutManager(this.m()));
      }

      recyclerView = (FRecyclerView)this.findCachedViewById(ViewIds.recyclerView);
      if (recyclerView != null) {
         recyclerView.setAdapter(this.getRowAdapter());
      }

      this.loadContent();
   }

   private final ChannelRepository getSeriesRepository() {
      return (ChannelRepository)this.repositoryLazy.getValue();
   }

   private final UserInfo getAccountModel() {
      return (UserInfo)this.accountLazy.getValue();
   }

   /**
    * Returns the adapter for a category and builds it on the first call. Binders for both
    * MovieItem and Series are registered on the same movie_card layout, so one adapter can hold
    * either type. Because the entry is put before the lookup, the result is not null.
    */
   @Nullable
   public final o.a.a.a.b getCategoryAdapter(final int categoryId) {
      if (!this.adapters.containsKey(categoryId)) {
         o.a.a.a.b adapter = o.a.a.a.b.f();
         adapter.a(getPresenter());
         adapter.a(R.layout.movie_card, new o.a.a.a.c<MovieItem>() {
            @Override
            public final void a(final MovieItem movie, o.a.a.a.g.b<o.a.a.a.g.b<?>> holder) {
               holder.a(R.id.imgPoster, new MoviePosterBinder(movie));
               holder.a(R.id.movie_card, new MovieTitleBinder(movie));
               holder.a(R.id.movie_card, new View.OnClickListener() {
                  @Override
                  public final void onClick(View inner) {
                     setSelectedId(VodFragment.this, movie.getStreamId());
                     final View poster = inner.findViewById(R.id.imgPoster);
                     final View titleView = inner.findViewById(R.id.txtTitle);
                     final MovieItem data = movie;
                     startMovieTransition(VodFragment.this, data, poster, titleView);
                  }
               });
               holder.a(R.id.txtTitle, movie.getName());
               holder.a(R.id.pgbProgress, new o.a.a.a.g.b.a<ProgressBar>() {
                  @Override
                  public final void a(ProgressBar it) {
                     // Progress is worked out again on every bind from the movie, the account and
                     // the repository.
                     it.setProgress(ContentRepository.INSTANCE.getProgress(MovieItem.getWatchProgress$default(movie, getAccountModel(), getSeriesRepository(), null, 4, null)));
                  }
               });
               holder.a(R.id.movie_card, MovieFocusListener.INSTANCE);
               holder.a(R.id.txtTitle);
            }
         });
         adapter.a(R.layout.movie_card, new o.a.a.a.c<Series>() {
            @Override
            public final void a(final Series series, o.a.a.a.g.b<o.a.a.a.g.b<?>> holder) {
               holder.a(R.id.imgPoster, new SeriesPosterBinder(series));
               holder.a(R.id.movie_card, new SeriesTitleBinder(series));
               holder.a(R.id.movie_card, new View.OnClickListener() {
                  @Override
                  public final void onClick(View inner) {
                     final View poster = inner.findViewById(R.id.imgPoster);
                     final View titleView = inner.findViewById(R.id.txtTitle);
                     final Series data = series;
                     startSeriesTransition(VodFragment.this, data, poster, titleView);
                  }
               });
               holder.a(R.id.txtTitle, series.getName());
               holder.a(R.id.pgbProgress, SeriesProgressBinder.INSTANCE);
               holder.a(R.id.txtTitle);
            }
         });
         Map<Integer, o.a.a.a.b> adapterMap = this.adapters;
         Integer key = categoryId;
         adapterMap.put(key, adapter);
      }

      return this.adapters.get(categoryId);
   }

   public static final class Factory {
      private Factory() {
      }

      @NotNull
      public final VodFragment create(@NotNull ContentType type) {
         VodFragment fragment = new VodFragment();
         VodFragment.setSelected(fragment, type);
         return fragment;
      }

      public Factory(n.w.d.g $constructor_marker) {
         this();
      }
   }
}
