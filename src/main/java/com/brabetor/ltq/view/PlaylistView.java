/*
 * A playlist panel driven by the D-pad and by buttons. When attached, it subscribes to the
 * category list, selects index 0, shows that category's title, then subscribes to the category's
 * channels and feeds them to a lazily built SlimAdapter in a vertical RecyclerView. Left/right key
 * releases and the two category buttons move selectedCategoryIndex with wrap-around. Each move
 * reloads the channels after disposing the previous subscription. After each load the first
 * channel goes to onChannelSelectedListener, while a tap on a row goes to onChannelClickListener.
 * Both subscriptions are disposed on detach.
 */
package com.brabetor.ltq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.puretv.R;

import app.content.data.model.Category;
import app.data.local.model.MovieItem;
import app.stream.data.repo.ContentRepository;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlaylistView extends FrameLayout {
   /**
    * Created on first lookup. A null result from findViewById is stored but reads back as null, so
    * that id is looked up again next time.
    */
   private HashMap _$_findViewCache;
   private final Lazy adapter$delegate;
   private Disposable categoriesDisposable;
   @Nullable
   private Disposable channelDisposable;
   /**
    * Starts empty, so key presses and button taps before the first load do nothing. The first
    * emission from the repository replaces it.
    */
   private List<? extends Category> categories = new ArrayList<>();
   /**
    * Stays -1 until categories arrive. It is read only while categories is non-empty, and then it
    * is already in range.
    */
   private int selectedCategoryIndex = -1;
   @Nullable
   private Function1<? super MovieItem, Unit> onChannelSelectedListener;
   @Nullable
   private Function1<? super MovieItem, Unit> onChannelClickListener;

   /**
    * Mask 6 sets bits 2 and 4, so the marker constructor passes a null attrs and defStyle 0.
    */
   public PlaylistView(@NotNull Context context) {
      this(context, null, 0, 6, null);
   }

   /**
    * Mask 4 keeps attrs and replaces only defStyle with 0.
    */
   public PlaylistView(@NotNull Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, 0, 4, null);
   }

   public PlaylistView(@NotNull final Context context, @Nullable AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      // The channel adapter is created lazily on first use.
      this.adapter$delegate = LazyKt.lazy(new Function0<SlimAdapter>() {
         @Override
         public final SlimAdapter invoke() {
            SlimAdapter adapter = SlimAdapter.create();
            // Each channel_item row shows the number-and-name title and forwards clicks.
            adapter.register(R.layout.channel_item, new SlimInjector<MovieItem>() {
               @Override
               public final void onInject(final MovieItem channel, IViewInjector<IViewInjector<?>> injector) {
                  // The value of getNumber() is zero-padded to at least four digits. For example, 7
                  // becomes "0007 - " followed by getName(). Values above 9999 print in full.
                  String title = String.format("%04d - %s",
                          Arrays.copyOf(new Object[]{Integer.valueOf(channel.getNumber()), channel.getName()}, 2));
                  injector.text(R.id.txtTitle, title);
                  injector.clicked(R.id.channel_item, new View.OnClickListener() {
                     @Override
                     public final void onClick(View view) {
                        // The listener is read at click time, so a listener set after the rows
                        // were bound still gets the click.
                        Function1<MovieItem, Unit> listener = PlaylistView.this.getOnChannelClickListener();
                        if(listener != null) {
                           listener.invoke(channel);
                        }
                     }
                  });
               }
            });
            return adapter;
         }
      });
      inflate(context, R.layout.playlist_view, this);
   }

   private final SlimAdapter getAdapter() {
      return (SlimAdapter)this.adapter$delegate.getValue();
   }

   /**
    * Disposing first keeps only one categories subscription alive when the view is attached again.
    */
   private final void loadCategories() {
      Disposable disposable = this.categoriesDisposable;
      if(disposable != null) {
         disposable.dispose();
      }

      this.categoriesDisposable = ContentRepository.StreamManager.getCategories(true, true, false, false).subscribe(new Consumer<RealmResults<Category>>() {
         @Override
         public final void accept(RealmResults<Category> it) {
            // Every emission resets the selection to the first category and reloads its channels,
            // even if another category was showing.
            PlaylistView.this.categories = it;
            PlaylistView.this.selectedCategoryIndex = 0;
            PlaylistView.this.showCategory();
         }
      }, new Consumer<Throwable>() {
         @Override
         public final void accept(Throwable error) {
            error.printStackTrace();
         }
      });
   }

   private final void loadChannels() {
      Disposable disp = this.channelDisposable;
      if(disp != null) {
         disp.dispose();
      }

      // Needs a non-empty categories list and an in-range index. showCategory checks the first,
      // and every caller keeps the index within 0 to size-1.
      this.channelDisposable = ContentRepository.StreamManager.getChannels(this.categories.get(this.selectedCategoryIndex).getId(), false, null).subscribe(new Consumer<RealmResults<MovieItem>>() {
         @Override
         public final void accept(RealmResults<MovieItem> items) {
            // Replaces the adapter's whole list with this emission.
            PlaylistView.this.getAdapter().updateData(items);
            Function1<MovieItem, Unit> listener = PlaylistView.this.getOnChannelSelectedListener();
            // An empty category fires no selection callback, so the previous selection is left as
            // it was.
            if(listener != null && !items.isEmpty()) {
               listener.invoke(items.get(0));
            }

         }
      }, new Consumer<Throwable>() {
         @Override
         public final void accept(Throwable error) {
            error.printStackTrace();
         }
      });
   }

   /**
    * Wraps forward. With 3 categories, index 2 goes to 0 and index 0 goes to 1.
    */
   private final void nextCategory() {
      if(!this.categories.isEmpty()) {
         if(this.selectedCategoryIndex + 1 >= this.categories.size()) {
            this.selectedCategoryIndex = 0;
         } else {
            ++this.selectedCategoryIndex;
         }

         this.showCategory();
      }

   }

   /**
    * Wraps backward. With 3 categories, index 0 goes to 2.
    */
   private final void previousCategory() {
      if(!this.categories.isEmpty()) {
         if(this.selectedCategoryIndex - 1 < 0) {
            this.selectedCategoryIndex = this.categories.size() - 1;
         } else {
            --this.selectedCategoryIndex;
         }

         this.showCategory();
      }

   }

   private final void showCategory() {
      if(this.categories.isEmpty()) {
         return;
      }

      // When txtCategory is absent the title is skipped, but channels still load.
      TextView categoryView = (TextView)this._$_findCachedViewById(R.id.txtCategory);
      if(categoryView != null) {
         categoryView.setText(this.categories.get(this.selectedCategoryIndex).getTitle());
      }

      this.loadChannels();
   }

   // Looks up a child view by id and caches the result.
   public View _$_findCachedViewById(int id) {
      if(this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
      if(view == null) {
         view = this.findViewById(id);
         this._$_findViewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   @Override
   public boolean dispatchKeyEvent(@NotNull KeyEvent event) {
      boolean handled;
      // Left and right act only on key release and consume it. Their press events and all other
      // keys go to the default dispatch.
      if(event.getAction() != KeyEvent.ACTION_UP) {
         handled = super.dispatchKeyEvent(event);
      } else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
         this.previousCategory();
         handled = true;
      } else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
         this.nextCategory();
         handled = true;
      } else {
         handled = super.dispatchKeyEvent(event);
      }

      return handled;
   }

   @Nullable
   public final Disposable getChannelDisposable() {
      return this.channelDisposable;
   }

   @Nullable
   public final Function1<MovieItem, Unit> getOnChannelClickListener() {
      return (Function1<MovieItem, Unit>)this.onChannelClickListener;
   }

   @Nullable
   public final Function1<MovieItem, Unit> getOnChannelSelectedListener() {
      return (Function1<MovieItem, Unit>)this.onChannelSelectedListener;
   }

   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Skips repository access in the layout editor preview.
      if(!this.isInEditMode()) {
         this.loadCategories();
      }

   }

   @Override
   protected void onDetachedFromWindow() {
      // Both subscriptions are disposed before the view leaves the window, so their consumers stop
      // touching the adapter and title.
      Disposable disposable = this.categoriesDisposable;
      if(disposable != null) {
         disposable.dispose();
      }

      disposable = this.channelDisposable;
      if(disposable != null) {
         disposable.dispose();
      }

      super.onDetachedFromWindow();
   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      RecyclerView channelsView = (RecyclerView)this._$_findCachedViewById(R.id.rvChannels);
      Context context = this.getContext();
      // Sets a vertical, non-reversed layout for the channel list.
      channelsView.setLayoutManager(new CenterLinearLayoutManager(context, RecyclerView.VERTICAL, false));
      channelsView = (RecyclerView)this._$_findCachedViewById(R.id.rvChannels);
      // The first getAdapter call builds the lazy adapter here.
      channelsView.setAdapter(this.getAdapter());
      ((ImageButton)this._$_findCachedViewById(R.id.btnNextCategory)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            PlaylistView.this.nextCategory();
         }
      });
      ((ImageButton)this._$_findCachedViewById(R.id.btnPrevCategory)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            PlaylistView.this.previousCategory();
         }
      });
   }

   /**
    * Whatever is set here is disposed by the next loadChannels or by detach.
    */
   public final void setChannelDisposable(@Nullable Disposable disposable) {
      this.channelDisposable = disposable;
   }

   public final void setOnChannelClickListener(@Nullable Function1<? super MovieItem, Unit> listener) {
      this.onChannelClickListener = listener;
   }

   public final void setOnChannelSelectedListener(@Nullable Function1<? super MovieItem, Unit> listener) {
      this.onChannelSelectedListener = listener;
   }

   /**
    * Bit 2 of mask replaces attrs with null and bit 4 replaces defStyle with 0. Other arguments
    * pass through.
    */
   public PlaylistView(@NotNull Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
   }
}
