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
import com.brabetor.ltq.ViewIds;

import io.realm.i0;

import j.f.a.e.m_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import n.d;
import n.e;
import n.p_2;
import n.w.c.l_2;
import n.w.d.g;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows one category at a time with its channel list. Left/right keys and the two buttons step
 * through the categories and wrap around at either end.
 */
public final class PlaylistView extends FrameLayout {
   private HashMap _$_findViewCache;
   private final d adapter$delegate;
   private k.a.u.b categoriesDisposable;
   @Nullable
   private k.a.u.b channelDisposable;
   private List<? extends j.f.a.e.c> categories = new ArrayList<>();
   /**
    * Stays -1 until the first category load, which sets it to 0. While the list is empty, the
    * navigation methods never read it.
    */
   private int selectedCategoryIndex = -1;
   @Nullable
   private l_2<? super m_2, p_2> onChannelSelectedListener;
   @Nullable
   private l_2<? super m_2, p_2> onChannelClickListener;

   public PlaylistView(@NotNull Context context) {
      this(context, (AttributeSet)null, 0, 6, (g)null);
   }

   public PlaylistView(@NotNull Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, 0, 4, (g)null);
   }

   public PlaylistView(@NotNull final Context context, @Nullable AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      // The channel adapter is created lazily on first use.
      this.adapter$delegate = e.a(new n.w.c.a<o.a.a.a.b>() {
         @Override
         public final o.a.a.a.b a() {
            o.a.a.a.b adapter = o.a.a.a.b.f();
            adapter.a(R.layout.channel_item, new o.a.a.a.c<m_2>() {
               @Override
               public final void a(final m_2 channel, o.a.a.a.g.b<o.a.a.a.g.b<?>> injector) {
                  // The value of r0() is zero-padded to at least four digits. For example, 7
                  // becomes "0007 - " followed by q0(). Values above 9999 print in full.
                  String title = String.format("%04d - %s",
                          Arrays.copyOf(new Object[]{Integer.valueOf(channel.r0()), channel.q0()}, 2));
                  injector.a(R.id.txtTitle, title);
                  injector.a(R.id.channel_item, new View.OnClickListener() {
                     @Override
                     public final void onClick(View view) {
                        l_2<m_2, p_2> listener = PlaylistView.this.getOnChannelClickListener();
                        if(listener != null) {
                           listener.a(channel);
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

   private final o.a.a.a.b getAdapter() {
      return (o.a.a.a.b)this.adapter$delegate.getValue();
   }

   private final void loadCategories() {
      k.a.u.b disposable = this.categoriesDisposable;
      if(disposable != null) {
         disposable.b();
      }

      // The previous subscription is disposed first, so repeated attaches never leave two loaders
      // running. Each result replaces the list and restarts at the first category.
      this.categoriesDisposable = j.f.a.c.d.a(j.f.a.c.d.g_2, false, false, false, false, 0, 31, null).a(new k.a.w.c<i0<j.f.a.e.c>>() {
         @Override
         public final void a(i0<j.f.a.e.c> it) {
            // When the result is empty, showCategory returns early, and the label and channel list
            // keep their previous contents.
            PlaylistView.this.categories = it;
            PlaylistView.this.selectedCategoryIndex = 0;
            PlaylistView.this.showCategory();
         }
      }, new k.a.w.c<Throwable>() {
         @Override
         public final void a(Throwable error) {
            error.printStackTrace();
         }
      });
   }

   private final void loadChannels() {
      k.a.u.b disp = this.channelDisposable;
      if(disp != null) {
         disp.b();
      }

      // Requires selectedCategoryIndex to be a valid index into categories. The only caller,
      // showCategory, returns early on an empty list.
      this.channelDisposable = j.f.a.c.d.a(j.f.a.c.d.g_2, this.categories.get(this.selectedCategoryIndex).n0(), false, null, 6, null).a(new k.a.w.c<i0<m_2>>() {
         @Override
         public final void a(i0<m_2> items) {
            PlaylistView.this.getAdapter().a(items);
            l_2<m_2, p_2> listener = PlaylistView.this.getOnChannelSelectedListener();
            // The selected listener receives the first channel after every load. An empty category
            // produces no callback.
            if(listener != null && !items.isEmpty()) {
               listener.a(items.get(0));
            }

         }
      }, new k.a.w.c<Throwable>() {
         @Override
         public final void a(Throwable error) {
            error.printStackTrace();
         }
      });
   }

   private final void nextCategory() {
      if(!this.categories.isEmpty()) {
         // This wraps forward: with 3 categories, index 2 goes to 0.
         if(this.selectedCategoryIndex + 1 >= this.categories.size()) {
            this.selectedCategoryIndex = 0;
         } else {
            ++this.selectedCategoryIndex;
         }

         this.showCategory();
      }

   }

   private final void previousCategory() {
      if(!this.categories.isEmpty()) {
         // This wraps backward: with 3 categories, index 0 goes to 2.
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

      TextView categoryView = (TextView)this._$_findCachedViewById(ViewIds.txtCategory);
      if(categoryView != null) {
         categoryView.setText(this.categories.get(this.selectedCategoryIndex).o0());
      }

      this.loadChannels();
   }

   // Looks up a child view by id and caches the result.
   public View _$_findCachedViewById(int id) {
      // A null result from findViewById is stored but not reused, so a missing id is looked up
      // again on every call.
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
      // Only key release (ACTION_UP, 1) is handled here. DPAD_LEFT (21) and DPAD_RIGHT (22) are
      // consumed on release. Key-down events and all other keys go to the children.
      if(event.getAction() != 1) {
         handled = super.dispatchKeyEvent(event);
      } else if(event.getKeyCode() == 21) {
         this.previousCategory();
         handled = true;
      } else if(event.getKeyCode() == 22) {
         this.nextCategory();
         handled = true;
      } else {
         handled = super.dispatchKeyEvent(event);
      }

      return handled;
   }

   @Nullable
   public final k.a.u.b getChannelDisposable() {
      return this.channelDisposable;
   }

   @Nullable
   public final l_2<m_2, p_2> getOnChannelClickListener() {
      return (l_2<m_2, p_2>)this.onChannelClickListener;
   }

   @Nullable
   public final l_2<m_2, p_2> getOnChannelSelectedListener() {
      return (l_2<m_2, p_2>)this.onChannelSelectedListener;
   }

   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      // The layout editor preview has no data source, so loading is skipped there.
      if(!this.isInEditMode()) {
         this.loadCategories();
      }

   }

   @Override
   protected void onDetachedFromWindow() {
      // Both subscriptions are disposed so their callbacks no longer update this view once it has
      // left the window.
      k.a.u.b disposable = this.categoriesDisposable;
      if(disposable != null) {
         disposable.b();
      }

      disposable = this.channelDisposable;
      if(disposable != null) {
         disposable.b();
      }

      super.onDetachedFromWindow();
   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      RecyclerView channelsView = (RecyclerView)this._$_findCachedViewById(ViewIds.rvChannels);
      Context context = this.getContext();
      channelsView.setLayoutManager(new CenterLinearLayoutManager(context, 1, false));
      channelsView = (RecyclerView)this._$_findCachedViewById(ViewIds.rvChannels);
      channelsView.setAdapter(this.getAdapter());
      ((ImageButton)this._$_findCachedViewById(ViewIds.btnNextCategory)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            PlaylistView.this.nextCategory();
         }
      });
      ((ImageButton)this._$_findCachedViewById(ViewIds.btnPrevCategory)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            PlaylistView.this.previousCategory();
         }
      });
   }

   /**
    * Replacing the field does not dispose the subscription stored before. loadChannels and
    * onDetachedFromWindow dispose whatever this field holds at that time.
    */
   public final void setChannelDisposable(@Nullable k.a.u.b disposable) {
      this.channelDisposable = disposable;
   }

   public final void setOnChannelClickListener(@Nullable l_2<? super m_2, p_2> listener) {
      this.onChannelClickListener = listener;
   }

   public final void setOnChannelSelectedListener(@Nullable l_2<? super m_2, p_2> listener) {
      this.onChannelSelectedListener = listener;
   }

   public PlaylistView(@NotNull Context context, AttributeSet attrs, int defStyle, int mask, g marker) {
      // Bit 2 of the mask drops attrs, and bit 4 resets defStyle to 0. The one-argument
      // constructor passes 6, which clears both; the two-argument one passes 4, which clears only
      // defStyle.
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
   }
}
