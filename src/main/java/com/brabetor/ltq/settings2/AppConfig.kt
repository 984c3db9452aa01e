package com.brabetor.ltq.settings2

import com.brabetor.ltq.App
import java.io.File

/**
 * Fixed app settings: the portal addresses, the default recording folder and fixed texts.
 */
class AppConfig {

    companion object {

        /** Java system property naming the portal base URL; when set it replaces the portal literal of every caller. */
        const val PORTAL_PROPERTY = "portal.url"

        private const val DEFAULT_PORTAL = "http://portal.example"

        /** The portal base URL without a trailing slash: the portal setting, else [fallback]. */
        @JvmStatic
        @JvmOverloads
        fun portalUrl(fallback: String = DEFAULT_PORTAL): String {
            val url = System.getProperty(PORTAL_PROPERTY)
            return (if (url.isNullOrBlank()) fallback else url).trimEnd('/')
        }

        val notificationsUrl: String
            get() = portalUrl() + "/notifications.php"

        val appStoreUrl: String
            get() = portalUrl() + "/appstore.php"

        val imageBaseUrl: String
            get() = portalUrl() + "/images/"

        /** Shown when the user asks for a download: downloads are not part of this version. */
        val downloadNotice = "Downloads are not available in this version"

        /** The folder recordings go to when none is chosen (app's external files folder, else its files folder). */
        fun getDefaultRecordingPath(): String {
            val context = App.context
            val base = context.getExternalFilesDir(null) ?: context.filesDir
            return File(base, "Recordings").path
        }
    }
}
