package app.shared.core.util

import app.data.model.entity.ChannelRepository
import app.shared.core.model.UserInfo
import io.realm.Realm

/**
 * The signed-in user of this run. Until a user is set (at login) the stored login is used.
 */
class UserSession {
    companion object {
        @Volatile
        private var current: UserInfo? = null

        fun setUser(user: UserInfo?) {
            current = user
        }

        /**
         * The user set at login, or the stored one when none was set. The stored row is preferred
         * when it is the same login, because it also holds the status and expiry date.
         */
        fun getUser(): UserInfo? {
            val stored = Realm.getDefaultInstance().where(UserInfo::class.java).findFirst()
            val user = current ?: return stored
            return if (stored != null && stored.username == user.username && stored.password == user.password) stored else user
        }

        /** The stored server info. */
        fun getChannelRepository(): ChannelRepository? {
            return Realm.getDefaultInstance().where(ChannelRepository::class.java).findFirst()
        }
    }
}
