// Stand-in for android-job's JobRequest: a tagged one-shot job due after a delay, built with JobRequest.Builder.
package com.evernote.android.job;

import com.evernote.android.job.util.support.PersistableBundleCompat;

import java.util.concurrent.atomic.AtomicInteger;

public final class JobRequest {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int jobId;
    private final String tag;
    private final long delayMs;
    private final PersistableBundleCompat extras;

    private JobRequest(Builder builder) {
        // Ids restart at 1 in each process, unlike android-job, which keeps its id counter in
        // storage.
        jobId = NEXT_ID.getAndIncrement();
        tag = builder.tag;
        delayMs = builder.exactMs;
        extras = builder.extras != null ? builder.extras : new PersistableBundleCompat();
    }

    public int getJobId() {
        return jobId;
    }

    public String getTag() {
        return tag;
    }

    /** Delay from scheduling to running, in ms. */
    long getStartMs() {
        return delayMs;
    }

    public PersistableBundleCompat getExtras() {
        return extras;
    }

    /** Hands the request to JobManager.instance() and returns its id. */
    public int schedule() {
        JobManager.instance().schedule(this);
        return jobId;
    }

    public static final class Builder {

        private final String tag;
        private long exactMs = -1;
        private PersistableBundleCompat extras;

        public Builder(String tag) {
            if (tag == null || tag.isEmpty()) {
                throw new IllegalArgumentException("tag must not be empty");
            }
            this.tag = tag;
        }

        public Builder setExact(long exactInMs) {
            if (exactInMs <= 0) {
                throw new IllegalArgumentException("exactInMs must be greater than 0");
            }
            exactMs = exactInMs;
            return this;
        }

        public Builder setExtras(PersistableBundleCompat extras) {
            this.extras = extras == null ? null : new PersistableBundleCompat(extras);
            return this;
        }

        public JobRequest build() {
            // Only setExact is supported; the library's builder also accepts execution windows and
            // periodic jobs.
            if (exactMs < 0) {
                throw new IllegalArgumentException("call setExact before build");
            }
            return new JobRequest(this);
        }
    }
}
