/*
 * Shows a three-column grid of theme swatches, one per name in a string array resource, each
 * tinted by a fixed name-to-color mapping. The swatch matching the stored preference gets a
 * visible checkbox. Tapping a swatch saves its lowercased name to AppPreferences and recreates the
 * home activity so the theme takes effect.
 */
package com.brabetor.ltq.settings

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.puretv.R
import com.brabetor.ltq.settings2.AppPreferences
import com.brabetor.ltq.settings2.SpacingDecoration
import com.brabetor.ltq.ui.help.BaseFragment
import androidx.recyclerview.widget.RecyclerView
import net.idik.lib.slimadapter.SlimAdapter
import java.util.Locale

class ThemeSelectorFragment : BaseFragment() {

    /**
     * Lazy, so the context is first read while binding rows or handling a tap, after the fragment
     * is attached.
     */
    val themeSettings by lazy { AppPreferences(context) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_theme_selector, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val rvThemes = view.findViewById<View>(R.id.rvThemes) as RecyclerView
        // Three columns, so seven names fill two full rows and one cell of a third.
        rvThemes.layoutManager = GridLayoutManager(context, 3)
        val spacing = resources.getDimensionPixelSize(R.dimen._2sdp)
        rvThemes.addItemDecoration(SpacingDecoration(spacing))
        rvThemes.adapter = themeAdapter

        // Load theme names from string resource
        val themeNames = resources.getStringArray(R.array.theme_names)
        // The array is copied into a mutable list for the adapter.
        themeAdapter.updateData(themeNames.toMutableList())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private val themeAdapter by lazy {
        SlimAdapter.create().apply {
            register<String>(R.layout.theme_item) { themeName, viewHolder ->
                val color = colorFromName(themeName)
                viewHolder.image(R.id.imgColor, ColorDrawable(color))

                // The name is saved before recreating. If getHomeActivity returns null, the choice
                // is stored but not applied until the activity is next recreated.
                viewHolder.clicked(R.id.theme_item, object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Save selection
                        themeSettings.defaultTheme = themeName.lowercase(Locale.getDefault())

                        // Reapply
                        getHomeActivity()?.recreate()
                    }
                })

                // Both sides are lowercased with the same locale, so an array entry "Red" matches
                // a stored "red".
                val selectedTheme = themeSettings.defaultTheme
                viewHolder.visibility(R.id.imgCheckbox, if (selectedTheme == themeName.lowercase(Locale.getDefault())) View.VISIBLE else View.GONE)
            }
        }
    }

    // Map name to color
    private fun colorFromName(name: String): Int = when (name.lowercase(Locale.getDefault())) {
        "red" -> Color.RED
        "blue" -> Color.BLUE
        "green" -> Color.GREEN
        "gray" -> Color.GRAY
        "purple" -> Color.parseColor("#7403BD")
        "orange" -> Color.parseColor("#CF4800")
        "black" -> Color.BLACK
        else -> Color.BLUE
    }
}
