/*
 * Shows the details of one movie, chosen by id, and lets the user play it, mark it as a favorite
 * or switch to a related movie. Each load first fills the title and poster from the local item,
 * then fetches genre, release year, plot and rating from the API and fills the related list. The
 * movieId field is the shared state: getMovie resolves it again on every call, so the buttons
 * always act on the current movie. A related-card click changes movieId and runs the same load
 * again inside this fragment.
 */
package com.brabetor.ltq.browse2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.puretv.R
import com.brabetor.ltq.ui.help.BaseFragment
import com.brabetor.ltq.settings2.AppConfig
import com.brabetor.ltq.settings2.AppPreferences
import com.brabetor.ltq.settings2.openStreamInPlayer
import androidx.core.view.ViewCompat
import lib.iptv.core.api.ApiService
import app.stream.data.repo.ContentRepository.StreamManager as ContentRepository
import app.stream.data.model.MediaInfo
import app.data.local.model.MovieItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector
import net.idik.lib.slimadapter.viewinjector.IViewInjector

class MovieDetailFragment : BaseFragment() {

    /**
     * Set by newInstance or by a related-card click, and 0 until then. Play, favorite, download
     * and the loads all look the item up through this id.
     */
    private var movieId: Int = 0
    private var movieInfo: MediaInfo? = null
    private val disposables = CompositeDisposable()
    private val userInfo by lazy { sessionUser() }
    private val channelRepository by lazy { sessionServer() }
    private val preferences by lazy { AppPreferences(context) }

    /**
     * Built lazily on first access in onViewCreated. Each related card gets the transition name
     * "poster" plus its streamId, so cards in the list get distinct names.
     */
    private val adapter: SlimAdapter by lazy {
        val builder = SlimAdapter.create()
        builder.register(R.layout.related_card, object : SlimInjector<MovieItem> {
            override fun onInject(item: MovieItem, injector: IViewInjector<IViewInjector<*>>) {
                injector.with(R.id.imgPoster, object : IViewInjector.Action<ImageView> {
                    override fun action(view: ImageView) {
                        Glide.with(view).load(item.streamIcon).apply(RequestOptions.placeholderOf(R.drawable.poster).error(R.drawable.poster)).into(view)
                        ViewCompat.setTransitionName(view, "poster" + item.streamId)
                    }
                })
                injector.clicked(R.id.related_card, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The fragment reuses itself for the picked movie. The id is switched
                        // first, focus goes back to Play, and then the details and the favorite
                        // icon are refreshed for the new item.
                        movieId = item.streamId
                        requireView().findViewById<ImageView>(R.id.btnPlay).requestFocus()
                        loadMovieDetails()
                        updateFavoriteIcon()
                    }
                })
            }
        })
        builder
    }

    companion object {
        /**
         * The id goes straight into the field, not into the arguments Bundle.
         */
        fun newInstance(movieId: Int): MovieDetailFragment {
            val fragment = MovieDetailFragment()
            fragment.movieId = movieId
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_movie_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getHomeActivity()?.hideTopBar()
        requireView().findViewById<RecyclerView>(R.id.rvRelated).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvRelated).adapter = adapter
        requireView().findViewById<ImageView>(R.id.btnPlay).requestFocus()
        requireView().findViewById<ImageView>(R.id.btnBack).setOnClickListener { onBackPressed() }
        requireView().findViewById<ImageView>(R.id.btnPlay).setOnClickListener {
            // Nothing happens when the id resolves to no stored item.
            getMovie()?.let {
                it.openStreamInPlayer(context!!, preferences.playerName, userInfo, channelRepository)
            }
        }

        requireView().findViewById<ImageView>(R.id.btnFavorite).setOnClickListener {
            getMovie()?.let {
                ContentRepository.toggleFavorite(it)
            }
            // Runs after the toggle so the icon shows the new state. It also runs when no item was
            // found, and then shows the empty icon.
            updateFavoriteIcon()
        }
        requireView().findViewById<ImageView>(R.id.btnDownload).setOnClickListener {
            getMovie()?.let {
                Toast.makeText(context, AppConfig.downloadNotice, Toast.LENGTH_LONG).show()
            }
        }
        if ("brandtv" in arrayOf("flavor2", "flavortest")) {
            requireView().findViewById<ImageView>(R.id.imgLogo).setImageResource(R.drawable.ltq_connecting_world)
        } else {
            requireView().findViewById<ImageView>(R.id.imgLogo).setImageResource(R.drawable.splashlogo)
        }
        updateFavoriteIcon()
        loadMovieDetails()
    }

    private fun loadMovieDetails() {
        // Title and poster come from the local item and appear at once, before the network reply
        // arrives.
        showLoading("Loading info...")
        requireView().findViewById<TextView>(R.id.title).text = getMovie()?.name
        Glide.with(this)
            .load(getMovie()?.streamIcon)
            .apply(RequestOptions().error(R.drawable.poster).placeholder(R.drawable.poster))
            .into(requireView().findViewById<ImageView>(R.id.imgPoster))

        // Clearing disposes the requests of an earlier load, so a slow reply for the previous
        // movie cannot overwrite the one now shown.
        disposables.clear()
        disposables.add(ApiService.create("http://media-portal.example", userInfo.username, userInfo.password)
            .getVodInfo(this.movieId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { response ->
                hideLoading()
                this.movieInfo = response?.info
                response?.info?.let {
                    requireView().findViewById<TextView>(R.id.subtitle).text = buildString {
                        // Only the first word of the genre is kept, e.g. "Action Drama" becomes
                        // "Action".
                        append(it.genre?.let { genre -> genre.substringBefore(" ") })
                        append(" | Release Date ")
                        // Keeps the first four characters, which is the year when the date string
                        // starts with it.
                        append(it.releaseDate?.take(4))
                    }
                    requireView().findViewById<TextView>(R.id.txtDescription).text = it.plot
                    // Halves the value, e.g. "7.4" gives 3.7. A missing or non-numeric rating
                    // gives 0.
                    requireView().findViewById<AppCompatRatingBar>(R.id.ratingBar).rating = (it.rating?.toFloatOrNull() ?: 0f) / 2
                }
            }, Consumer { t ->
                hideLoading()
                t.printStackTrace()
            }))
        disposables.add(ContentRepository.getRelatedMovies(getMovie()!!, 3).subscribe(Consumer {
            // The related items replace whatever the list showed before.
            adapter.updateData(it)
        }, Consumer<Throwable> { it.printStackTrace() }))
    }


    private fun updateFavoriteIcon() {
        if (getMovie()?.isFavorite() == true) {
            requireView().findViewById<ImageView>(R.id.btnFavorite).setImageResource(R.drawable.ic_favorite_filled)
        } else {
            requireView().findViewById<ImageView>(R.id.btnFavorite).setImageResource(R.drawable.ic_favorite_empty)
        }
    }

    /**
     * Not cached. Every call queries the repository for the current movieId.
     */
    private fun getMovie(): MovieItem? = ContentRepository.findStream(movieId)

    override fun onDestroyView() {
        // Disposes any pending request, so its callback cannot reach requireView after the view is
        // gone.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean {
        // Always reports Back as handled, after popping this fragment off the back stack.
        fragmentManager?.popBackStack()
        return true
    }
}
