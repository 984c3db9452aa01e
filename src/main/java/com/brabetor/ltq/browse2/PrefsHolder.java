package com.brabetor.ltq.browse2;

/**
 * The seasons popup takes the signed-in user from the same provider as the grid.
 */
final class PrefsHolder {
    static final SettingsProvider INSTANCE = SettingsProvider.INSTANCE;

    private PrefsHolder() {
    }
}
