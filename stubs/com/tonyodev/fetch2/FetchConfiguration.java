// Stand-in for Fetch2's FetchConfiguration: the app context and how many downloads run at once.
package com.tonyodev.fetch2;

import android.content.Context;

/**
 * Keeps only the application context and the concurrent download limit; Fetch2's own builder
 * offers many more settings.
 */
public final class FetchConfiguration {

    final Context appContext;
    final int concurrentLimit;

    private FetchConfiguration(Builder builder) {
        Context app = builder.context.getApplicationContext();
        appContext = app != null ? app : builder.context;
        concurrentLimit = builder.concurrentLimit;
    }

    public static final class Builder {

        private final Context context;
        private int concurrentLimit = 1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            if (limit < 0) {
                throw new IllegalArgumentException("Concurrent limit cannot be less than 0");
            }
            concurrentLimit = limit;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
