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
import com.brabetor.ltq.ViewIds
import com.brabetor.ltq.browse.BaseFragment
import com.brabetor.ltq.settings2.AppConfig
import com.brabetor.ltq.settings2.AppPreferences
import com.brabetor.ltq.settings2.openStreamInPlayer
import i.g.m.z
import iptv.core.data.api.ApiService
import iptv.core.data.api.ContentRepository
import iptv.core.data.model.Image
import iptv.core.data.model.MovieItem

class MovieDetailFragment : BaseFragment() {

    /**
     * Stays 0 until newInstance sets it. getMovie looks up every title, favorite, play and detail
     * action by this id.
     */
    private var movieId: Int = 0
    private var movieInfo: Image? = null
    private val disposables = k.a.u.a()
    private val apiService by lazy { createUserInfo() }
    private val playerHelper by lazy { createChannelRepository() }
    private val dataHelper by lazy { AppPreferences(context) }

    private val adapter: o.a.a.a.b by lazy {
        val builder = o.a.a.a.b.f()
        builder.a(R.layout.related_card, object : o.a.a.a.c<MovieItem> {
            override fun a(item: MovieItem, vh: o.a.a.a.g.b<o.a.a.a.g.b<*>>) {
                vh.a(R.id.imgPoster, object : o.a.a.a.g.b.a<ImageView> {
                    override fun a(view: ImageView) {
                        Glide.with(view).load(item.streamIcon).apply(RequestOptions.c(R.drawable.poster).b(R.drawable.poster)).into(view)
                        z.a(view, "poster" + item.streamId)
                    }
                })
                vh.a(R.id.related_card, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Changes movieId in place, so the same fragment reloads the details for
                        // the related item instead of opening a new screen.
                        movieId = item.streamId
                        // Moves focus back to the play button after switching movies, matching the
                        // initial focus set in onViewCreated.
                        requireView().findViewById<ImageView>(ViewIds.btnPlay).requestFocus()
                        loadMovieDetails()
                    }
                })
            }
        })
        builder
    }

    companion object {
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
        requireView().findViewById<RecyclerView>(ViewIds.rvRelated).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.rvRelated).adapter = adapter
        requireView().findViewById<ImageView>(ViewIds.btnPlay).requestFocus()
        requireView().findViewById<ImageView>(ViewIds.btnBack).setOnClickListener { onBackPressed() }
        requireView().findViewById<ImageView>(ViewIds.btnPlay).setOnClickListener {
            getMovie()?.let {
                openStreamInPlayer(it, context!!, dataHelper.playerName, apiService, playerHelper)
            }
        }

        requireView().findViewById<ImageView>(ViewIds.btnFavorite).setOnClickListener {
            getMovie()?.let {
                ContentRepository.toggleFavorite(it)
            }
            // Runs even when no movie is found for movieId, so the icon falls back to the empty
            // state.
            updateFavoriteIcon()
        }
        requireView().findViewById<ImageView>(ViewIds.btnDownload).setOnClickListener {
            getMovie()?.let {
                val downloadDir = context?.filesDir?.path + "/downloads/movies/"
                Toast.makeText(context, AppConfig.downloadNotice, Toast.LENGTH_LONG).show()
            }
        }
        if ("brandtv" in arrayOf("flavor2", "flavortest")) {
            requireView().findViewById<ImageView>(ViewIds.imgLogo).setImageResource(R.drawable.ltq_connecting_world)
        } else {
            requireView().findViewById<ImageView>(ViewIds.imgLogo).setImageResource(R.drawable.splashlogo)
        }
        updateFavoriteIcon()
        loadMovieDetails()
    }

    private fun loadMovieDetails() {
        showLoading("Loading info...")
        requireView().findViewById<TextView>(ViewIds.title).text = getMovie()?.name
        Glide.with(this)
            .load(getMovie()?.streamIcon)
            .apply(RequestOptions().b(R.drawable.poster).a(R.drawable.poster))
            .into(requireView().findViewById<ImageView>(ViewIds.imgPoster))

        disposables.a()
        disposables.c(ApiService.create("http://media-portal.example", apiService.username, apiService.password)
            .getVodInfo(this.movieId)
            .b(k.a.a0.a.b())
            .a(k.a.t.c.a.a())
            .a(k.a.w.c { response ->
                hideLoading()
                // Assigned even when the response or its info is null, which clears any value left
                // from the previous movie.
                this.movieInfo = response?.info
                response?.info?.let {
                    requireView().findViewById<TextView>(ViewIds.subtitle).text = buildString {
                        append(it.genre?.let { genre -> n.b0.h_2.b(genre, " ", null, 2, null) })
                        append(" | Release Date ")
                        // Keeps only the first four characters of the date, e.g. "2019-05-01"
                        // shows as "2019".
                        append(it.releaseDate?.substring(0, 4))
                    }
                    requireView().findViewById<TextView>(ViewIds.txtDescription).text = it.plot
                    // Halves the rating string for the bar, e.g. "7.4" shows as 3.7. A missing or
                    // non-numeric rating shows 0.
                    requireView().findViewById<AppCompatRatingBar>(ViewIds.ratingBar).rating = (it.rating?.toFloatOrNull() ?: 0f) / 2
                }
            }, k.a.w.c { t ->
                hideLoading()
                t.printStackTrace()
            }))
        disposables.c(ContentRepository.getRelatedMovies(getMovie()!!, 3).a(k.a.w.c {
            adapter.a(it)
        }, k.a.w.c<Throwable> { it.printStackTrace() }))
    }


    private fun updateFavoriteIcon() {
        if (getMovie()?.isFavorite == true) {
            requireView().findViewById<ImageView>(ViewIds.btnFavorite).setImageResource(R.drawable.ic_favorite_filled)
        } else {
            requireView().findViewById<ImageView>(ViewIds.btnFavorite).setImageResource(R.drawable.ic_favorite_empty)
        }
    }

    /**
     * Read from the repository on every call rather than kept, so the favorite state reflects the
     * latest toggle.
     */
    private fun getMovie(): MovieItem? = ContentRepository.getMovie(movieId)

    override fun onDestroyView() {
        disposables.b()
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean {
        // Always reports the back press as handled after popping this fragment off the back stack.
        fragmentManager?.popBackStack()
        return true
    }
}
