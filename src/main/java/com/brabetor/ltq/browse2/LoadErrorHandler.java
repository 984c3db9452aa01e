package com.brabetor.ltq.browse2;

import io.reactivex.functions.Consumer;

/**
 * Error end of the grid's load: the error is printed and the grid keeps what it shows.
 */
final class LoadErrorHandler implements Consumer<Throwable> {
    static final LoadErrorHandler INSTANCE = new LoadErrorHandler();

    @Override
    public final void accept(Throwable error) {
        error.printStackTrace();
    }

    private LoadErrorHandler() {
    }
}
