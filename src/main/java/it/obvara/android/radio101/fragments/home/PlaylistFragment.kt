/*
 * Shows the station's playlists as a vertical list with banners mixed in. The base loading
 * fragment runs loadFunction to fetch the list on an IO thread. It passes the response, delivered
 * on the main thread, to loadedFunction. That step records analytics, stores the page URL on the
 * adapter and hands the playlists to update. The adapter supplies only the playlist rows and
 * leaves banner placement to its banner-wrapping base class. Each row binds its artwork, title and
 * description, and a tap opens that playlist's items.
 */
package it.obvara.android.radio101.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.obvara.android.radio101.R
import it.obvara.android.radio101.adapter.BannerAdapterWrapper
import it.obvara.android.radio101.databinding.FragmentSectionWithSelectorBinding
import it.obvara.android.radio101.databinding.ItemPlaylistBinding
import it.obvara.android.radio101.navigation.NavigationManager
import it.obvara.android.radio101.view.LoadingBackFragment
import it.obvara.android.radio101.view.escapeChars
import it.mediaset.radiomodule.api.PlaylistItem
import it.mediaset.radiomodule.api.PlaylistsResponse
import it.mediaset.radiomodule.application.RadioApplication
import kotlinx.android.extensions.LayoutContainer

class PlaylistFragment : LoadingBackFragment<PlaylistsResponse>() {

    /**
     * Valid only between onCreateView and onDestroyView; the getter throws on null.
     */
    private var _binding: FragmentSectionWithSelectorBinding? = null
    private val binding: FragmentSectionWithSelectorBinding
        get() = _binding!!

    var playlistAdapter:PlaylistAdapter? = null

    /**
     * Returns a factory rather than a stream, so the base class can subscribe each time it loads.
     */
    override fun loadFunction(): () -> Observable<PlaylistsResponse> = {
        app.apiController.api.playlistList("ws_apps_101")
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The response is passed to the application's manageResponse before tracking, and the adapter
     * is updated only when classifiche is present.
     */
    override fun loadedFunction(): (PlaylistsResponse) -> Unit =
        { response ->
            app.manageResponse(response)
            trackView(response.analyticsContext)
            playlistAdapter?.pageUrl = response.analyticsContext?.pageUrl
            response.classifiche?.let { update(it) }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSectionWithSelectorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            textTitle.text = "PLAYLIST"

            // Created in onViewCreated, so a response that arrives before it exists leaves
            // playlistAdapter null and the update is dropped by the safe call.
            playlistAdapter = PlaylistAdapter(app)

            recycler.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
            recycler.adapter = playlistAdapter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun update(playlists: List<PlaylistItem>) {
        playlistAdapter?.playlists = playlists
    }

    companion object {
        fun new() = PlaylistFragment()
    }

    /**
     * Banner slots use the 300x250 container layout, and the methods prefixed Original describe
     * only the playlist rows.
     */
    class PlaylistAdapter(val app: RadioApplication) : BannerAdapterWrapper<PlaylistHolder>(app, R.layout.item_banner_container_300x250) {

        var playlists: List<PlaylistItem>? = null
            set(value) {
                // The whole list is redrawn on each assignment.
                field = value
                notifyDataSetChanged()
            }

        /**
         * A null list counts as zero rows.
         */
        override fun getOriginalItemCount(): Int = playlists?.count() ?: 0

        override fun onOriginalCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_playlist, parent, false)
            return PlaylistHolder(view)
        }

        override fun onOriginalBindViewHolder(holder: PlaylistHolder, position: Int) {
            // Rows are bound only when the count is above zero, and the count is zero while
            // playlists is null, so the non-null assertion holds here.
            holder.bind(app, playlists!![position])
        }

        override fun getOriginalItemId(position: Int): Long = 0
        override fun getOriginalItemViewType(position: Int): Int {
            // All playlist rows share one view type, keyed by their layout id.
            return R.layout.item_playlist
        }
    }

    class PlaylistHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        fun bind(app: RadioApplication, playlist: PlaylistItem) {
            // The image resolved through the application is preferred, with the plain cover used
            // when it is null.
            val imageUrl = playlist.image?.get(app) ?: playlist.cover

            val binding = ItemPlaylistBinding.bind(itemView)

            Glide.with(itemView.context)
                .load(if (imageUrl.isNullOrEmpty()) null else imageUrl)
                .placeholder(R.drawable.cover_placeholder)
                .into(binding.imagePlaylistArtwork)

            binding.textNomePlaylist.text = playlist.titolo?.escapeChars()
            binding.textDescrizionePlaylist.text = playlist.descrizione?.escapeChars()

            itemView.setOnClickListener {
                // Each bind replaces the previous listener, so a recycled row opens the playlist
                // it currently shows.
                NavigationManager.that.goSectionPlaylistItems(app, playlist)
            }
        }
    }
}
