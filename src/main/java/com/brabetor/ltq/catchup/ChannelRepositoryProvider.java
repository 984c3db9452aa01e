/*
 * A no-argument Kotlin function object, shared as one `INSTANCE`, that returns whatever
 * `UserSession` holds at the moment of each call. Nothing is kept here between calls.
 */
package com.brabetor.ltq.catchup;

import app.data.model.entity.ChannelRepository;
import app.shared.core.util.UserSession;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The stored server info, the address the catch-up URLs are built on.
 */
final class ChannelRepositoryProvider extends Lambda<ChannelRepository> implements Function0<ChannelRepository> {
    static final ChannelRepositoryProvider INSTANCE = new ChannelRepositoryProvider();

    private ChannelRepositoryProvider() {
        // 0 is the arity passed to `Lambda`, matching `Function0`.
        super(0);
    }

    @Override
    public final ChannelRepository invoke() {
        return UserSession.Companion.getChannelRepository();
    }
}
