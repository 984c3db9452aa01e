package com.brabetor.ltq.settings2

/**
 * The two kinds of on-demand content a catalog or row list shows.
 */
enum class ContentType {
    MOVIE,
    SERIES
}
