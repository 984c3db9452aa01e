/*
 * Plays one live TV channel full screen and lets the user switch channels, or browse a channel
 * list filtered by category over the video. The channel comes from the "stream" intent extra.
 * onCreate looks it up, starts playback, fills the controller's title and guide lines, then loads
 * categories. Their arrival loads the selected category's channels into the list. The shared state
 * is currentChannel plus categoryIndex into categories. Each Disposable field holds at most one
 * pending subscription: it is disposed before being replaced and again in onDestroy. The channel
 * list hides 20 seconds after the last interaction, and while it is shown it takes the left, right
 * and back keys.
 */
package com.brabetor.ltq.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetor.gmediaplayer.ijk.IJKPlayer;
import com.puretv.R;
import com.brabetor.ltq.settings2.AppPreferences;
import com.brabetor.ltq.settings2.PlayerUtilsKt;
import com.brabetor.ltq.view.LiveMediaController;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.realm.RealmResults;

import app.content.data.model.Category;
import app.data.local.model.MovieItem;
import app.data.model.entity.ChannelRepository;
import app.shared.core.model.UserInfo;
import app.shared.core.util.UserSession;
import app.stream.data.repo.ContentRepository;
import lib.media.player.AspectRatio;
import lib.media.player.DataSource;
import lib.media.player.controller.OnErrorListener;
import lib.media.player.controller.PlayerState;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Player screen for a single live channel at a time. The lazy fields put off creating the
 * repository, preferences and adapter until first use, when the activity already exists as a
 * Context.
 */
public final class LivePlayerActivity extends BaseActivity {
  private final Lazy serverInfo;
  /**
   * Maps a view id to the View that findViewById returned; only findCachedView fills it.
   */
  private HashMap viewCache;
  /**
   * Channel being played and shown in the controller; null until onCreate resolves the intent
   * extra. Next and previous keep the old value when there is no neighbour.
   */
  private MovieItem currentChannel;
  /**
   * Subscription feeding the list with one category's channels; replaced on every category change
   * so an older query cannot overwrite a newer list.
   */
  private Disposable channelsDisposable;
  private Disposable categoriesDisposable;
  /**
   * Pending 200 ms debounced restart of playback after next or previous.
   */
  private Disposable reloadDisposable;
  /**
   * Pending 20 second timer that hides the channel list.
   */
  private Disposable hideListDisposable;
  /**
   * Starts empty so the category methods and loadChannels do nothing before loadCategories
   * delivers the real list, which replaces it wholesale.
   */
  private List<? extends Category>
      categories = new ArrayList<>();
  private final Lazy preferences;
  private final Lazy channelAdapter;
  private final Lazy userInfo;
  /**
   * Cycles 0, 1, 2 and selects that many-th AspectRatio constant.
   */
  private int aspectIndex;
  /**
   * Index into categories, wrapped by the select methods; it is not reset when a new category list
   * arrives.
   */
  private int categoryIndex;

