/*
 * Shows one song's artwork, title, artist, album and year, with share and alert buttons. update
 * draws everything and keeps the song in currentSong, and the subscription made in onViewCreated
 * calls update(currentSong) again whenever the app's song-alert data emits.
 */
package it.obvara.android.radio101.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import io.reactivex.android.schedulers.AndroidSchedulers
import it.obvara.android.radio101.R
import it.obvara.android.radio101.databinding.FragmentSongDetailBinding
import it.obvara.android.radio101.fragments.BaseFragment
import it.obvara.android.radio101.navigation.NavigationManager
import it.mediaset.radiomodule.api.Song
import it.mediaset.radiomodule.utils.share.shareStuff
import java.util.Locale

class SongDetailFragment: BaseFragment() {

    private var _binding: FragmentSongDetailBinding? = null
    override var paddingForPlayerWidget: Boolean? = false

    /**
     * Throws if read before onCreateView or after onDestroyView, so update reads _binding directly
     * and simply stops when no view exists.
     */
    private val binding get() = _binding!!

    var currentSong: Song? = null

    companion object { fun new() = SongDetailFragment() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentSongDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Redraws with the stored song; while currentSong is still null, update returns at once
        // and nothing changes.
        onCreateSubscriptions.add(app.alertForSongs.asObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ update(currentSong) }, { _ -> }))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun update(song: Song?) {
        if (song == null) return
        // Kept before the binding check, so a song passed while no view exists is drawn on the
        // next alert emission once the view is back.
        currentSong = song
        val alert = app.alertForSong(song)
        val binding = _binding ?: return
        // An empty cover string is passed as null, the same as a missing cover.
        Glide.with(app)
            .load(if (song.copertina.isNullOrEmpty()) null else song.copertina)
            .placeholder(R.drawable.drawable_placeholder_big)
            .into(binding.imageSongArtwork)
        // Song title shown lowercase with only the first letter capitalized
        binding.textSongName.text = song.brano?.trim()
            ?.lowercase()
            ?.replaceFirstChar {
                // For example "  WE WILL rock " becomes "We will rock"; a first character that is
                // not a lower-case letter is left as it is.
                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
            }
        binding.textAlbumArtist.text = song.artista
        binding.textAlbumName.text = song.album
        binding.textAlbumYear.text = song.anno
        val alertDrawable = if (alert) R.drawable.alert_30_px_selected else R.drawable.alert_30_px
        binding.buttonShare.setOnClickListener {
            shareStuff(requireActivity(), song)
        }
        binding.buttonAlert.setImageResource(alertDrawable)
        // alert is the value read when update last ran, so a click asks for the opposite; the icon
        // changes only after alertForSongs emits and update runs again.
        binding.buttonAlert.setOnClickListener {
            if (alert) app.alertForSong(view, song, false)
            else app.alertForSong(view, song, true)
        }
        binding.groupSongDetailInfo.setOnClickListener {
            NavigationManager.that.goSection(app, R.id.sectionMenuClose)
        }
    }
}
