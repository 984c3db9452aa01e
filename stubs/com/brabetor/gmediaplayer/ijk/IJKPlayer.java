// Stand-in for the vendor's IJK player view: opens the source over HTTP and keeps the playback state, position,
// length, aspect ratio, volume and subtitle choice, telling its controller and listeners; it decodes no video.
package com.brabetor.gmediaplayer.ijk;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.brabetor.ltq.models.SubtitleTrackItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import lib.media.player.AspectRatio;
import lib.media.player.DataSource;
import lib.media.player.PlayerController;
import lib.media.player.controller.MediaController;
import lib.media.player.controller.OnErrorListener;
import lib.media.player.controller.OnInfoListener;
import lib.media.player.controller.PlayerInfo;
import lib.media.player.controller.PlayerState;

/**
 * start/play open the source on a background thread (BUFFERING), then the player is PLAYING or PAUSED; the
 * position runs on SystemClock.uptimeMillis() while PLAYING, and a source with a length (the X-Duration-Seconds
 * header of a non-live source) becomes COMPLETED at its end. Every callback is posted to the main Looper.
 */
public class IJKPlayer extends FrameLayout implements PlayerController {

    /** Response header with the source's subtitle track titles, comma separated. */
    public static final String SUBTITLES_HEADER = "X-Subtitle-Tracks";
    /**
     * The length comes only from this response header, and only for a non-live source. A source
     * without the header has length 0 here, so it never completes and cannot seek, whatever its
     * media holds.
     */
    public static final String DURATION_HEADER = "X-Duration-Seconds";
    private static final long CONTROLS_TIMEOUT = 5000L;
    private static final int MAX_RECONNECTS = 3;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable completion = this::checkCompletion;
    private final Runnable autoHide = this::autoHideControls;
    private MediaController controller;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private DataSource source;
    private PlayerState state = PlayerState.IDLE;
    private PlayerState target = PlayerState.IDLE;
    /** Raised by every open and stop, so that a late result of an older open is dropped. */
    private int generation;
    private int reconnects;
    private long length;
    private long basePosition;
    private long playingSince;
    private float volume = 1f;
    private float unmutedVolume = 1f;
    private AspectRatio aspectRatio = AspectRatio.FIT;
    private List<String> tracks = new ArrayList<>();
    private int selectedTrack;
    private boolean controlsShown;

    public IJKPlayer(Context context) {
        this(context, null);
    }

    public IJKPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public synchronized void setVideoController(MediaController controller) {
        this.controller = controller;
        PlayerState current = state;
        PlayerState goal = target;
        tell(c -> c.onStateChanged(current, goal));
    }

    @Override
    public synchronized void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public synchronized void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public synchronized void setDataSource(DataSource source) {
        halt(PlayerState.IDLE);
        this.source = source;
        volume = source.getVolume();
        unmutedVolume = volume > 0 ? volume : 1f;
        tracks = new ArrayList<>();
        selectedTrack = 0;
    }

    @Override
    public synchronized void start(long position) {
        open(position, source != null && source.isAutoPlay());
    }

    @Override
    public synchronized void play(long position) {
        open(position, true);
    }

    private void open(long position, boolean autoPlay) {
        if (source == null) {
            return;
        }
        int run = ++generation;
        main.removeCallbacks(completion);
        reconnects = 0;
        length = 0;
        basePosition = Math.max(0, position);
        setState(PlayerState.BUFFERING, autoPlay ? PlayerState.PLAYING : PlayerState.PAUSED);
        connect(run, source);
    }

    private void connect(int run, DataSource ds) {
        Thread thread = new Thread(() -> probe(run, ds), "IJKPlayer-open");
        thread.setDaemon(true);
        thread.start();
    }

    /** Background thread: fetches the first bytes and the headers of the source. */
    private void probe(int run, DataSource ds) {
        int error = 0;
        long duration = 0;
        List<String> titles = new ArrayList<>();
        try {
            URLConnection connection = url(ds.getUrl()).openConnection();
            connection.setConnectTimeout((int) ds.getConnectTimeout());
            connection.setReadTimeout((int) ds.getReadTimeout());
            if (ds.getUserAgent() != null) {
                connection.setRequestProperty("User-Agent", ds.getUserAgent());
            }
            // A connection that is not HTTP, such as one to a local file, counts as status 200.
            // Only one read of up to 4096 bytes is checked, and no media is parsed.
            int status = connection instanceof HttpURLConnection ? ((HttpURLConnection) connection).getResponseCode() : 200;
            if (status >= 400) {
                error = status;
            } else {
                String seconds = connection.getHeaderField(DURATION_HEADER);
                if (seconds != null && !ds.isLive()) {
                    duration = (long) (Double.parseDouble(seconds.trim()) * 1000);
                }
                String subtitles = connection.getHeaderField(SUBTITLES_HEADER);
                for (String title : subtitles == null ? new String[0] : subtitles.split(",")) {
                    if (!title.trim().isEmpty()) {
                        titles.add(title.trim());
                    }
                }
                try (InputStream in = connection.getInputStream()) {
                    if (in.read(new byte[4096]) < 0) {
                        error = MediaPlayer.MEDIA_ERROR_MALFORMED;
                    }
                }
            }
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        } catch (SocketTimeoutException e) {
            error = MediaPlayer.MEDIA_ERROR_TIMED_OUT;
        } catch (IOException | RuntimeException e) {
            error = MediaPlayer.MEDIA_ERROR_IO;
        }
        int failure = error;
        long found = duration;
        main.post(() -> opened(run, failure, found, titles));
    }

