/*
 * Declares the panel's player API as Retrofit calls, each one a fixed player_api.php action or
 * vpn.php. create builds the client, and an OkHttp interceptor adds username and password as query
 * parameters to every request. Gson parses answers straight into the Realm model classes. RxJava2
 * wraps each answer in a Single or an Observable. LoginResponse and VodInfo unwrap the nested
 * user_info, server_info and info objects.
 */
package lib.iptv.core.api

import android.util.Log
import app.content.data.model.Category
import app.data.db.model.Series
import app.data.local.model.MovieItem
import app.data.model.entity.ChannelRepository
import app.shared.core.model.UserInfo
import app.stream.data.model.MediaInfo
import app.stream.data.repo.SeriesInfo
import com.brabetor.ltq.settings2.AppConfig
import com.google.gson.annotations.SerializedName
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import java.util.concurrent.TimeUnit

/**
 * The IPTV panel's player API. Every request carries the username and password given to [create].
 */
interface ApiService {

    /** Signs in: user_info (auth 0 = refused) and server_info. */
    @GET("player_api.php")
    fun login(): Single<LoginResponse>

    @GET("player_api.php?action=get_live_categories")
    fun getLiveCategories(): Single<List<Category>>

    @GET("player_api.php?action=get_vod_categories")
    fun getMovieCategories(): Single<List<Category>>

    @GET("player_api.php?action=get_series_categories")
    fun getSeriesCategories(): Single<List<Category>>

    @GET("player_api.php?action=get_live_streams")
    fun getLiveStreams(): Single<List<MovieItem>>

    @GET("player_api.php?action=get_vod_streams")
    fun getMovies(): Single<List<MovieItem>>

    @GET("player_api.php?action=get_series")
    fun getSeries(): Single<List<Series>>

    /**
     * The vod_id query parameter goes next to the fixed action, and the interceptor then adds the
     * credentials. Unlike the list calls, this returns an Observable.
     */
    @GET("player_api.php?action=get_vod_info")
    fun getVodInfo(@Query("vod_id") vodId: Int): Observable<VodInfo>

    @GET("player_api.php?action=get_series_info")
    fun getSeriesInfo(@Query("series_id") seriesId: Int): Observable<SeriesInfo>

    /** The OpenVPN profile text. */
    @GET("vpn.php")
    fun getVpnConfig(): Single<ResponseBody>

    /**
     * The created service is held by ApiClient and reused until logout or the next login.
     */
    companion object {

        /**
         * A service for the portal at [baseUrl] (replaced by the portal setting when that is set,
         * see AppConfig.portalUrl); [logRequests] writes each request line to the log.
         */
        @JvmStatic
        @JvmOverloads
        fun create(baseUrl: String, username: String, password: String, logRequests: Boolean = false): ApiService {
            // Connecting may take up to 15 s, and each read may wait up to 60 s.
            val client = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor { chain ->
                    val url = chain.request().url.newBuilder()
                        .addQueryParameter("username", username)
                        .addQueryParameter("password", password)
                        .build()
                    // This logs the request as it came in, before the credentials are added, so
                    // the logged URL has no username or password.
                    if (logRequests) {
                        Log.d("ApiService", chain.request().method + " " + chain.request().url)
                    }
                    // A rebuilt request with the extended URL replaces the original for the rest
                    // of the chain.
                    chain.proceed(chain.request().newBuilder().url(url).build())
                }
                .build()
            // Retrofit needs a base URL ending in "/", so one is appended, and relative paths such
            // as player_api.php resolve under it.
            return Retrofit.Builder()
                .baseUrl(AppConfig.portalUrl(baseUrl) + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService::class.java)
        }
    }
}

/** Answer of [ApiService.login]. */
class LoginResponse {
    @SerializedName("user_info")
    var userInfo: UserInfo? = null

    /**
     * server_info is parsed as ChannelRepository. ApiClient.login throws an IOException when it is
     * missing, and otherwise stores it after deleting earlier rows.
     */
    @SerializedName("server_info")
    var serverInfo: ChannelRepository? = null
}

/** Answer of [ApiService.getVodInfo]: the movie's details. */
class VodInfo {
    @SerializedName("info")
    var info: MediaInfo? = null
}
