package com.brabetor.ltq.browse;

import app.shared.core.model.UserInfo;
import app.stream.data.repo.ContentRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The signed-in user whose subscription end the two-column screens show. Before any login it is
 * an empty UserInfo, whose expiry 0 reads as unlimited.
 */
final class UserInfoProvider extends Lambda<UserInfo> implements Function0<UserInfo> {
    static final UserInfoProvider INSTANCE = new UserInfoProvider();

    @Override
    public final UserInfo invoke() {
        final UserInfo user = ContentRepository.StreamManager.getUserInfo();
        return user != null ? user : new UserInfo();
    }

    private UserInfoProvider() {
        super(0);
    }
}
