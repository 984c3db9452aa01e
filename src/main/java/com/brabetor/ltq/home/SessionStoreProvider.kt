package com.brabetor.ltq.home

import app.shared.core.model.UserInfo
import app.shared.core.util.UserSession

/**
 * The signed-in user for the home screens' lazy fields; an empty UserInfo when nobody is signed
 * in, so the screens show blanks instead of failing.
 */
object SessionStoreProvider : () -> UserInfo {
    override fun invoke(): UserInfo = UserSession.getUser() ?: UserInfo()
}
