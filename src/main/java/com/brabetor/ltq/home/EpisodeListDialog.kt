/*
 * Builds the list once, in `onViewCreated`, from the season groups and listener that `newInstance`
 * stored in fields. Seasons are sorted by number, each header is followed by its episode rows, and
 * the first episode row gets focus. Clicking a row passes that episode to the listener and closes
 * the dialog.
 */
package com.brabetor.ltq.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.brabetor.ltq.dialogs.BaseDialog
import com.puretv.R
import com.tonyodev.fetch2.Download
import java.io.File

/**
 * Lists the downloaded episodes of a series, one header per season and one row per episode; a
 * picked episode goes to the listener and closes the dialog.
 */
class EpisodeListDialog : BaseDialog() {

    interface EpisodeListener {
        fun onEpisodeSelected(episode: Download)
    }

    private var seasons: List<Pair<Int, ArrayList<Download>>> = emptyList()
    private var listener: EpisodeListener? = null

    companion object {
        fun newInstance(seasons: List<Pair<Int, ArrayList<Download>>>, listener: EpisodeListener): EpisodeListDialog {
            val dialog = EpisodeListDialog()
            dialog.seasons = seasons
            dialog.listener = listener
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_episode_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.txtTitle)!!.text = "Episodes"
        val layout = view.findViewById<LinearLayout>(R.id.layoutSeasons)!!
        var first: View? = null
        // The sort is ascending and stable: seasons 2, -1 and 1 show as "Episodes", "Season 1",
        // "Season 2". Episodes keep their given order within each season.
        seasons.sortedBy { it.first }.forEach { (season, episodes) ->
            layout.addView(TextView(view.context).apply {
                text = if (season >= 0) "Season $season" else "Episodes"
                textSize = 16f
                setTextColor(resources.getColor(R.color.text_secondary, null))
                setPadding(0, 16, 0, 8)
            })
            episodes.forEach { episode ->
                val row = TextView(view.context).apply {
                    // A blank or missing "name" extra falls back to the file name without its
                    // extension, for example "/dl/S01E02.mp4" gives "S01E02".
                    text = episode.extras.getString("name", "").ifBlank { File(episode.file).nameWithoutExtension }
                    textSize = 15f
                    setTextColor(resources.getColor(R.color.text_primary, null))
                    setBackgroundResource(R.drawable.bg_focusable)
                    setPadding(16, 12, 16, 12)
                    isFocusable = true
                    isClickable = true
                    setOnClickListener {
                        // The listener runs before the dismiss; with no listener the click only
                        // closes the dialog.
                        listener?.onEpisodeSelected(episode)
                        dismiss()
                    }
                }
                layout.addView(row)
                // Remembers the first episode row across all seasons; header rows are not
                // focusable and are skipped.
                if (first == null) first = row
            }
        }
        view.findViewById<Button>(R.id.btnClose)!!.setOnClickListener { dismiss() }
        // With no episodes nothing requests focus.
        first?.requestFocus()
    }
}
