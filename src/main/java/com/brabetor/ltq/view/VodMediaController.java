/*
 * Implements the player's control overlay. It inflates the vod_controller layout into itself and
 * caches child views by id. It turns user input into events on four PublishSubjects (play/pause,
 * fast-forward, rewind and seek), which a player subscribes to through the getters or replaces
 * through the setters. In the other direction, the player calls setPosition, setDuration,
 * onStateChanged, showInfo and the show/hide methods to update the views; the loader, control and
 * play-icon changes are posted to a view's message queue rather than applied on the calling
 * thread. The click handlers read the subject fields when each event happens, so a replaced
 * subject takes effect without rebinding.
 */
package com.brabetor.ltq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.puretv.R;
import com.brabetor.ltq.settings2.PlayerUtilsKt;

import lib.media.player.controller.MediaController;
import lib.media.player.controller.PlayerState;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VodMediaController extends FrameLayout implements MediaController {
    @Nullable
    private Function1<? super View, Unit> aspectClick;
    @Nullable
    private Disposable disposable;
    @NotNull
    private PublishSubject<Unit> fforwardListener;
    @NotNull
    private PublishSubject<Unit> frewindListener;
    @NotNull
    private PublishSubject<Unit> playPauseListener;
    @NotNull
    private PublishSubject<Integer> seekListener;
    /**
     * Created on the first getChildView call; it maps a view id to the view found for it.
     */
    private HashMap<Integer, View> viewCache;
    @Nullable
    private Function1<? super View, Unit> subtitleList;

    public VodMediaController(@NotNull Context ctx) {
        super(ctx);
        // Each constructor creates its own default subjects, so the getters never return null even
        // if no setter is ever called.
        PublishSubject<Unit> fforward = PublishSubject.create();
        this.fforwardListener = fforward;
        PublishSubject<Unit> frewind = PublishSubject.create();
        this.frewindListener = frewind;
        PublishSubject<Unit> playPause = PublishSubject.create();
        this.playPauseListener = playPause;
        PublishSubject<Integer> seek = PublishSubject.create();
        this.seekListener = seek;
        // Passing this view as the parent attaches the layout's children to this FrameLayout,
        // which is where getChildView later searches for them.
        View.inflate(this.getContext(), R.layout.vod_controller, this);
        this.onFinishInflate();
    }

    public VodMediaController(@NotNull Context ctx, @NotNull AttributeSet attrs) {
        super(ctx, attrs);
        PublishSubject<Unit> fforward = PublishSubject.create();
        this.fforwardListener = fforward;
        PublishSubject<Unit> frewind = PublishSubject.create();
        this.frewindListener = frewind;
        PublishSubject<Unit> playPause = PublishSubject.create();
        this.playPauseListener = playPause;
        PublishSubject<Integer> seek = PublishSubject.create();
        this.seekListener = seek;
        View.inflate(this.getContext(), R.layout.vod_controller, this);
    }

    public VodMediaController(@NotNull Context ctx,
        @NotNull AttributeSet attrs,
        int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
        PublishSubject<Unit> fforward = PublishSubject.create();
        this.fforwardListener = fforward;
        PublishSubject<Unit> frewind = PublishSubject.create();
        this.frewindListener = frewind;
        PublishSubject<Unit> playPause = PublishSubject.create();
        this.playPauseListener = playPause;
        PublishSubject<Integer> seek = PublishSubject.create();
        this.seekListener = seek;
        View.inflate(this.getContext(), R.layout.vod_controller, this);
    }

    /**
     * Only the request is made on the calling thread; the visibility change runs later from the
     * loader's message queue, so callers off the UI thread do not touch the view directly.
     */
    public void showLoader() {
        ProgressBar loader = (ProgressBar) this.getChildView(R.id.loader);
        loader.post(new Runnable() {
            @Override
            public final void run() {
                ProgressBar loader = (ProgressBar) VodMediaController.this.getChildView(R.id.loader);
                PlayerUtilsKt.makeVisible(loader);
            }
        });
    }

    /**
     * Works like showLoader, but the posted task calls makeGone instead of makeVisible.
     */
    public void hideLoader() {
        ProgressBar loader = (ProgressBar) this.getChildView(R.id.loader);
        loader.post(new Runnable() {
            @Override
            public final void run() {
                ProgressBar loader = (ProgressBar) VodMediaController.this.getChildView(R.id.loader);
                PlayerUtilsKt.makeGone(loader);
            }
        });
    }

    @Override
    public void showControls(boolean keepVisible) {
        this.post(new Runnable() {
            @Override
            public final void run() {
                ConstraintLayout controls = (ConstraintLayout) VodMediaController.this.getChildView(R.id.layoutControls);
                // Acts only while the controls are hidden, so repeated calls while they are
                // showing do not pull focus back to the play button.
                if (!PlayerUtilsKt.isVisible(controls)) {
                    controls = (ConstraintLayout) VodMediaController.this.getChildView(R.id.layoutControls);
                    PlayerUtilsKt.makeVisible(controls);
                    TextView title = (TextView) VodMediaController.this.getChildView(R.id.txtTitle);
                    PlayerUtilsKt.makeVisible(title);
                    ImageView playButton = (ImageView) VodMediaController.this.getChildView(R.id.btnPlay);
                    // Focus lands on the play button, so key input reaches it first when the
                    // controls appear.
                    playButton.requestFocus();
                }

            }
        });
    }

    @Override
    public void hideControls() {
        // Hides the same pair of views, controls and title, that showControls reveals.
        this.post(new Runnable() {
            @Override
            public final void run() {
                ConstraintLayout controls = (ConstraintLayout) VodMediaController.this.getChildView(R.id.layoutControls);
                PlayerUtilsKt.makeGone(controls);
                TextView title = (TextView) VodMediaController.this.getChildView(R.id.txtTitle);
                PlayerUtilsKt.makeGone(title);
            }
        });
    }

    @Override
    public void onStateChanged(@NotNull PlayerState current,
        @NotNull PlayerState target) {
        // Only the current state picks the output. PLAYING hides the loader and shows the pause
        // icon, and BUFFERING shows the loader with the play icon. STOPPED, RELEASED, COMPLETED
        // and PAUSED hide the loader and show the play icon. Any other state leaves the views
        // unchanged.
        if (current == PlayerState.PLAYING) {
            this.hideLoader();
            ImageView playButton = (ImageView) this.getChildView(R.id.btnPlay);
            // The icon change is posted like the loader change, so it is made through the button's
            // queue and not on the caller's thread.
            playButton.post(new Runnable() {
                @Override
                public final void run() {
                    ((ImageView) VodMediaController.this.getChildView(R.id.btnPlay)).setImageResource(R.drawable.ic_pause);
                }
            });
        } else if (current == PlayerState.BUFFERING) {
            this.showLoader();
            ImageView playButton = (ImageView) this.getChildView(R.id.btnPlay);
            playButton.post(new Runnable() {
                @Override
                public final void run() {
                    ((ImageView) VodMediaController.this.getChildView(R.id.btnPlay)).setImageResource(R.drawable.ic_play);
                }
            });
        } else if (current == PlayerState.STOPPED || current == PlayerState.RELEASED
                || current == PlayerState.COMPLETED || current == PlayerState.PAUSED) {
            this.hideLoader();
            ImageView playButton = (ImageView) this.getChildView(R.id.btnPlay);
            playButton.post(new Runnable() {
                @Override
                public final void run() {
                    ((ImageView) VodMediaController.this.getChildView(R.id.btnPlay)).setImageResource(R.drawable.ic_play);
                }
            });
        }

    }

    /**
     * LayoutInflater calls onFinishInflate only when this view is declared in an XML layout, so
     * the context-only constructor, used from code, calls it itself to attach the handlers below.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Attaches the seekbar and button handlers; the handlers emit on whichever subject the
        // field holds when the event arrives.
        AppCompatSeekBar seekbar = (AppCompatSeekBar) this.getChildView(R.id.seekbar);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(@Nullable SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are forwarded. setPosition moves the bar through setProgress,
                // which reports fromUser as false, so playback updates do not echo back as seek
                // requests.
                if (fromUser) {
                    // The value sent is the seekbar's own progress; for example, a drag to where
                    // setPosition(83500) would place the thumb sends 83.
                    VodMediaController.this.getSeekListener().onNext(progress);
                }

            }

            // Touch start and stop need no action, because each progress change during the drag is
            // already forwarded above.
            @Override
            public void onStartTrackingTouch(@Nullable SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(@Nullable SeekBar seekBar) {
            }
        });
        ImageView fforwardButton = (ImageView) this.getChildView(R.id.btnFForward);
        fforwardButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Reads the subject through the getter at click time, so a subject installed later
                // through setFforwardListener receives the click.
                VodMediaController.this.getFforwardListener().onNext(Unit.INSTANCE);
            }
        });
        ImageView frewindButton = (ImageView) this.getChildView(R.id.btnFRewind);
        frewindButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Uses the same click-time lookup as the fast-forward handler.
                VodMediaController.this.getFrewindListener().onNext(Unit.INSTANCE);
            }
        });
        ImageView playButton = (ImageView) this.getChildView(R.id.btnPlay);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                VodMediaController.this.getPlayPauseListener().onNext(Unit.INSTANCE);
            }
        });
    }

    /**
     * Unlike the loader and control methods, this method writes the view directly rather than
     * posting the change.
     */
    public final void setTitle(@Nullable String title) {
        TextView titleView = (TextView) this.getChildView(R.id.txtTitle);
        titleView.setText(title);
    }

    public final void setPosition(long position) {
        TextView currentTime = (TextView) this.getChildView(R.id.txtCurrentTime);
        currentTime.setText(PlayerUtilsKt.formatDuration(position));
        AppCompatSeekBar seekbar = (AppCompatSeekBar) this.getChildView(R.id.seekbar);
        // Integer division drops the remainder, so position 83500 gives progress 83; this matches
        // the scale setDuration uses for the maximum.
        seekbar.setProgress((int) (position / 1000));
    }

    public final void setDuration(long duration) {
        TextView totalTime = (TextView) this.getChildView(R.id.txtTotalTime);
        totalTime.setText(PlayerUtilsKt.formatDuration(duration));
        AppCompatSeekBar seekbar = (AppCompatSeekBar) this.getChildView(R.id.seekbar);
        // For example, a duration of 5400000 gives a maximum of 5400, so the thumb reaches the end
        // when the position does.
        seekbar.setMax((int) (duration / 1000));
    }

    /**
     * Replaces the subject. Later clicks go to the new subject because the handler looks it up on
     * each event, and subscribers of the old subject receive nothing more.
     */
    public final void setPlayPauseListener(@NotNull PublishSubject<Unit> listener) {
        this.playPauseListener = listener;
    }

    /**
     * Follows the same replacement rule as setPlayPauseListener.
     */
    public final void setFforwardListener(@NotNull PublishSubject<Unit> listener) {
        this.fforwardListener = listener;
    }

    public final void setFrewindListener(@NotNull PublishSubject<Unit> listener) {
        this.frewindListener = listener;
    }

    /**
     * Follows the same replacement rule; the new subject receives later user drags on the seekbar.
     */
    public final void setSeekListener(@NotNull PublishSubject<Integer> listener) {
        this.seekListener = listener;
    }

    @Override
    public void showInfo(@NotNull String info) {
        // Shows the text at once. Each call restarts the 500 ms hide timer, so the text stays
        // visible until 500 ms after the most recent call.
        TextView infoView = (TextView) this.getChildView(R.id.txtInfo);
        infoView.setText(info);
        infoView = (TextView) this.getChildView(R.id.txtInfo);
        PlayerUtilsKt.makeVisible(infoView);
        // Any earlier handle gets dispose() before the field is overwritten, so the field only ever
        // holds the newest one.
        Disposable previous = this.disposable;
        if (previous != null) {
            previous.dispose();
        }
        // Hides the info text again after a short delay on the main thread.
        this.disposable = Flowable.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            // Example: calls at 0 ms and 300 ms dispose the first timer, so the text stays up
            // until about 800 ms.
            @Override
            public final void accept(Long tick) {
                TextView infoView = (TextView) VodMediaController.this.getChildView(R.id.txtInfo);
                PlayerUtilsKt.makeGone(infoView);
                // A newer showInfo call disposes this timer before replacing the field, so here
                // the field refers to this timer's own subscription, which is released now that it
                // has fired.
                Disposable current = VodMediaController.this.getDisposable();
                if (current != null) {
                    current.dispose();
                }

            }
        }, new Consumer<Throwable>() {
            // Because an error handler is supplied, even an empty one, an error from the timer
            // ends the subscription without the exception RxJava raises when no error handler is
            // given.
            @Override
            public void accept(Throwable error) {
            }
        });
    }

    @Override
    public void setSubTitles(@NotNull String text) {
        // Sets the text directly; the subtitle view's visibility is left as it is.
        TextView subtitles = (TextView) this.getChildView(R.id.txtSubtitles);
        subtitles.setText(text);
    }

    /**
     * Hides the text at once but leaves any pending showInfo timer running; when that timer fires,
     * it makes the already-hidden view gone again and disposes itself.
     */
    public final void hideInfo() {
        TextView infoView = (TextView) this.getChildView(R.id.txtInfo);
        PlayerUtilsKt.makeGone(infoView);
    }

    public final void setAspectClick(@Nullable Function1<? super View, Unit> aspectClick) {
        this.aspectClick = aspectClick;
        ImageView aspectButton = (ImageView) this.getChildView(R.id.btnAspect);
        Function1<? super View, Unit> click = this.aspectClick;
        // A null callback passes null to setOnClickListener, which removes the button's click
        // listener.
        ClickListenerAdapter listener = click != null ? new ClickListenerAdapter(click) : null;
        aspectButton.setOnClickListener(listener);
    }

    @Nullable
    public final Disposable getDisposable() {
        return this.disposable;
    }

    /**
     * Unlike showInfo, this setter does not dispose the subscription it replaces.
     */
    public final void setDisposable(@Nullable Disposable disposable) {
        this.disposable = disposable;
    }

    public final void setSubtitleList(@Nullable Function1<? super View, Unit> subtitleList) {
        this.subtitleList = subtitleList;
        ImageView subtitlesButton = (ImageView) this.getChildView(R.id.btnSubtitles);
        // Handles null the same way setAspectClick does, clearing the subtitles button's listener.
        ClickListenerAdapter listener = subtitleList != null ? new ClickListenerAdapter(subtitleList) : null;
        subtitlesButton.setOnClickListener(listener);
    }

    @NotNull
    public final PublishSubject<Unit> getPlayPauseListener() {
        return this.playPauseListener;
    }

    @NotNull
    public final PublishSubject<Unit> getFforwardListener() {
        return this.fforwardListener;
    }

    @NotNull
    public final PublishSubject<Unit> getFrewindListener() {
        return this.frewindListener;
    }

    @NotNull
    public final PublishSubject<Integer> getSeekListener() {
        return this.seekListener;
    }

    @Nullable
    public final Function1<View, Unit> getSubtitleList() {
        // The cast only changes the compile-time generic type; because of erasure, nothing is
        // converted at runtime.
        return (Function1) this.subtitleList;
    }

    @Nullable
    public final Function1<View, Unit> getAspectClick() {
        return (Function1) this.aspectClick;
    }

    // Looks up child views once and caches them by id.
    public View getChildView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        // A failed lookup stores null, and because get then returns null again, the search repeats
        // on the next call for that id instead of caching the miss.
        View view = this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }
}
