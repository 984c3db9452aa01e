package com.brabetor.ltq.browse2;

import app.data.model.entity.ChannelRepository;
import app.shared.core.util.UserSession;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The stored server info that stream URLs are built on; null before the first login.
 */
final class ProfileProvider extends Lambda<ChannelRepository> implements Function0<ChannelRepository> {
    static final ProfileProvider INSTANCE = new ProfileProvider();

    @Override
    public final ChannelRepository invoke() {
        return UserSession.Companion.getChannelRepository();
    }

    private ProfileProvider() {
        super(0);
    }
}
