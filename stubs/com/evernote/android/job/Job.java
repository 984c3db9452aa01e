// Stand-in for android-job's Job: the work JobManager runs on a background thread when its request is due.
package com.evernote.android.job;

import android.content.Context;

import com.evernote.android.job.util.support.PersistableBundleCompat;

public abstract class Job {

    public enum Result {
        SUCCESS, FAILURE, RESCHEDULE
    }

    public static final class Params {

        private final JobRequest request;

        Params(JobRequest request) {
            this.request = request;
        }

        public int getId() {
            return request.getJobId();
        }

        public String getTag() {
            return request.getTag();
        }

        public PersistableBundleCompat getExtras() {
            return request.getExtras();
        }
    }

    private Context context;
    private volatile boolean canceled;
    JobRequest request;

    protected abstract Result onRunJob(Params params);

    protected final Context getContext() {
        return context;
    }

    /** True once JobManager.cancel was called for this job while it ran. */
    public final boolean isCanceled() {
        return canceled;
    }

    final Result runJob(Context context) {
        this.context = context;
        return onRunJob(new Params(request));
    }

    final void cancel() {
        canceled = true;
    }
}