  public LivePlayerActivity() {
    super();
    userInfo = LazyKt.lazy(() -> ContentRepository.StreamManager.getUserInfo());
    serverInfo = LazyKt.lazy(() -> UserSession.Companion.getChannelRepository());
    // Needs the activity as Context, which is why it is lazy rather than built in the field
    // initializer.
    preferences = LazyKt.lazy(() -> new AppPreferences(this));
    // One row type: channel_item bound to a MovieItem.
    channelAdapter = LazyKt.lazy(() -> {
      final SlimAdapter adapter = SlimAdapter.create();
      adapter.register(R.layout.channel_item, new SlimInjector<MovieItem>() {
        @Override
        public final void onInject(MovieItem item, IViewInjector<IViewInjector<?>> holder) {
          // Pads the number to four digits, so number 7 named "News" gives "0007 - News".
          // Arrays.copyOf of the two-element array passes the same two values as varargs.
          String title = String.format("%04d - %s", Arrays.copyOf(new Object[]{item.getNumber(), item.getName()}, 2));
          holder.text(R.id.txtTitle, title);
          // Tapping a row selects it, refreshes the controller, restarts the hide timer and plays
          // at once, without the 200 ms debounce that next and previous use.
          holder.clicked(R.id.channel_item, new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
              LivePlayerActivity.this.currentChannel = item;
              LivePlayerActivity.this.showCurrentChannelInfo();
              LivePlayerActivity.this.scheduleHideChannels();
              LivePlayerActivity.this.startPlaybackNow();
            }
          });
          // Returning false leaves every key unconsumed, so focus movement and the activity's
          // onKeyUp still see it.
          holder.with(R.id.channel_item, row -> row.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
              return false;
            }
          }));
        }
      });
      return adapter;
    });
  }

  /**
   * Each getter below casts its lazy value; the first call runs the initializer from the
   * constructor.
   */
  private AppPreferences getPreferences() {
    return (AppPreferences) preferences.getValue();
  }

  private ChannelRepository getServerInfo() {
    return (ChannelRepository) serverInfo.getValue();
  }

  private UserInfo getUserInfo() {
    return (UserInfo) userInfo.getValue();
  }

  private SlimAdapter getChannelAdapter() {
    return (SlimAdapter) channelAdapter.getValue();
  }

  /**
   * Leaves the player at once; the stream is stopped by onPause and onDestroy during teardown.
   */
  @Override
  public void onBackPressed() {
    this.finish();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_live_player);
    // The layout may lack the video view, hence the null checks around every player call in this
    // class.
    IJKPlayer videoPlayer = (IJKPlayer) this.findCachedView(R.id.videoView);
    if (videoPlayer != null) {
      LiveMediaController controller = (LiveMediaController) this.findCachedView(R.id.liveController);
      videoPlayer.setVideoController(controller);
    }

    ((LiveMediaController) this.findCachedView(R.id.liveController)).setNextClick(new Function1<View, Unit>() {
      @Override
      public Unit invoke(@NotNull View it) {
        MovieItem channel = LivePlayerActivity.this.currentChannel;
        MovieItem next = ContentRepository.StreamManager.getNextChannel(channel != null ? channel.getNumber() : -1, -1L);
        LivePlayerActivity.this.currentChannel = next == null ? LivePlayerActivity.this.currentChannel : next;
        LivePlayerActivity.this.showCurrentChannelInfo();
        LivePlayerActivity.this.reloadPlayerDelayed();
        return Unit.INSTANCE;
      }
    });
    ((LiveMediaController) this.findCachedView(R.id.liveController)).setPrevClick(new Function1<View, Unit>() {
      @Override
      public Unit invoke(@NotNull View it) {
        MovieItem channel = LivePlayerActivity.this.currentChannel;
        MovieItem previous = ContentRepository.StreamManager.getPreviousChannel(channel != null ? channel.getNumber() : -1, -1L);
        LivePlayerActivity.this.currentChannel = previous == null ? LivePlayerActivity.this.currentChannel : previous;
        LivePlayerActivity.this.showCurrentChannelInfo();
        LivePlayerActivity.this.reloadPlayerDelayed();
        return Unit.INSTANCE;
      }
    });
    ((LiveMediaController) this.findCachedView(R.id.liveController)).setPlayClick(new Function1<View, Unit>() {
      @Override
      public Unit invoke(@NotNull View it) {
        LivePlayerActivity.this.togglePlaybackState();
        return Unit.INSTANCE;
      }
    });
    ((LiveMediaController) this.findCachedView(R.id.liveController)).setSubtitleList(new Function1<View, Unit>() {
      @Override
      public Unit invoke(@NotNull View it) {
        IJKPlayer player = (IJKPlayer) LivePlayerActivity.this.findCachedView(R.id.videoView);
        FragmentManager fragmentManager = LivePlayerActivity.this.getSupportFragmentManager();
        PlayerUtilsKt.showSubtitleSelector(player, fragmentManager);
        return Unit.INSTANCE;
      }
    });
    // categories is still empty here, because loadCategories runs at the end of onCreate, so
    // getOrNull yields null and the label stays blank until the list arrives.
    TextView categoryView = (TextView) this.findCachedView(R.id.txtCategory);
    Category category = CollectionsKt.getOrNull(this.categories, this.categoryIndex);
    categoryView.setText(category != null ? category.getTitle() : null);
    ((ImageButton) this.findCachedView(R.id.btnNextCategory)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        LivePlayerActivity.this.selectNextCategory();
      }
    });
    ImageButton prevButton = (ImageButton) this.findCachedView(R.id.btnPrevCategory);
    if (prevButton != null) {
      prevButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View it) {
          LivePlayerActivity.this.selectPreviousCategory();
        }
      });
    }

    // Vertical list with dividers; the adapter is the shared lazy SlimAdapter that loadChannels
    // fills.
    RecyclerView recyclerView = (RecyclerView) this.findCachedView(R.id.recyclerChannels);
    if (recyclerView != null) {
      recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    RecyclerView channelList = (RecyclerView) this.findCachedView(R.id.recyclerChannels);
    if (channelList != null) {
      // VERTICAL draws dividers between rows of the vertical list.
      channelList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    channelList = (RecyclerView) this.findCachedView(R.id.recyclerChannels);
    if (channelList != null) {
      channelList.setAdapter(this.getChannelAdapter());
    }

    ((LiveMediaController) this.findCachedView(R.id.liveController)).setPlaylistClick(new Function1<View, Unit>() {
      @Override
      public Unit invoke(@NotNull View it) {
        ((LiveMediaController) LivePlayerActivity.this.findCachedView(R.id.liveController)).hideControls();
        LivePlayerActivity.this.scrollToCurrentChannel();
        LivePlayerActivity.this.scheduleHideChannels();
        return Unit.INSTANCE;
      }
    });
    ((LiveMediaController) this.findCachedView(R.id.liveController)).setAspectClick(new Function1<View, Unit>() {
      @Override
      public Unit invoke(@NotNull View it) {
        // Wraps after 2: index 2 becomes 3, then resets to 0, so the cycle is 0, 1, 2, 0.
        ++LivePlayerActivity.this.aspectIndex;
        if (LivePlayerActivity.this.aspectIndex > 2) {
          LivePlayerActivity.this.aspectIndex = 0;
        }

        IJKPlayer player = (IJKPlayer) LivePlayerActivity.this.findCachedView(R.id.videoView);
        if (player != null) {
          // values() is in declaration order, so the index picks one of the first three constants.
          player.setAspectRatio(AspectRatio.values()[LivePlayerActivity.this.aspectIndex]);
        }
        return Unit.INSTANCE;
      }
    });
    // A missing extra gives -1. If no stream matches, the activity finishes without playing.
    int streamId = this.getIntent().getIntExtra("stream", -1);
    MovieItem channelToPlay = ContentRepository.StreamManager.findStream(streamId);
    if (channelToPlay != null) {
      // Must be set before startPlaybackNow, which returns early while currentChannel is null.
      this.currentChannel = channelToPlay;
      this.startPlaybackNow();
      this.showCurrentChannelInfo();
      this.loadCategories();
    } else {
      this.finish();
    }
  }

  /**
   * Wraps to the first category: with 3 categories, index 2 becomes 0. An empty list leaves
   * everything unchanged.
   */
  private final void selectNextCategory() {
    if (!this.categories.isEmpty()) {
      if (this.categoryIndex + 1 >= this.categories.size()) {
        this.categoryIndex = 0;
      } else {
        ++this.categoryIndex;
      }

      this.updateCategoryView();
    }
  }

  /**
   * Wraps to the last category: with 3 categories, index 0 becomes 2.
   */
  private final void selectPreviousCategory() {
    if (!this.categories.isEmpty()) {
      if (this.categoryIndex - 1 < 0) {
        this.categoryIndex = this.categories.size() - 1;
      } else {
        --this.categoryIndex;
      }

      this.updateCategoryView();
    }
  }

  /**
   * Shows the list and searches it linearly for the row whose streamId equals the current
   * channel's. The result is that row's index, -1 if absent, or 0 if the adapter has no data. It
   * then scrolls there and focuses the row.
   */
  private final void scrollToCurrentChannel() {
    LinearLayout layout = (LinearLayout) this.findCachedView(R.id.layoutChannels);
    PlayerUtilsKt.makeVisible(layout);
    SlimAdapter adapter = this.getChannelAdapter();
    List<?> items = adapter.getData();
    int startIndex = 0;
    if (items != null) {
      Iterator<?> iterator = items.iterator();
      while (true) {
        // -1 when the current channel is not in the list
        if (!iterator.hasNext()) {
          startIndex = -1;
          break;
        }

        Object item = iterator.next();
        boolean isCurrent;
        // Entries that are not MovieItem never match and only advance the index.
        if (item instanceof MovieItem) {
          int streamId = ((MovieItem) item).getStreamId();
          MovieItem channel = this.currentChannel;
          isCurrent = channel != null && streamId == channel.getStreamId();
        } else {
          isCurrent = false;
        }

        if (isCurrent) {
          break;
        }

        ++startIndex;
      }
    }

    RecyclerView recyclerView = (RecyclerView) this.findCachedView(R.id.recyclerChannels);
    if (recyclerView != null) {
      recyclerView.scrollToPosition(startIndex);
    }

    RecyclerView channelList = (RecyclerView) this.findCachedView(R.id.recyclerChannels);
    if (channelList != null) {
      // Copied into a final local so the delayed Runnable can capture it.
      final int position = startIndex;
      // The 100 ms delay lets the scroll's layout pass run, since findViewHolderForAdapterPosition
      // returns null for rows not yet laid out.
      channelList.postDelayed(new Runnable() {
        @Override
        public final void run() {
          RecyclerView.ViewHolder holder = ((RecyclerView) LivePlayerActivity.this.findCachedView(R.id.recyclerChannels)).findViewHolderForAdapterPosition(position);
          if (holder != null) {
            View itemView = holder.itemView;
            if (itemView != null) {
              itemView.requestFocus();
            }
          }
        }
      }, 100L);
    }
  }

  /**
   * Does nothing without a current channel. Otherwise it replaces the error listener, builds a new
   * source and starts from position zero, so every call restarts the stream rather than resuming
   * it.
   */
  private final void startPlaybackNow() {
    if (this.currentChannel != null) {
      IJKPlayer player = (IJKPlayer) this.findCachedView(R.id.videoView);
      if (player != null) {
        player.setOnErrorListener(new OnErrorListener() {
          @Override
          public void onError(int what, int extra) {
            // Any player error, whatever the codes, shows the same info toast.
            PlayerUtilsKt.createToast(LivePlayerActivity.this, "INFO", "Stream currently not available, our team are working on getting this fixed", R.drawable.ic_info).show();
          }
        });
      }

      player = (IJKPlayer) this.findCachedView(R.id.videoView);
      if (player != null) {
        DataSource source = new DataSource();
        MovieItem channel = this.currentChannel;
        // The URL depends on the session user, the server details and the stream format chosen in
        // preferences.
        source.setUrl(channel != null ? channel.getStreamUrl(getUserInfo(), getServerInfo(), getPreferences().getStreamFormat()) : null);
        source.setLive(true);
        // Live source that reconnects by itself 3000 ms after a drop and gives up a read after
        // 4000 ms.
        source.setReconnectDelay(3000L);
        source.setAutoReconnect(true);
        source.setReadTimeout(4000L);
        // Hardware decoding is on only when the player setting is "HardDecoder" or "Native"; any
        // other value, including null, selects software decoding.
        source.setHardwareDecoding(Intrinsics.areEqual(getPreferences().getPlayerSettings(), "HardDecoder") || Intrinsics.areEqual(getPreferences().getPlayerSettings(), "Native"));
        source.setAutoPlay(true);
        source.setUserAgent("LTQ/5.1.0.87");
        player.setDataSource(source);
      }

      player = (IJKPlayer) this.findCachedView(R.id.videoView);
      if (player != null) {
        player.start(0L);
      }

      ((LiveMediaController) this.findCachedView(R.id.liveController)).showLoader();
    }
  }

  /**
   * Cancels any pending restart before arming a 200 ms one on the main thread. For example, three
   * presses 100 ms apart start playback once, 200 ms after the last press.
   */
  private final void reloadPlayerDelayed() {
    Disposable disposable = this.reloadDisposable;
    if (disposable != null) {
      disposable.dispose();
    }

    this.reloadDisposable = Flowable.timer(200L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
      @Override
      public final void accept(Long it) {
        LivePlayerActivity.this.startPlaybackNow();
      }
    });
  }

  /**
   * Pauses only in the PLAYING state. Any other state, or a missing player, leads to a resume
   * attempt.
   */
  private final void togglePlaybackState() {
    IJKPlayer player = (IJKPlayer) this.findCachedView(R.id.videoView);
    PlayerState state = player != null ? player.getPlayerState() : null;
    if (state == PlayerState.PLAYING) {
      IJKPlayer target = (IJKPlayer) this.findCachedView(R.id.videoView);
      if (target != null) {
        target.pause();
      }
    } else {
      IJKPlayer target = (IJKPlayer) this.findCachedView(R.id.videoView);
      if (target != null) {
        target.resume();
      }
    }
  }

  /**
   * Loads the channels of categories[categoryIndex]. Each emitted result replaces the adapter
   * data, scrolls to the top and, after 100 ms, focuses the first row. Errors are swallowed,
   * leaving the previous list in place.
   */
  private final void loadChannels() {
    Disposable disposable = this.channelsDisposable;
    if (disposable != null) {
      disposable.dispose();
    }

    if (!this.categories.isEmpty()) {
      int categoryId = this.categories.get(this.categoryIndex).getId();
      this.channelsDisposable = ContentRepository.StreamManager.getChannels(categoryId, false, null).subscribe(new Consumer<RealmResults<MovieItem>>() {
        @Override
        public final void accept(RealmResults<MovieItem> channels) {
          LivePlayerActivity.this.getChannelAdapter().updateData(channels);
          RecyclerView recyclerView = (RecyclerView) LivePlayerActivity.this.findCachedView(R.id.recyclerChannels);
          if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
          }
          RecyclerView channelList = (RecyclerView) LivePlayerActivity.this.findCachedView(R.id.recyclerChannels);
          if (channelList != null) {
            channelList.postDelayed(new Runnable() {
              @Override
              public final void run() {
                RecyclerView.ViewHolder holder = ((RecyclerView) LivePlayerActivity.this.findCachedView(R.id.recyclerChannels)).findViewHolderForAdapterPosition(0);
                if (holder != null) {
                  View itemView = holder.itemView;
                  if (itemView != null) {
                    itemView.requestFocus();
                  }
                }
              }
            }, 100L);
          }
        }
      }, new Consumer<Throwable>() {
        @Override
        public final void accept(Throwable throwable) {
        }
      });
    }
  }

  /**
   * Stores the category list and calls updateCategoryView, so channels only load after categories
   * have arrived.
   */
  private final void loadCategories() {
    Disposable disposable = this.categoriesDisposable;
    if (disposable != null) {
      disposable.dispose();
    }

    this.categoriesDisposable = ContentRepository.StreamManager.getCategories(true, true, false, false).subscribe(new Consumer<RealmResults<Category>>() {
      @Override
      public final void accept(RealmResults<Category> it) {
        LivePlayerActivity.this.categories = it;
        LivePlayerActivity.this.updateCategoryView();
      }
    }, new Consumer<Throwable>() {
      @Override
      public final void accept(Throwable throwable) {
      }
    });
  }

  /**
   * Reads categories[categoryIndex] without a bounds check, so the index must lie inside the list.
   * It relabels, restarts the hide timer and reloads channels.
   */
  private final void updateCategoryView() {
    TextView categoryView = (TextView) this.findCachedView(R.id.txtCategory);
    if (categoryView != null) {
      categoryView.setText(this.categories.get(this.categoryIndex).getTitle());
    }
    this.scheduleHideChannels();
    this.loadChannels();
  }

  /**
   * Hides the list now and cancels the pending timer, which would otherwise only hide it again
   * later.
   */
  private final void hideChannelList() {
    LinearLayout layout = (LinearLayout) this.findCachedView(R.id.layoutChannels);
    PlayerUtilsKt.makeGone(layout);
    Disposable disposable = this.hideListDisposable;
    if (disposable != null) {
      disposable.dispose();
    }
  }

  /**
   * Restarts the 20 second countdown rather than adding another: keys at 0 s and 15 s hide the
   * list at 35 s. It never shows the list itself.
   */
  private final void scheduleHideChannels() {
    Disposable disposable = this.hideListDisposable;
    if (disposable != null) {
      disposable.dispose();
    }

    this.hideListDisposable = Flowable.timer(20L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
      @Override
      public final void accept(Long it) {
        LinearLayout layout = (LinearLayout) LivePlayerActivity.this.findCachedView(R.id.layoutChannels);
        PlayerUtilsKt.makeGone(layout);
      }
    }, new Consumer<Throwable>() {
      @Override
      public final void accept(Throwable throwable) {
      }
    });
  }

  /**
   * Fills the controller with the icon and the same "0007 - Name" title the rows use. It then
   * looks up the current and next programmes by channel name and EPG id.
   */
  private final void showCurrentChannelInfo() {
    MovieItem channel = this.currentChannel;
    if (channel != null) {
      ((LiveMediaController) this.findCachedView(R.id.liveController)).setImage(channel.getIcon());
      LiveMediaController controller = (LiveMediaController) this.findCachedView(R.id.liveController);
      String title = String.format("%04d - %s", Arrays.copyOf(new Object[]{channel.getNumber(), channel.getName()}, 2));
      controller.setTitle(title);
      // Programme lines are emptied first: a channel without guide data shows none.
      controller.clearPrograms();
      ((LiveMediaController) this.findCachedView(R.id.liveController)).setCurrentProgram(ContentRepository.StreamManager.getCurrentProgram(channel.getName(), channel.getEpgChannelId()));
      ((LiveMediaController) this.findCachedView(R.id.liveController)).setNextProgram(ContentRepository.StreamManager.getNextProgram(channel.getName(), channel.getEpgChannelId()));
    }
  }

  @Override
  protected void onResume() {
    // On first launch this follows the start done in onCreate, so the source is set and started
    // once more.
    this.startPlaybackNow();
    super.onResume();
  }

  @Override
  protected void onPause() {
    IJKPlayer player = (IJKPlayer) this.findCachedView(R.id.videoView);
    if (player != null) {
      // Stopping here means onResume must rebuild the source, which startPlaybackNow does.
      player.stop();
    }

    super.onPause();
  }

  /**
   * Stops the stream and disposes all four subscriptions, so no timer or query callback reaches
   * the views after destruction.
   */
  @Override
  protected void onDestroy() {
    IJKPlayer player = (IJKPlayer) this.findCachedView(R.id.videoView);
    if (player != null) {
      player.stop();
    }

    Disposable disposable = this.channelsDisposable;
    if (disposable != null) {
      disposable.dispose();
    }

    disposable = this.categoriesDisposable;
    if (disposable != null) {
      disposable.dispose();
    }

    disposable = this.reloadDisposable;
    if (disposable != null) {
      disposable.dispose();
    }

    disposable = this.hideListDisposable;
    if (disposable != null) {
      disposable.dispose();
    }

    super.onDestroy();
  }

  @Override
  public boolean onKeyUp(int keyCode, @Nullable KeyEvent event) {
    // The list's visibility decides who gets the key: the list's category navigation, or the
    // player.
    LinearLayout layout = (LinearLayout) this.findCachedView(R.id.layoutChannels);
    if (PlayerUtilsKt.isVisible(layout)) {
      // With the list open,
      // left and right step through categories and back hides the list; all three are consumed.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        this.hideChannelList();
      } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
        this.selectPreviousCategory();
      } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
        this.selectNextCategory();
      } else {
        // Other keys while the list is open count as activity, pushing the hide back 20 seconds,
        // then go to default handling.
        this.scheduleHideChannels();
        return super.onKeyUp(keyCode, event);
      }

      return true;
    } else {
      IJKPlayer player = (IJKPlayer) this.findCachedView(R.id.videoView);
      if (player != null) {
        // With the list hidden the player sees the key first, and the activity's default handling
        // still runs.
        player.onKeyUp(keyCode, event);
      }

      return super.onKeyUp(keyCode, event);
    }
  }

  // Caches view lookups by id
  public View findCachedView(int id) {
    // The map is created on first use; lookups need setContentView to have run, as onCreate
    // ensures before its first call.
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View) this.viewCache.get(id);
    // A null from findViewById is stored but still reads as a miss, so absent views are searched
    // for again on every call.
    if (view == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }
}
