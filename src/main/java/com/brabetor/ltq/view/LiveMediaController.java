/*
 * A FrameLayout overlay for live-channel playback that inflates the live_controller layout. A
 * player drives it through the MediaController callbacks: state changes, info text, subtitles, and
 * showing or hiding the controls. The owner fills in the channel title, logo and the current and
 * next guide entries. Every child view is reached through findCachedView, whose id-to-view map is
 * shared by all methods. Button setters store a callback and attach or clear a click listener. The
 * loader and controls visibility changes are posted to the view's queue, and time strings use a
 * 12- or 24-hour pattern read lazily from AppPreferences.
 */
package com.brabetor.ltq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.puretv.R;
import com.brabetor.ltq.settings2.AppPreferences;
import com.brabetor.ltq.settings2.PlayerUtilsKt;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.media.data.model.Epg;
import app.shared.core.util.DateUtils;
import lib.media.player.controller.MediaController;
import lib.media.player.controller.PlayerState;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LiveMediaController extends FrameLayout implements MediaController {

    /**
     * Holds an AppPreferences built from the view's context, created only on the first getPrefs
     * call.
     */
    private final Lazy prefs;
    /**
     * The clock pattern is computed once and then cached. A preference of 12 gives "hh:mm a", and
     * any other value gives "HH:mm". With 24, for example, a 21:30 start shows as 21:30 rather
     * than 09:30 PM. Changing the preference after the first guide entry is shown has no effect on
     * this view.
     */
    private final Lazy timeFormat;
    /**
     * Holds the pending hide timer from showInfo. It is disposed before a new timer replaces it,
     * so only the latest message schedules the hide.
     */
    private Disposable disposable;
    @Nullable
    private Function1<? super View, Unit> playClick;
    @Nullable
    private Function1<? super View, Unit> nextClick;
    @Nullable
    private Function1<? super View, Unit> prevClick;
    @Nullable
    private Function1<? super View, Unit> subtitleList;
    @Nullable
    private Function1<? super View, Unit> aspectClick;
    @Nullable
    private Function1<? super View, Unit> playlistClick;

    /**
     * Creates the view from code. All three constructors set up both lazies before inflating the
     * layout with this view as its parent.
     */
    public LiveMediaController(@NotNull Context ctx) {
        super(ctx);
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        prefs = LazyKt.lazy(() -> new AppPreferences(getContext()));
        // Not evaluated until setCurrentProgram or setNextProgram first calls getTimeFormat, so
        // building the view does not read preferences.
        timeFormat = LazyKt.lazy(() -> prefsOf(this).getTimeFormat() == 12 ? "hh:mm a" : "HH:mm");
        View.inflate(getContext(), R.layout.live_controller, this);
    }

    /**
     * Queues the change with post so it runs on the UI thread. This lets player callbacks from
     * other threads call it.
     */
    public void showLoader() {
        post(new Runnable() {
            @Override
            public final void run() {
                ProgressBar loader = (ProgressBar) LiveMediaController.this.findCachedView(R.id.loader);
                Intrinsics.checkExpressionValueIsNotNull(loader, "loader");
                PlayerUtilsKt.makeVisible(loader);
            }
        });

    }

    @Nullable
    public final Function1<View, Unit> getAspectClick() {
        // The cast only narrows the wildcard type; the stored callback itself is returned.
        return (Function1<View, Unit>) aspectClick;
    }

    @Nullable
    public final Function1<View, Unit> getNextClick() {
        return (Function1<View, Unit>) nextClick;
    }

    @Nullable
    public final Function1<View, Unit> getPlayClick() {
        return (Function1<View, Unit>) playClick;
    }

    @Nullable
    public final Function1<View, Unit> getPlaylistClick() {
        return (Function1<View, Unit>) playlistClick;
    }

    @Nullable
    public final Function1<View, Unit> getPrevClick() {
        return (Function1<View, Unit>) prevClick;
    }

    @Nullable
    public final Function1<View, Unit> getSubtitleList() {
        return (Function1<View, Unit>) subtitleList;
    }

    /**
     * A non-null callback is wrapped in ClickListenerAdapter. A null passes straight through, and
     * setOnClickListener(null) then leaves the aspect button without a listener.
     */
    public final void setAspectClick(@Nullable Function1<? super View, Unit> aspectClick) {
        this.aspectClick = aspectClick;
        final ImageView btnAspect = (ImageView) findCachedView(R.id.btnAspect);
        btnAspect.setOnClickListener((View.OnClickListener) (aspectClick != null ? new ClickListenerAdapter(aspectClick) : aspectClick));
    }

    /**
     * A null entry changes nothing, so the old programme stays on screen; clearPrograms is the way
     * to blank it. Otherwise it writes "Now: <title>", the time range and the progress. For a
     * title "News" whose start and end format to 20:00 and 21:00, the lines read "Now: News" and
     * "20:00 - 21:00".
     */
    public final void setCurrentProgram(@Nullable Epg epg) {
        if (epg != null) {
            TextView txtCurrentProgram = (TextView) findCachedView(R.id.txtCurrentProgram);
            Intrinsics.checkExpressionValueIsNotNull(txtCurrentProgram, "txtCurrentProgram");
            String title = epg.getTitle();
            // Arrays.copyOf with the same length yields an equal one-element argument array for
            // String.format.
            String titleText = String.format("Now: %s", Arrays.copyOf(new Object[]{title}, 1));
            Intrinsics.checkExpressionValueIsNotNull(titleText, "java.lang.String.format(this, *args)");
            txtCurrentProgram.setText(titleText);

            TextView txtCPTime = (TextView) findCachedView(R.id.txtCPTime);
            Intrinsics.checkExpressionValueIsNotNull(txtCPTime, "txtCPTime");
            // Start and end both use the pattern chosen by timeFormat.
            String start = DateUtils.formatTime(epg.getStart(), getTimeFormat());
            String end = DateUtils.formatTime(epg.getEnd(), getTimeFormat());
            String timeText = String.format("%s - %s", Arrays.copyOf(new Object[]{start, end}, 2));
            Intrinsics.checkExpressionValueIsNotNull(timeText, "java.lang.String.format(this, *args)");
            txtCPTime.setText(timeText);

            ProgressBar pgbProgress = (ProgressBar) findCachedView(R.id.pgbProgress);
            Intrinsics.checkExpressionValueIsNotNull(pgbProgress, "pgbProgress");
            // The guide entry's progress is written as is, so its meaning depends on the bar's
            // maximum set in the layout.
            pgbProgress.setProgress(epg.getProgress());
        }
    }

    /**
     * Empties both programme lines and the progress bar, so a channel without guide data does not
     * keep the programmes of the channel shown before it.
     */
    public final void clearPrograms() {
        ((TextView) findCachedView(R.id.txtCurrentProgram)).setText("");
        ((TextView) findCachedView(R.id.txtCPTime)).setText("");
        ((TextView) findCachedView(R.id.txtNextProgram)).setText("");
        ((TextView) findCachedView(R.id.txtNPTime)).setText("");
        // Resets the bar as well, so no leftover fill suggests a running programme.
        setProgress(0);
    }

    public final void setImage(@Nullable String url) {
        // Loads the logo URL into imgIcon with Glide. The launcher icon is shown while loading and
        // again if the load fails.
        Glide.with(this).load(url).apply(RequestOptions.placeholderOf(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)).into((ImageView) findCachedView(R.id.imgIcon));
    }

    public final void setNextClick(@Nullable Function1<? super View, Unit> nextClick) {
        this.nextClick = nextClick;
        final ImageView btnNext = (ImageView) findCachedView(R.id.btnNext);
        btnNext.setOnClickListener((View.OnClickListener) (nextClick != null ? new ClickListenerAdapter(nextClick) : nextClick));
    }

    /**
     * Same formatting as setCurrentProgram but with the "Next: " prefix and no progress bar. A
     * null entry leaves the previous next-programme text in place.
     */
    public final void setNextProgram(@Nullable Epg epg) {
        if (epg != null) {
            TextView txtNextProgram = (TextView) findCachedView(R.id.txtNextProgram);
            Intrinsics.checkExpressionValueIsNotNull(txtNextProgram, "txtNextProgram");
            String title = epg.getTitle();
            String titleText = String.format("Next: %s", Arrays.copyOf(new Object[]{title}, 1));
            Intrinsics.checkExpressionValueIsNotNull(titleText, "java.lang.String.format(this, *args)");
            txtNextProgram.setText(titleText);

            TextView txtNPTime = (TextView) findCachedView(R.id.txtNPTime);
            Intrinsics.checkExpressionValueIsNotNull(txtNPTime, "txtNPTime");
            String start = DateUtils.formatTime(epg.getStart(), getTimeFormat());
            String end = DateUtils.formatTime(epg.getEnd(), getTimeFormat());
            String timeText = String.format("%s - %s", Arrays.copyOf(new Object[]{start, end}, 2));
            Intrinsics.checkExpressionValueIsNotNull(timeText, "java.lang.String.format(this, *args)");
            txtNPTime.setText(timeText);
        }}

    /**
     * Stores the callback and sets or clears the play button's listener, in the same way as
     * setAspectClick.
     */
    public final void setPlayClick(@Nullable Function1<? super View, Unit> playClick) {
        this.playClick = playClick;
        final ImageView btnPlay = (ImageView) findCachedView(R.id.btnPlay);
        btnPlay.setOnClickListener((View.OnClickListener) (playClick != null ? new ClickListenerAdapter(playClick) : playClick));}

    public final void setPlaylistClick(@Nullable Function1<? super View, Unit> playlistClick) {
        this.playlistClick = playlistClick;
        final ImageView btnPlaylist = (ImageView) findCachedView(R.id.btnPlaylist);
        btnPlaylist.setOnClickListener((View.OnClickListener) (playlistClick != null ? new ClickListenerAdapter(playlistClick) : playlistClick));}

    public final void setPrevClick(@Nullable Function1<? super View, Unit> prevClick) {
        this.prevClick = prevClick;
        final ImageView btnPrevious = (ImageView) findCachedView(R.id.btnPrevious);
        btnPrevious.setOnClickListener((View.OnClickListener) (prevClick != null ? new ClickListenerAdapter(prevClick) : prevClick));
    }

    /**
     * Sets pgbProgress directly without posting, so it acts on the caller's thread.
     */
    public final void setProgress(int progress) {
        ProgressBar pgbProgress = (ProgressBar) findCachedView(R.id.pgbProgress);
        Intrinsics.checkExpressionValueIsNotNull(pgbProgress, "pgbProgress");
        pgbProgress.setProgress(progress);
    }

    @Override
    public void setSubTitles(@NotNull String info) {
        Intrinsics.checkParameterIsNotNull(info, "info");
        TextView txtSubtitles = (TextView) findCachedView(R.id.txtSubtitles);
        Intrinsics.checkExpressionValueIsNotNull(txtSubtitles, "txtSubtitles");
        txtSubtitles.setText(info);
    }

    public final void setSubtitleList(@Nullable Function1<? super View, Unit> subtitleList) {
        this.subtitleList = subtitleList;
        final ImageView btnSubtitleList = (ImageView) findCachedView(R.id.btnSubtitleList);
        btnSubtitleList.setOnClickListener((View.OnClickListener) (subtitleList != null ? new ClickListenerAdapter(subtitleList) : subtitleList));
    }

    public final void setTitle(@NotNull String title) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        TextView txtTitle = (TextView) findCachedView(R.id.txtTitle);
        Intrinsics.checkExpressionValueIsNotNull(txtTitle, "txtTitle");
        txtTitle.setText(title);
    }

    @Override
    public void showInfo(@NotNull final String info) {
        Intrinsics.checkParameterIsNotNull(info, "info");
        TextView txtInfo = (TextView) findCachedView(R.id.txtInfo);
        Intrinsics.checkExpressionValueIsNotNull(txtInfo, "txtInfo");
        txtInfo.setText(info);
        PlayerUtilsKt.makeVisible(txtInfo);
        // Without this dispose, an older timer could hide a newer message early.
        Disposable previous = this.disposable;
        if (previous != null) {
            previous.dispose();
        }
        // Hides the info text again after 500 ms on the main thread.
        this.disposable = Flowable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public final void accept(Long tick) {
                TextView txtInfo = (TextView) LiveMediaController.this.findCachedView(R.id.txtInfo);
                Intrinsics.checkExpressionValueIsNotNull(txtInfo, "txtInfo");
                PlayerUtilsKt.makeGone(txtInfo);
                // Reads the field through the static accessor. Earlier timers were disposed before
                // being replaced, so the field holds this timer, which now disposes itself.
                Disposable pending = LiveMediaController.getDisposable(LiveMediaController.this);
                if (pending != null) {
                    pending.dispose();
                }
            }
        }, Throwable::printStackTrace);
    }

    /**
     * Posted like showLoader so it can be called from any thread.
     */
    public void hideLoader() {
        post(new Runnable() {
            @Override
            public final void run() {
                ProgressBar loader = (ProgressBar) LiveMediaController.this.findCachedView(R.id.loader);
                Intrinsics.checkExpressionValueIsNotNull(loader, "loader");
                PlayerUtilsKt.makeGone(loader);
            }
        });
    }

    /**
     * Constructor used when the view is inflated from XML; its setup is identical to the one
     * above.
     */
    public LiveMediaController(@NotNull Context ctx, @NotNull AttributeSet attrs) {
        super(ctx, attrs);
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        prefs = LazyKt.lazy(() -> new AppPreferences(getContext()));
        timeFormat = LazyKt.lazy(() -> prefsOf(this).getTimeFormat() == 12 ? "hh:mm a" : "HH:mm");
        View.inflate(getContext(), R.layout.live_controller, this);
    }


    /**
     * XML constructor with a default style attribute; its setup is identical to the one above.
     */
    public LiveMediaController(@NotNull Context ctx, @NotNull AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        prefs = LazyKt.lazy(() -> new AppPreferences(getContext()));
        timeFormat = LazyKt.lazy(() -> prefsOf(this).getTimeFormat() == 12 ? "hh:mm a" : "HH:mm");
        View.inflate(getContext(), R.layout.live_controller, this);
    }

    @Override
    public void hideControls() {
        post(new Runnable() {
            @Override
            public final void run() {
                ConstraintLayout layoutControls = (ConstraintLayout) LiveMediaController.this.findCachedView(R.id.layoutControls);
                Intrinsics.checkExpressionValueIsNotNull(layoutControls, "layoutControls");
                PlayerUtilsKt.makeGone(layoutControls);
                TextView txtTitle = (TextView) LiveMediaController.this.findCachedView(R.id.txtTitle);
                Intrinsics.checkExpressionValueIsNotNull(txtTitle, "txtTitle");
                PlayerUtilsKt.makeGone(txtTitle);
            }
        });
    }

    @Override
    public void onStateChanged(@NotNull PlayerState current, @NotNull PlayerState target) {
        Intrinsics.checkParameterIsNotNull(current, "current");
        Intrinsics.checkParameterIsNotNull(target, "target");
        if (current == PlayerState.PLAYING) {
            hideLoader();
            ((ImageView) findCachedView(R.id.btnPlay)).post(new Runnable() {
                @Override
                public final void run() {
                    ((ImageView) LiveMediaController.this.findCachedView(R.id.btnPlay)).setImageResource(R.drawable.ic_pause);
                }
            });
        } else if (current == PlayerState.BUFFERING) {
            showLoader();
        } else if (current == PlayerState.STOPPED || current == PlayerState.RELEASED || current == PlayerState.PAUSED || current == PlayerState.COMPLETED) {
            hideLoader();
            ((ImageView) findCachedView(R.id.btnPlay)).post(new Runnable() {
                @Override
                public final void run() {
                    ((ImageView) LiveMediaController.this.findCachedView(R.id.btnPlay)).setImageResource(R.drawable.ic_play);
                }
            });

        }
    }

    @Override
    public void showControls(boolean flag) {
        post(new Runnable() {
            @Override
            public final void run() {
                ConstraintLayout layoutControls = (ConstraintLayout) LiveMediaController.this.findCachedView(R.id.layoutControls);
                Intrinsics.checkExpressionValueIsNotNull(layoutControls, "layoutControls");
                if (!PlayerUtilsKt.isVisible(layoutControls)) {
                    PlayerUtilsKt.makeVisible(layoutControls);
                    TextView txtTitle = (TextView) LiveMediaController.this.findCachedView(R.id.txtTitle);
                    Intrinsics.checkExpressionValueIsNotNull(txtTitle, "txtTitle");
                    PlayerUtilsKt.makeVisible(txtTitle);
                    ((ImageView) LiveMediaController.this.findCachedView(R.id.btnPlaylist)).requestFocus();
                }
            }
        });
    }

    /**
     * Static accessor the timer consumer in showInfo uses to reach the disposable field.
     */
    public static final Disposable getDisposable(LiveMediaController controller) {
        return controller.disposable;
    }

    /**
     * Static accessor the timeFormat lambda uses to reach the lazily built preferences.
     */
    public static final AppPreferences prefsOf(LiveMediaController controller) {
        return controller.getPrefs();
    }

    private final AppPreferences getPrefs() {
        return (AppPreferences) prefs.getValue();
    }

    private final String getTimeFormat() {
        return (String) timeFormat.getValue();
    }

    // Looks up child views by id once and caches them.
    public View findCachedView(int id) {
        // The map is created on the first lookup.
        if (viewCache == null)
            viewCache = new HashMap();

        // The int id is boxed to an Integer key.
        View view = (View) viewCache.get(id);

        // A null from findViewById is stored, but get returns null for it too, so a missing id is
        // searched again on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Maps a view id to its child view. It is filled by findCachedView and never cleared.
     */
    private HashMap viewCache;
}
