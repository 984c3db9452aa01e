package com.brabetor.ltq.home

import app.data.model.entity.ChannelRepository
import app.shared.core.util.UserSession

/**
 * The stored server info that stream URLs are built on; null before the first login.
 */
object ChannelRepositoryProvider : () -> ChannelRepository? {
    override fun invoke(): ChannelRepository? = UserSession.getChannelRepository()
}
