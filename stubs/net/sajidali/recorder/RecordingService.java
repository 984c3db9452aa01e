// Stand-in for the recorder module's RecordingService: a bound service that records a live stream by copying its
// bytes (HTTP GET) into a file on a background thread until the duration has passed or stopRecording is called;
// a live stream that closes before then is requested again after a second and appended.
//
//   bind with new Intent(ctx, RecordingService.class); ((RecordingService.RecordingBinder) binder).getService()
//   boolean startRecording(int id, String url, File file, long durationMs)  false if id is already recording
//   boolean isRecording(int id);  void stopRecording(int id)
//   or without binding: ctx.startService(intent with action ACTION_START and extras EXTRA_ID (int), EXTRA_URL,
//   EXTRA_FILE (path), EXTRA_DURATION (long ms)); ACTION_STOP with EXTRA_ID stops one.
// Recordings are process-wide: every instance of the service sees the same ones.
package net.sajidali.recorder;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RecordingService extends Service {

    public static final String ACTION_START = "net.sajidali.recorder.START";
    public static final String ACTION_STOP = "net.sajidali.recorder.STOP";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_FILE = "file";
    public static final String EXTRA_DURATION = "duration";

    /** Pause before connecting again to a live stream that closed before the end time. */
    private static final long RECONNECT_MS = 1000L;
    private static final Map<Integer, Recording> recordings = new ConcurrentHashMap<>();

    private final IBinder binder = new RecordingBinder();

    public class RecordingBinder extends Binder {
        public RecordingService getService() {
            return RecordingService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_START.equals(intent.getAction())) {
            startRecording(intent.getIntExtra(EXTRA_ID, -1), intent.getStringExtra(EXTRA_URL),
                    new File(intent.getStringExtra(EXTRA_FILE)), intent.getLongExtra(EXTRA_DURATION, 0L));
        } else if (intent != null && ACTION_STOP.equals(intent.getAction())) {
            stopRecording(intent.getIntExtra(EXTRA_ID, -1));
        }
        return START_NOT_STICKY;
    }

    public boolean startRecording(int id, String url, File file, long durationMs) {
        Recording recording = new Recording(id, url, file, System.currentTimeMillis() + durationMs);
        if (recordings.putIfAbsent(id, recording) != null) {
            return false;
        }
        Thread thread = new Thread(recording, "recorder-" + id);
        thread.setDaemon(true);
        thread.start();
        return true;
    }

    public boolean isRecording(int id) {
        return recordings.containsKey(id);
    }

    public void stopRecording(int id) {
        Recording recording = recordings.get(id);
        if (recording != null) {
            recording.stop();
        }
    }

    private static final class Recording implements Runnable {

        private final int id;
        private final String url;
        private final File file;
        private final long endAt;
        private volatile boolean stopped;
        private volatile HttpURLConnection connection;

        Recording(int id, String url, File file, long endAt) {
            this.id = id;
            this.url = url;
            this.file = file;
            this.endAt = endAt;
        }

        void stop() {
            stopped = true;
            HttpURLConnection open = connection;
            if (open != null) {
                open.disconnect();
            }
        }

        @Override
        public void run() {
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                // A live stream has no end: when the source closes before the end time, the
                // recorder connects again after a pause and appends what follows.
                while (!stopped && System.currentTimeMillis() < endAt) {
                    copy(out);
                    pause();
                }
            } catch (IOException e) {
                Log.w("RecordingService", "recording " + id + " could not write " + file, e);
            } finally {
                recordings.remove(id, this);
            }
        }

        private void copy(OutputStream out) throws IOException {
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(20_000);
                int wait = (int) Math.max(1, Math.min(20_000, endAt - System.currentTimeMillis()));
                connection.setReadTimeout(wait);
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while (!stopped && System.currentTimeMillis() < endAt && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    out.flush();
                }
            } catch (IOException e) {
                if (!stopped && System.currentTimeMillis() < endAt) {
                    Log.w("RecordingService", "recording " + id + ": stream interrupted", e);
                }
            } finally {
                HttpURLConnection open = connection;
                if (open != null) {
                    open.disconnect();
                }
            }
        }

        private void pause() {
            long until = Math.min(endAt, System.currentTimeMillis() + RECONNECT_MS);
            while (!stopped && System.currentTimeMillis() < until) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    stopped = true;
                }
            }
        }
    }
}
