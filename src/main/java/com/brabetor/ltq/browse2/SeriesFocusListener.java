package com.brabetor.ltq.browse2;

/**
 * Series cards react to focus like movie cards.
 */
final class SeriesFocusListener extends MovieFocusListener {
    static final SeriesFocusListener INSTANCE = new SeriesFocusListener();

    private SeriesFocusListener() {
    }
}
