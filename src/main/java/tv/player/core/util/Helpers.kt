package tv.player.core.util

import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmObject

/**
 * Runs block and hands any exception to onError instead of letting it through (e.g. unbinding a
 * service that was never bound).
 */
fun executeSafely(block: () -> Unit, onError: (Throwable) -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        onError(e)
    }
}

/**
 * Changes a stored object in one write transaction: block gets the Realm and the stored copy of
 * obj (obj itself when it is stored, else the copy it is stored as).
 */
fun <T : RealmModel> updateRealmObject(obj: T, block: (Realm, RealmModel) -> Unit) {
    Realm.getDefaultInstance().use { realm ->
        realm.executeTransaction { r ->
            val stored = if (RealmObject.isManaged(obj)) obj else r.copyToRealmOrUpdate(obj)
            block(r, stored)
        }
    }
}
