package shared.core.data.prefs

import android.content.Context
import com.brabetor.ltq.App

/**
 * The folder chosen for recordings (null = none chosen, use AppConfig.getDefaultRecordingPath()).
 */
object FilePrefs {
    private const val SELECTED_PATH = "selected_path"

    private val prefs
        get() = App.context.getSharedPreferences("file_prefs", Context.MODE_PRIVATE)

    var selectedPath: String?
        get() = prefs.getString(SELECTED_PATH, null)
        set(value) = prefs.edit().putString(SELECTED_PATH, value).apply()
}
