/*
 * Shows the songs of one chart as a vertical list and highlights the row whose song matches the
 * media currently playing. The fragment reads a PlaylistItem from its arguments and builds the
 * request from its id_classifica. It passes the response's classifica to the adapter through
 * update. A separate subscription to the app's current media metadata pushes the playing media id
 * into the adapter. Setting either adapter property rebinds every row, and each holder derives its
 * colors, icons and histogram animation from one highlight flag.
 */
package it.obvara.android.radio101.fragments.home

import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.obvara.android.radio101.R
import it.obvara.android.radio101.databinding.FragmentListWithTitleAndBackBinding
import it.obvara.android.radio101.databinding.ItemPlaylistItemBinding
import it.obvara.android.radio101.view.LoadingBackFragment
import it.obvara.android.radio101.view.setVisibleOrGone
import it.obvara.android.radio101.view.setVisibleOrInvisible
import it.obvara.android.radio101.util.ARG_PLAYLIST_ITEM
import it.mediaset.radiomodule.api.Playlist
import it.mediaset.radiomodule.api.PlaylistBrano
import it.mediaset.radiomodule.api.PlaylistItem
import it.mediaset.radiomodule.api.PlaylistResponse
import it.mediaset.radiomodule.application.RadioApplication
import it.mediaset.radiomodule.utils.share.openBrowser
import it.mediaset.radiomodule.utils.share.shareStuff
import kotlinx.android.extensions.LayoutContainer

class PlaylistItemsFragment : LoadingBackFragment<PlaylistResponse>() {

    companion object {
        /**
         * Stores the item as a Serializable argument, so playlistItem can read it back when the
         * fragment is recreated from its arguments.
         */
        fun new(item: PlaylistItem?): PlaylistItemsFragment {
            return PlaylistItemsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_PLAYLIST_ITEM, item)
                }
            }
        }
    }

    //<editor-fold desc="Dependency">
    val playlistItem: PlaylistItem? by lazy {
        // From API 33 the typed getSerializable overload is used; older versions use the untyped
        // call plus a nullable cast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          arguments?.getSerializable(ARG_PLAYLIST_ITEM, PlaylistItem::class.java)
        } else arguments?.getSerializable(ARG_PLAYLIST_ITEM) as PlaylistItem?
    }
    //</editor-fold>

    //<editor-fold desc="ViewBinding">
    private var _binding: FragmentListWithTitleAndBackBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    //</editor-fold>

    var audioAdapter: PlaylistSongAdapter? = null

    /**
     * The request runs on the io scheduler and results arrive on the main thread, so
     * loadedFunction can update the adapter directly. With a null playlistItem, the id argument
     * becomes the text "null".
     */
    override fun loadFunction(): () -> Observable<PlaylistResponse> {
        return {
            app.apiController.api.playlist(
                "ws_apps_101",
                playlistItem?.id_classifica.toString()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        }
    }

    /**
     * The response goes to the app first, then the view is tracked, then the list is updated. A
     * null classifica leaves the previous list in place.
     */
    override fun loadedFunction(): (PlaylistResponse) -> Unit {
        return { response ->
            app.manageResponse(response)
            trackView(response.analyticsContext)
            response.classifica?.let { it1 -> update(it1) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentListWithTitleAndBackBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.textTitle.text = playlistItem?.titolo
        audioAdapter = PlaylistSongAdapter(app)
        binding.recycler.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        binding.recycler.adapter = audioAdapter
        // Each emitted metadata replaces currentMediaId, which rebinds all rows so that only the
        // matching song is highlighted.
        onCreateSubscriptions.add(
            app.observableCurrentMediaMetadata
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    audioAdapter?.currentMediaId = it.description.mediaId
                }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here makes later use of binding fail fast instead of touching views
        // that no longer exist.
        _binding = null
    }

    fun update(playlist: Playlist?) {
        this.audioAdapter?.playlist = playlist
    }

    class PlaylistSongHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(app: RadioApplication, position: Int, playlist: Playlist, playlistSong: PlaylistBrano, showHistogram: Boolean) {
            // Null and empty image strings both become null, so Glide is never given an empty
            // string.
            val image = playlistSong.immagine.run {
                if (isNullOrEmpty()) null else this
            }
            with(ItemPlaylistItemBinding.bind(itemView)) {
                Glide
                    .with(itemView.context)
                    .load(image)
                    .placeholder(R.drawable.cover_placeholder)
                    .into(imagePlaylistSongArtwork)
                // Positions are zero-based, so the row at position 0 shows "1".
                textPlaylistNumber.text = (position + 1).toString()
                textPlaylistSongTitle.text = playlistSong.titolo
                textPlaylistSongSubtitle.text = playlistSong.artista
                buttonPlaylistShare.setImageResource(if (showHistogram) R.drawable.share_big_icon else R.drawable.share_big_black)
                buttonOpenPlaylist.setOnClickListener {
                    app.play(playlistSong)
                }
                buttonPlaylistShare.setOnClickListener {
                    app.shareStuff(playlistSong)
                }
                groupButtonBuy.setVisibleOrGone(playlistSong.store_google_play != null)
                // The click listener is attached only when a link exists; otherwise the whole buy
                // group is gone and cannot be tapped.
                if (playlistSong.store_google_play != null) {
                    buttonBuy.setOnClickListener {
                        app.openBrowser(playlistSong.store_google_play)
                    }
                }
                // The highlighted row uses white text on the pinkish red button background; normal
                // rows use black for the number and title and warm grey for the subtitle and
                // duration.
                textPlaylistNumber.setTextColor(ContextCompat.getColor(itemView.context, if (showHistogram) R.color.white else R.color.black))
                textPlaylistSongTitle.setTextColor(ContextCompat.getColor(itemView.context, if (showHistogram) R.color.white else R.color.black))
                textPlaylistSongSubtitle.setTextColor(ContextCompat.getColor(itemView.context, if (showHistogram) R.color.white else R.color.warm_grey))
                textPlaylistSongDuration.setTextColor(ContextCompat.getColor(itemView.context, if (showHistogram) R.color.white else R.color.warm_grey))
                buttonOpenPlaylist.setBackgroundColor(ContextCompat.getColor(itemView.context, if (showHistogram) R.color.pinkish_red else R.color.white))
                imageHistogram.setVisibleOrInvisible(showHistogram)
                // The cast requires the histogram image to hold an AnimatedVectorDrawable. The
                // animation starts only when the row is highlighted and not already running, so
                // repeated rebinds do not restart it.
                val drawable = imageHistogram.drawable as AnimatedVectorDrawable
                if (showHistogram && !drawable.isRunning) {
                    drawable.start()
                }
            }
        }
    }

    class PlaylistSongAdapter(
        val app: RadioApplication
    ): RecyclerView.Adapter<PlaylistSongHolder>() {

        /**
         * Both setters call notifyDataSetChanged, so any change to the playlist or to the playing
         * id redraws the whole list.
         */
        var playlist: Playlist? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        var currentMediaId: String? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }


        /**
         * The count is zero when playlist or brani is null, so the non-null assertions in
         * onBindViewHolder only run when both exist.
         */
        override fun getItemCount() = playlist?.brani?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistSongHolder {
            return PlaylistSongHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_playlist_item, parent, false))
        }

        override fun onBindViewHolder(holder: PlaylistSongHolder, position: Int) {
            val p = playlist!!
            val b = p.brani!![position]
            // The row is highlighted when the song's musicId, as text, equals currentMediaId. For
            // example, musicId 42 matches the media id "42".
            holder.bind(app, position, p, b, TextUtils.equals(b.musicId.toString(), currentMediaId))
        }
    }
}
