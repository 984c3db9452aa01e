package com.brabetor.ltq.home;

import io.reactivex.functions.Consumer;

/**
 * Error end of the home screens' feeds (banners, slideshow, rows): the error is only printed and
 * the screen keeps what it shows.
 */
final class ErrorConsumer implements Consumer<Throwable> {
    static final ErrorConsumer INSTANCE = new ErrorConsumer();

    private ErrorConsumer() {
    }

    @Override
    public void accept(Throwable error) {
        error.printStackTrace();
    }
}
