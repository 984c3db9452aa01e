// Stand-in for android-job's JobManager: schedules a JobRequest on the main Looper after its delay, builds the
// Job through the registered JobCreators by tag and runs onRunJob on a background thread; cancel drops it.
// A job answering RESCHEDULE runs again after 30 s. Requests live in memory only (this process).
package com.evernote.android.job;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class JobManager {

    private static final long BACKOFF_MS = 30_000L;
    private static JobManager instance;

    private volatile Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "android-job");
        thread.setDaemon(true);
        return thread;
    });
    private final List<JobCreator> creators = new CopyOnWriteArrayList<>();
    /**
     * Requests live only in these in-memory maps and are lost with the process, unlike
     * android-job, which stores them in a database so that they survive a restart.
     */
    private final Map<Integer, JobRequest> pending = new HashMap<>();
    private final Map<Integer, Runnable> timers = new HashMap<>();
    private final Map<Integer, Job> running = new HashMap<>();

    private JobManager() {
    }

    /** One manager per process; it keeps the newest application context (a new one per Robolectric test). */
    public static synchronized JobManager create(Context context) {
        if (instance == null) {
            instance = new JobManager();
        }
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return instance;
    }

    public static synchronized JobManager instance() {
        if (instance == null) {
            throw new IllegalStateException("You need to call create() at least once to create the singleton");
        }
        return instance;
    }

    public void addJobCreator(JobCreator creator) {
        creators.add(creator);
    }

    public void schedule(JobRequest request) {
        post(request, request.getStartMs());
    }

    /** Cancels a pending request, or flags the running job as canceled. True if the id was known. */
    public synchronized boolean cancel(int jobId) {
        boolean known = pending.remove(jobId) != null;
        Runnable timer = timers.remove(jobId);
        if (timer != null) {
            handler.removeCallbacks(timer);
        }
        Job job = running.remove(jobId);
        if (job != null) {
            job.cancel();
        }
        return known || job != null;
    }

    public synchronized int cancelAllForTag(String tag) {
        int count = 0;
        Set<Integer> ids = new HashSet<>();
        for (JobRequest request : getAllJobRequestsForTag(tag)) {
            ids.add(request.getJobId());
        }
        for (Job job : running.values()) {
            if (job.request.getTag().equals(tag)) {
                ids.add(job.request.getJobId());
            }
        }
        for (int id : ids) {
            if (cancel(id)) {
                count++;
            }
        }
        return count;
    }

    /** The requests with this tag that are still waiting to run. */
    public synchronized Set<JobRequest> getAllJobRequestsForTag(String tag) {
        Set<JobRequest> result = new HashSet<>();
        for (JobRequest request : pending.values()) {
            if (request.getTag().equals(tag)) {
                result.add(request);
            }
        }
        return result;
    }

    private synchronized void post(JobRequest request, long delayMs) {
        int id = request.getJobId();
        Runnable old = timers.remove(id);
        if (old != null) {
            handler.removeCallbacks(old);
        }
        Runnable timer = () -> start(request);
        pending.put(id, request);
        timers.put(id, timer);
        handler.postDelayed(timer, delayMs);
    }

    private synchronized void start(JobRequest request) {
        int id = request.getJobId();
        if (pending.remove(id) == null) {
            return;
        }
        timers.remove(id);
        Job job = null;
        for (JobCreator creator : creators) {
            job = creator.create(request.getTag());
            if (job != null) {
                break;
            }
        }
        if (job == null) {
            return;
        }
        job.request = request;
        running.put(id, job);
        Job found = job;
        executor.execute(() -> run(found));
    }

    private void run(Job job) {
        Job.Result result;
        try {
            result = job.runJob(context);
        } catch (RuntimeException e) {
            Log.e("JobManager", "job " + job.request.getTag() + " failed", e);
            result = Job.Result.FAILURE;
        }
        synchronized (this) {
            boolean canceled = running.remove(job.request.getJobId()) == null;
            if (result == Job.Result.RESCHEDULE && !canceled) {
                // A rescheduled job always waits a fixed 30 s here, whereas android-job applies
                // the request's backoff policy, which by default is exponential starting from 30
                // s.
                post(job.request, BACKOFF_MS);
            }
        }
    }
}
