package com.brabetor.ltq.browse2;

import app.shared.core.model.UserInfo;
import app.shared.core.util.UserSession;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The signed-in user that stream URLs are built for; an empty UserInfo before any login.
 */
final class SettingsProvider extends Lambda<UserInfo> implements Function0<UserInfo> {
    static final SettingsProvider INSTANCE = new SettingsProvider();

    @Override
    public final UserInfo invoke() {
        UserInfo user = UserSession.Companion.getUser();
        return user != null ? user : new UserInfo();
    }

    private SettingsProvider() {
        super(0);
    }
}
