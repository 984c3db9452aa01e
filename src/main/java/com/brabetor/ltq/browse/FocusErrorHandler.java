package com.brabetor.ltq.browse;

import io.reactivex.functions.Consumer;

/**
 * Error end of a menu row's focus stream: the error is printed and the row keeps its last state.
 */
final class FocusErrorHandler implements Consumer<Throwable> {
    static final FocusErrorHandler INSTANCE = new FocusErrorHandler();

    @Override
    public final void accept(final Throwable error) {
        error.printStackTrace();
    }

    private FocusErrorHandler() {
    }
}
