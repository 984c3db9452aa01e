package com.brabetor.ltq.catchup;

import app.shared.core.model.UserInfo;
import app.shared.core.util.UserSession;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The signed-in user, whose name and password go into the catch-up URLs.
 */
final class EpgRepositoryProvider extends Lambda<UserInfo> implements Function0<UserInfo> {
    static final EpgRepositoryProvider INSTANCE = new EpgRepositoryProvider();

    private EpgRepositoryProvider() {
        super(0);
    }

    @Override
    public final UserInfo invoke() {
        return UserSession.Companion.getUser();
    }
}
