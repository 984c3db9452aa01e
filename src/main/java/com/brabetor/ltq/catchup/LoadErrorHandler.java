package com.brabetor.ltq.catchup;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * Error end of the programme query: the error is logged and the list keeps the rows it has.
 */
final class LoadErrorHandler implements Consumer<Throwable> {
    static final LoadErrorHandler INSTANCE = new LoadErrorHandler();

    @Override
    public final void accept(final Throwable error) {
        Log.e("Catchup", "Loading the catch-up programmes failed", error);
    }

    private LoadErrorHandler() {
    }
}
