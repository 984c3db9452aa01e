package com.brabetor.ltq.browse2;

/**
 * The seasons popup takes the server info from the same provider as the grid.
 */
final class RepositoryHolder {
    static final ProfileProvider INSTANCE = ProfileProvider.INSTANCE;

    private RepositoryHolder() {
    }
}
