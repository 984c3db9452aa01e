package com.brabetor.ltq.download;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * Error end of the guide's category query: the error is logged and the menu keeps what it shows.
 */
final class CategoriesErrorHandler implements Consumer<Throwable> {
    static final CategoriesErrorHandler INSTANCE = new CategoriesErrorHandler();

    @Override
    public final void accept(final Throwable error) {
        Log.e("TvGuide", "Loading the guide categories failed", error);
    }

    private CategoriesErrorHandler() {
    }
}
