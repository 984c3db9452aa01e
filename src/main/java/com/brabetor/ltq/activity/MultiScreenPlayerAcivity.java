/*
 * Plays up to six live streams at once in a grid of tiles, with the number of visible tiles taken
 * from the numOfScreens intent extra. onCreate builds the six VideoScreen tiles lazily from the
 * inflated layout, hides the ones the count excludes, and gives each one a ScreenClickListener.
 * That listener marks its tile as selected and, once a channel is chosen, stores the stream URL on
 * the selected tile and calls startPlayback. The public static accessors let the listener read and
 * set the selected tile and reach the session user, channel repository and preferences held here.
 * All players are released when the activity stops and again when it is destroyed.
 */
package com.brabetor.ltq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.puretv.R;
import com.brabetor.gmediaplayer.ijk.IJKPlayer;
import com.brabetor.ltq.settings2.AppPreferences;
import com.brabetor.ltq.settings2.PlayerUtilsKt;

import app.data.model.entity.ChannelRepository;
import app.shared.core.model.UserInfo;
import app.shared.core.util.UserSession;
import lib.media.player.DataSource;
import lib.media.player.PlayerController;
import lib.media.player.controller.OnErrorListener;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MultiScreenPlayerAcivity extends BaseActivity {
  /**
   * Tile most recently clicked. It is null until the first click, and startPlayback does nothing
   * when handed null.
   */
  private MultiScreenPlayerAcivity.VideoScreen selectedScreen;
  /**
   * Current session user, read once on first use and then reused whenever a stream URL is built.
   */
  private final Lazy userInfo = LazyKt.lazy(new Function0<UserInfo>() {
    @Override
    public UserInfo invoke() {
      return UserSession.Companion.getUser();
    }
  });
  /**
   * Channel repository from the session, read once on first use.
   */
  private final Lazy serverInfo = LazyKt.lazy(new Function0<ChannelRepository>() {
    @Override
    public ChannelRepository invoke() {
      return UserSession.Companion.getChannelRepository();
    }
  });
  /**
   * Created on first use. The stream format used for URLs and the decoder choice in startPlayback
   * are both read from it.
   */
  private final Lazy preferences = LazyKt.lazy(new Function0<AppPreferences>() {
    @Override
    @NotNull
    public AppPreferences invoke() {
      return new AppPreferences(MultiScreenPlayerAcivity.this);
    }
  });
  /**
   * Must not be read for the first time before setContentView, because each tile looks its views
   * up by id; onCreate reads it only after the layout is set. The list order matches the numbered
   * views 1 to 6.
   */
  private final Lazy screens = LazyKt.lazy(new Function0<ArrayList<MultiScreenPlayerAcivity.VideoScreen>>() {
    @Override
    @NotNull
    public ArrayList<MultiScreenPlayerAcivity.VideoScreen> invoke() {
      ArrayList<MultiScreenPlayerAcivity.VideoScreen> list = new ArrayList<>();
      // Visibility by count: tiles 1 and 2 need at least 2, tiles 4 and 5 need at least 4, and
      // tiles 3 and 6 need exactly 6. A count of 4 shows tiles 1, 2, 4 and 5; a count of 3 or 5
      // shows no extra tile, and a count of 1 shows none. Every tile starts with an empty URL, so
      // nothing plays until a channel is picked.
      list.add(new MultiScreenPlayerAcivity.VideoScreen(
          (FrameLayout) _$_findCachedViewById(R.id.videoFrame1),
          (IJKPlayer) _$_findCachedViewById(R.id.videoView1),
          (ImageView) _$_findCachedViewById(R.id.imgThumb1),
          getScreenCount() >= 2, ""));
      list.add(new MultiScreenPlayerAcivity.VideoScreen(
          (FrameLayout) _$_findCachedViewById(R.id.videoFrame2),
          (IJKPlayer) _$_findCachedViewById(R.id.videoView2),
          (ImageView) _$_findCachedViewById(R.id.imgThumb2),
          getScreenCount() >= 2, ""));
      list.add(new MultiScreenPlayerAcivity.VideoScreen(
          (FrameLayout) _$_findCachedViewById(R.id.videoFrame3),
          (IJKPlayer) _$_findCachedViewById(R.id.videoView3),
          (ImageView) _$_findCachedViewById(R.id.imgThumb3),
          getScreenCount() == 6, ""));
      list.add(new MultiScreenPlayerAcivity.VideoScreen(
          (FrameLayout) _$_findCachedViewById(R.id.videoFrame4),
          (IJKPlayer) _$_findCachedViewById(R.id.videoView4),
          (ImageView) _$_findCachedViewById(R.id.imgThumb4),
          getScreenCount() >= 4, ""));
      list.add(new MultiScreenPlayerAcivity.VideoScreen(
          (FrameLayout) _$_findCachedViewById(R.id.videoFrame5),
          (IJKPlayer) _$_findCachedViewById(R.id.videoView5),
          (ImageView) _$_findCachedViewById(R.id.imgThumb5),
          getScreenCount() >= 4, ""));
      list.add(new MultiScreenPlayerAcivity.VideoScreen(
          (FrameLayout) _$_findCachedViewById(R.id.videoFrame6),
          (IJKPlayer) _$_findCachedViewById(R.id.videoView6),
          (ImageView) _$_findCachedViewById(R.id.imgThumb6),
          getScreenCount() == 6, ""));
      return list;
    }
  });
  @NotNull
  private final Lazy screenCount = LazyKt.lazy(new Function0<Integer>() {
    @Override
    public Integer invoke() {
      // Falls back to 2 when the extra is missing; the value is fixed after its first read.
      return getIntent().getIntExtra("numOfScreens", 2);
    }
  });
  private HashMap _$_findViewCache;

  public static final MultiScreenPlayerAcivity.VideoScreen getSelectedScreen(MultiScreenPlayerAcivity activity) {
    return activity.selectedScreen;
  }

  public static final AppPreferences getPreferences(MultiScreenPlayerAcivity activity) {
    return activity.getPreferences();
  }

  public static final ChannelRepository getServerInfo(MultiScreenPlayerAcivity activity) {
    return activity.getServerInfo();
  }

  public static final UserInfo getUserInfo(MultiScreenPlayerAcivity activity) {
    return activity.getUserInfo();
  }

  public static final void startPlayback(MultiScreenPlayerAcivity activity, MultiScreenPlayerAcivity.VideoScreen screen) {
    activity.startPlayback(screen);
  }

  public static final void setSelectedScreen(MultiScreenPlayerAcivity activity, MultiScreenPlayerAcivity.VideoScreen screen) {
    activity.selectedScreen = screen;
  }

  /**
   * Each of the six player views is looked up and released if present, whether or not it was ever
   * started.
   */
  private final void releasePlayers() {
    IJKPlayer player = (IJKPlayer) this._$_findCachedViewById(R.id.videoView1);
    if (player != null) {
      player.release();
    }
    player = (IJKPlayer) this._$_findCachedViewById(R.id.videoView2);
    if (player != null) {
      player.release();
    }
    player = (IJKPlayer) this._$_findCachedViewById(R.id.videoView3);
    if (player != null) {
      player.release();
    }
    player = (IJKPlayer) this._$_findCachedViewById(R.id.videoView4);
    if (player != null) {
      player.release();
    }
    player = (IJKPlayer) this._$_findCachedViewById(R.id.videoView5);
    if (player != null) {
      player.release();
    }
    player = (IJKPlayer) this._$_findCachedViewById(R.id.videoView6);
    if (player != null) {
      player.release();
    }
  }

  @Override
  public void onBackPressed() {
    // Finishing leads to onStop and onDestroy, and both of them release the players.
    this.finish();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_multiscreen_player);

    // Hidden tiles get the same listeners too, but a view set to gone cannot be focused or
    // clicked.
    for (final MultiScreenPlayerAcivity.VideoScreen screen : this.getScreens()) {
      if (!screen.getShouldDisplay()) {
        PlayerUtilsKt.makeGone(screen.getFrame());
      } else {
        PlayerUtilsKt.makeVisible(screen.getFrame());
      }

      screen.getFrame().setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
          // Mirrors focus into the selected state, so a focused tile also reports itself as
          // selected.
          screen.getFrame().setSelected(hasFocus);
        }
      });
      screen.getFrame().setOnClickListener(new ScreenClickListener(screen, this));
    }

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    this.releasePlayers();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Stopping releases every player, and nothing restarts them on return. A tile plays again only
    // after a new channel is picked for it.
    this.releasePlayers();
  }

  private final void startPlayback(MultiScreenPlayerAcivity.VideoScreen screen) {
    // Nothing to play until a channel has been picked for this screen
    if (screen != null) {
      String url = screen.getUrlToPlay();
      // isBlank also treats a whitespace-only URL as nothing to play. A tile's URL starts empty
      // and is set back to empty when no stream URL is found, so those cases never reach the
      // player.
      if (url != null && StringsKt.isBlank(url)) {
        return;
      }
    }

    if (screen != null) {
      PlayerController player = screen.getVideoView();
      if (player != null) {
        // Any player error only shows a toast; nothing here stops or restarts the tile.
        player.setOnErrorListener(new OnErrorListener() {
          @Override
          public void onError(int what, int extra) {
            PlayerUtilsKt.createToast(MultiScreenPlayerAcivity.this, "INFO", "Stream currently not available, our team are working on getting this fixed", R.drawable.ic_info).show();
          }
        });
      }
    }

    if (screen != null) {
      PlayerController player = screen.getVideoView();
      if (player != null) {
        // Each tile starts muted at volume 0 as a live stream, with a 3000 ms connect timeout and
        // reconnect attempts 4000 ms apart. Hardware decoding is turned on only when the stored
        // player setting is exactly HardDecoder or Native; any other value, null included, leaves
        // it off.
        DataSource options = new DataSource();
        options.setUrl(screen.getUrlToPlay());
        options.setAutoPlay(true);
        options.setConnectTimeout(3000L);
        options.setAutoReconnect(true);
        options.setVolume(0.0F);
        options.setReconnectDelay(4000L);
        options.setHardwareDecoding(Intrinsics.areEqual(this.getPreferences().getPlayerSettings(), "HardDecoder") || Intrinsics.areEqual(this.getPreferences().getPlayerSettings(), "Native"));
        options.setLive(true);
        options.setUserAgent("LTQ/5.1.0.87");
        player.setDataSource(options);
      }
    }

    if (screen != null) {
      PlayerController player = screen.getVideoView();
      if (player != null) {
        player.start(0L);
      }
    }
  }

  private final AppPreferences getPreferences() {
    return (AppPreferences) this.preferences.getValue();
  }

  private final ChannelRepository getServerInfo() {
    return (ChannelRepository) this.serverInfo.getValue();
  }

  private final UserInfo getUserInfo() {
    return (UserInfo) this.userInfo.getValue();
  }

  private final ArrayList<MultiScreenPlayerAcivity.VideoScreen> getScreens() {
    return (ArrayList) this.screens.getValue();
  }

  public View _$_findCachedViewById(int id) {
    if (this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }

    View view = (View) this._$_findViewCache.get(id);
    if (view == null) {
      view = this.findViewById(id);
      this._$_findViewCache.put(id, view);
    }

    return view;
  }

  // Number of screens requested by the caller, 2 when not given
  public final int getScreenCount() {
    // The first read initializes screenCount from the intent; the screens list reads it once for
    // each tile it builds.
    return ((Number) this.screenCount.getValue()).intValue();
  }

  // One video tile of the multi-screen grid
  static final class VideoScreen {
    @NotNull
    private final FrameLayout frame;
    @NotNull
    private final PlayerController videoView;
    @NotNull
    private final ImageView thumbnail;
    private final boolean shouldDisplay;
    /**
     * The only mutable field. The channel popup sets it and startPlayback reads it.
     */
    @NotNull
    private String urlToPlay;

    @NotNull
    public final FrameLayout getFrame() {
      return this.frame;
    }

    @NotNull
    public final PlayerController getVideoView() {
      return this.videoView;
    }

    @NotNull
    public final ImageView getThumbnail() {
      return this.thumbnail;
    }

    @NotNull
    public final String getUrlToPlay() {
      return this.urlToPlay;
    }

    public final void setUrlToPlay(@NotNull String urlToPlay) {
      // Rejects null, so an unresolved stream is stored as an empty string instead.
      Intrinsics.checkParameterIsNotNull(urlToPlay, "<set-?>");
      this.urlToPlay = urlToPlay;
    }

    public VideoScreen(@NotNull FrameLayout frame, @NotNull PlayerController videoView, @NotNull ImageView thumbnail, boolean shouldDisplay, @NotNull String urlToPlay) {
      Intrinsics.checkParameterIsNotNull(frame, "frame");
      Intrinsics.checkParameterIsNotNull(videoView, "videoView");
      Intrinsics.checkParameterIsNotNull(thumbnail, "thumbnail");
      Intrinsics.checkParameterIsNotNull(urlToPlay, "urlToPlay");
      this.frame = frame;
      this.videoView = videoView;
      this.thumbnail = thumbnail;
      this.shouldDisplay = shouldDisplay;
      this.urlToPlay = urlToPlay;
    }

    public final boolean getShouldDisplay() {
      return this.shouldDisplay;
    }

    @Override
    public boolean equals(@Nullable Object other) {
      // Two tiles are equal when they are the same instance or when all five fields match; the
      // views are compared by their own equals and the URL by string content.
      if (this != other) {
        if (other instanceof MultiScreenPlayerAcivity.VideoScreen) {
          MultiScreenPlayerAcivity.VideoScreen screen = (MultiScreenPlayerAcivity.VideoScreen) other;
          if (Intrinsics.areEqual(frame, screen.frame) && Intrinsics.areEqual(videoView, screen.videoView) && Intrinsics.areEqual(thumbnail, screen.thumbnail) && shouldDisplay == screen.shouldDisplay && Intrinsics.areEqual(urlToPlay, screen.urlToPlay)) {
            return true;
          }
        }

        return false;
      } else {
        return true;
      }
    }

    @Override
    public int hashCode() {
      // Combines the five field hashes as ((((frame*31 + video)*31 + thumb)*31 + flag)*31 + url,
      // where flag is 1 when the tile is shown and 0 when not. Because the URL is included, the
      // hash changes after setUrlToPlay, so a tile kept in a hash-based collection must not have
      // its URL changed while it is stored.
      FrameLayout frameValue = this.frame;
      int result = (frameValue != null ? frameValue.hashCode() : 0) * 31;
      PlayerController videoValue = this.videoView;
      result = (result + (videoValue != null ? videoValue.hashCode() : 0)) * 31;
      ImageView thumbnailValue = this.thumbnail;
      result = (result + (thumbnailValue != null ? thumbnailValue.hashCode() : 0)) * 31;
      result = (result + (this.shouldDisplay ? 1 : 0)) * 31;
      String urlValue = this.urlToPlay;
      return result + (urlValue != null ? urlValue.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
      return "VideoScreen(frame=" + this.frame + ", videoView=" + this.videoView + ", thumbnail=" + this.thumbnail + ", shouldDisplay=" + this.shouldDisplay + ", urlToPlay=" + this.urlToPlay + ")";
    }
  }
}
