package com.brabetor.core.epg

import java.util.concurrent.atomic.AtomicInteger

/**
 * Tells whether the TV guide is being downloaded (an XmltvHandler load is running).
 */
object EpgService {
    private val running = AtomicInteger()

    @JvmStatic
    fun isUpdating(): Boolean = running.get() > 0

    internal fun started() {
        running.incrementAndGet()
    }

    internal fun finished() {
        running.decrementAndGet()
    }
}
