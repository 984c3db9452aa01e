package lib.iptv.core.api

import app.content.data.model.Category
import app.data.db.model.Series
import app.data.local.model.MovieItem
import app.data.model.entity.ChannelRepository
import app.media.data.model.Epg
import app.shared.core.model.UserInfo
import app.shared.core.util.UserSession
import com.brabetor.ltq.settings2.AppConfig
import io.reactivex.Completable
import io.reactivex.Single
import io.realm.Realm
import io.realm.RealmObject
import lib.iptv.core.utils.Preferences
import java.io.IOException

/** The portal refused the username or password (user_info.auth 0). */
class InvalidLoginException(message: String) : Exception(message)

/**
 * Talks to the portal for the signed-in user and keeps the answers in Realm.
 */
object ApiClient {

    @Volatile
    private var service: ApiService? = null

    fun setService(service: ApiService) {
        this.service = service
    }

    /** The service set last, else one for the stored login. */
    private fun api(): ApiService {
        service?.let { return it }
        val user = UserSession.getUser() ?: throw IllegalStateException("Nobody is signed in")
        return ApiService.create(AppConfig.portalUrl(), user.username, user.password).also { service = it }
    }

    /**
     * Signs in at the portal. On success the user (with [password]) and the server info are
     * stored in Realm as the stored login, the session user is set and the service is kept.
     * The user's status tells an expired account ("Expired"). A refused login ends in
     * [InvalidLoginException]; an unreachable portal in an IOException or retrofit2.HttpException.
     */
    fun login(username: String, password: String): Single<UserInfo> {
        val api = ApiService.create(AppConfig.portalUrl(), username, password)
        return api.login().map { response ->
            val user = response.userInfo
            if (user == null || user.auth == 0) {
                throw InvalidLoginException("Invalid username or password")
            }
            val server = response.serverInfo ?: throw IOException("The portal sent no server info")
            user.username = username
            user.password = password
            Realm.getDefaultInstance().use { realm ->
                realm.executeTransaction { r ->
                    r.delete(UserInfo::class.java)
                    r.delete(ChannelRepository::class.java)
                    r.copyToRealm(user)
                    r.copyToRealm(server)
                }
            }
            UserSession.setUser(user)
            service = api
            user
        }
    }

    /** Forgets the session and the stored login, so the next start asks for a login and reloads all data. */
    fun logout() {
        service = null
        UserSession.setUser(null)
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { r ->
                r.delete(UserInfo::class.java)
                r.delete(ChannelRepository::class.java)
            }
        }
        Preferences.lastDataUpdate = 0L
        Preferences.lastEpgUpdate = 0L
    }

    /**
     * Downloads the categories, live channels, movies and series and stores them, keeping the
     * lock flags of stored categories and the favourite flags of stored channels, movies and series.
     */
    fun loadData(): Completable = Completable.fromAction {
        val api = api()
        val categories = typed(api.getLiveCategories().blockingGet(), "live") +
                typed(api.getMovieCategories().blockingGet(), "movie") +
                typed(api.getSeriesCategories().blockingGet(), "series")
        val streams = api.getLiveStreams().blockingGet() + api.getMovies().blockingGet()
        val series = api.getSeries().blockingGet()
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { r ->
                val locked = r.where(Category::class.java).equalTo("locked", true).findAll().map { it.id }.toSet()
                categories.forEach { if (it.id in locked) it.setLocked(true) }
                val favourites = r.where(MovieItem::class.java).equalTo("isFavorite", true).findAll().map { it.streamId }.toSet()
                streams.forEach { if (it.streamId in favourites) it.setFavorite(true) }
                val favouriteSeries = r.where(Series::class.java).equalTo("isFavorite", true).findAll().map { it.seriesId }.toSet()
                series.forEach { if (it.seriesId in favouriteSeries) it.setFavorite(true) }

                replaceAll(r, Category::class.java, categories) { it.id }
                replaceAll(r, MovieItem::class.java, streams) { it.streamId }
                replaceAll(r, Series::class.java, series) { it.seriesId }
            }
        }
    }

    /** Sets type, order and the id/title copies of the server's categories. */
    private fun typed(categories: List<Category>, type: String): List<Category> {
        categories.forEachIndexed { index, category ->
            category.setCategoryId(category.id)
            category.setCategoryName(category.title)
            category.setType(type)
            category.setOrder(index)
        }
        return categories
    }

    /** Stores [rows] (update by primary key) and deletes the stored rows of [clazz] that are not among them. */
    private fun <E : RealmObject> replaceAll(realm: Realm, clazz: Class<E>, rows: List<E>, key: (E) -> Int) {
        val keys = rows.map(key).toSet()
        realm.where(clazz).findAll().filter { key(it) !in keys }.forEach { it.deleteFromRealm() }
        realm.copyToRealmOrUpdate(rows)
    }

    /** Deletes the stored programmes of the guide, except those with a recording (scheduled or made). */
    fun clearEpg() {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { r ->
                r.where(Epg::class.java).equalTo("jobId", -1).findAll()
                    .filter { it.filePath.isNullOrEmpty() }
                    .forEach { it.deleteFromRealm() }
            }
        }
    }

    /** The portal's OpenVPN profile text; "" when it cannot be loaded. Blocks: call it off the main thread. */
    fun getVpnConfig(): String {
        return try {
            api().getVpnConfig().blockingGet().use { it.string() }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