    private static URL url(String location) throws IOException {
        try {
            return new URL(location);
        } catch (MalformedURLException e) {
            if (location == null || location.isEmpty()) {
                throw e;
            }
            return new File(location).toURI().toURL();
        }
    }

    /**
     * Main thread: error is an HTTP status, or a negative MediaPlayer error for a failed connection. A live source
     * with autoReconnect tries a failed connection again, reconnectDelay ms apart; the error is told once.
     */
    private synchronized void opened(int run, int error, long duration, List<String> titles) {
        if (run != generation) {
            return;
        }
        if (error != 0) {
            PlayerState goal = target;
            setState(PlayerState.ERROR, PlayerState.ERROR);
            OnErrorListener listener = errorListener;
            if (listener != null && reconnects == 0) {
                main.post(() -> listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, error));
            }
            if (error < 0 && source.isLive() && source.isAutoReconnect() && reconnects < MAX_RECONNECTS) {
                reconnects++;
                main.postDelayed(() -> reconnect(run, goal), source.getReconnectDelay());
            }
            return;
        }
        length = duration;
        if (length > 0) {
            basePosition = Math.min(basePosition, length);
        }
        tracks = titles;
        selectedTrack = 0;
        if (target == PlayerState.PLAYING) {
            beginPlaying();
        } else {
            setState(PlayerState.PAUSED, PlayerState.PAUSED);
        }
    }

    private synchronized void reconnect(int run, PlayerState goal) {
        if (run == generation && state == PlayerState.ERROR) {
            setState(PlayerState.BUFFERING, goal);
            connect(run, source);
        }
    }

    private void beginPlaying() {
        playingSince = SystemClock.uptimeMillis();
        setState(PlayerState.PLAYING, PlayerState.PLAYING);
        scheduleCompletion();
    }

    private void scheduleCompletion() {
        main.removeCallbacks(completion);
        if (state == PlayerState.PLAYING && length > 0) {
            main.postDelayed(completion, Math.max(0, length - position()));
        }
    }

    private synchronized void checkCompletion() {
        if (state != PlayerState.PLAYING || length <= 0) {
            return;
        }
        if (position() < length) {
            scheduleCompletion();
            return;
        }
        basePosition = length;
        setState(PlayerState.COMPLETED, PlayerState.COMPLETED);
        info(PlayerInfo.completedCode());
    }

    private long position() {
        // The position is the base plus the time since playing began on the uptime clock, capped
        // at the length. It keeps advancing whether or not any data arrives.
        long position = basePosition + (state == PlayerState.PLAYING ? SystemClock.uptimeMillis() - playingSince : 0);
        return length > 0 ? Math.min(position, length) : position;
    }

    @Override
    public synchronized void pause() {
        if (state == PlayerState.PLAYING) {
            basePosition = position();
            main.removeCallbacks(completion);
            setState(PlayerState.PAUSED, PlayerState.PAUSED);
        } else if (state == PlayerState.BUFFERING) {
            setState(PlayerState.BUFFERING, PlayerState.PAUSED);
        }
    }

    /** Plays on from a pause; a stopped, failed or completed source is opened again from the start. */
    @Override
    public synchronized void resume() {
        if (state == PlayerState.PAUSED) {
            beginPlaying();
        } else if (state == PlayerState.BUFFERING) {
            setState(PlayerState.BUFFERING, PlayerState.PLAYING);
        } else if (state == PlayerState.STOPPED || state == PlayerState.ERROR || state == PlayerState.COMPLETED) {
            open(0, true);
        }
    }

    @Override
    public synchronized void stop() {
        halt(PlayerState.STOPPED);
    }

    @Override
    public synchronized void release() {
        halt(PlayerState.RELEASED);
        source = null;
        tracks = new ArrayList<>();
        selectedTrack = 0;
        main.removeCallbacks(autoHide);
    }

    private void halt(PlayerState to) {
        generation++;
        main.removeCallbacks(completion);
        basePosition = 0;
        length = 0;
        if (state != to) {
            setState(to, to);
        }
    }

    /** Live sources (no length) cannot seek; while buffering the position is where playback will begin. */
    @Override
    public synchronized void seekTo(long position) {
        if (state == PlayerState.BUFFERING) {
            basePosition = Math.max(0, position);
        } else if ((state == PlayerState.PLAYING || state == PlayerState.PAUSED) && length > 0) {
            basePosition = Math.max(0, Math.min(position, length));
            playingSince = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    @Override
    public void seekTo(int position) {
        seekTo((long) position);
    }

    @Override
    public synchronized void seekBy(long offset) {
        seekTo(position() + offset);
    }

    @Override
    public synchronized long getCurrentPostion() {
        return position();
    }

    @Override
    public synchronized long getLength() {
        return length;
    }

    @Override
    public synchronized PlayerState getPlayerState() {
        return state;
    }

    @Override
    public synchronized void setAspectRatio(AspectRatio ratio) {
        aspectRatio = ratio;
        tell(c -> c.showInfo(ratio.getLabel()));
    }

    @Override
    public synchronized List<SubtitleTrackItem> getSubtitlesTrackList() {
        List<SubtitleTrackItem> list = new ArrayList<>();
        list.add(track(0, "Off"));
        for (int i = 0; i < tracks.size(); i++) {
            list.add(track(i + 1, tracks.get(i)));
        }
        return list;
    }

    private static SubtitleTrackItem track(int index, String title) {
        SubtitleTrackItem item = new SubtitleTrackItem();
        item.setIndex(index);
        item.setTitle(title);
        return item;
    }

    @Override
    public synchronized int getSelectedTrack() {
        return selectedTrack;
    }

    @Override
    public synchronized void setSubtitleTrack(int index) {
        if (index >= 1 && index <= tracks.size()) {
            selectedTrack = index;
            String title = tracks.get(index - 1);
            tell(c -> c.showInfo(title));
        }
    }

    @Override
    public synchronized void clearSubtitleTrack() {
        selectedTrack = 0;
        tell(c -> c.setSubTitles(""));
    }

    /** Media keys act on playback, mute keys on the volume, centre/enter/menu show or hide the controls. */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (getPlayerState() == PlayerState.PLAYING) {
                    pause();
                } else {
                    resume();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                resume();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                pause();
                return true;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                stop();
                return true;
            case KeyEvent.KEYCODE_MUTE:
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                toggleMute();
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MENU:
                toggleControls();
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    /** With a controller, a tap shows or hides the controls; without one, touches go on to the parent. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (controller == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            toggleControls();
        }
        return true;
    }

    private synchronized void toggleMute() {
        volume = volume > 0 ? 0f : unmutedVolume;
        float shown = volume;
        tell(c -> c.showInfo(shown == 0 ? "Muted" : "Volume " + Math.round(shown * 100) + "%"));
    }

    private synchronized void toggleControls() {
        if (controlsShown) {
            controlsShown = false;
            main.removeCallbacks(autoHide);
            tell(MediaController::hideControls);
        } else {
            showControls(state != PlayerState.PLAYING);
        }
    }

    /** keepVisible: the controls stay until toggled; otherwise they hide after a while of playing. */
    private void showControls(boolean keepVisible) {
        controlsShown = true;
        main.removeCallbacks(autoHide);
        tell(c -> c.showControls(keepVisible));
        if (!keepVisible) {
            main.postDelayed(autoHide, CONTROLS_TIMEOUT);
        }
    }

    private synchronized void autoHideControls() {
        if (controlsShown && state == PlayerState.PLAYING) {
            controlsShown = false;
            tell(MediaController::hideControls);
        }
    }

    /** Records the state and tells the controller; the loader shows while buffering. */
    private void setState(PlayerState current, PlayerState goal) {
        PlayerState before = state;
        state = current;
        target = goal;
        if (current == PlayerState.BUFFERING && before != PlayerState.BUFFERING) {
            tell(MediaController::showLoader);
            info(PlayerInfo.BUFFERING_START);
        } else if (before == PlayerState.BUFFERING && current != PlayerState.BUFFERING) {
            tell(MediaController::hideLoader);
            info(PlayerInfo.BUFFERING_END);
        }
        tell(c -> c.onStateChanged(current, goal));
        if (current == PlayerState.PAUSED && before == PlayerState.PLAYING && controller != null) {
            showControls(true);
        } else if (current == PlayerState.PLAYING && controlsShown) {
            main.removeCallbacks(autoHide);
            main.postDelayed(autoHide, CONTROLS_TIMEOUT);
        }
    }

    private void tell(Consumer<MediaController> call) {
        MediaController c = controller;
        if (c != null) {
            main.post(() -> call.accept(c));
        }
    }

    private void info(int what) {
        OnInfoListener listener = infoListener;
        if (listener != null) {
            main.post(() -> listener.onInfo(what, 0));
        }
    }
}
