/*
 * Specialises ProgrammaFragment for the home screen, turning on latest songs and the logo.
 * Now-playing metadata decides the header spacer's visibility. On each resume the fragment
 * subscribes to the on-air feed and the current programma, and both call update on the main
 * thread. The doOnFirst helper makes view tracking fire once per subscription.
 */
package it.obvara.android.radio101.fragments.home

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.view.View
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import it.obvara.android.radio101.view.setGone
import it.mediaset.radiomodule.application.MusicId
import it.mediaset.radiomodule.application.plusAssign

class HomeFragment : ProgrammaFragment() {
    companion object {
        fun new() = HomeFragment()
    }

    override val showLatestSongs = true
    override val showLogo = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        app.mediaSessionConnection.nowPlaying.observe(viewLifecycleOwner) { mediaMetadata: MediaMetadataCompat ->
            val isOnAir = MusicId.from(mediaMetadata.description.mediaId)?.isOnAir ?: true
            binding.viewSpaceForHeaders.setGone(isOnAir)
        }
    }

    override fun onResume() {
        super.onResume()
        // The view is tracked on the first response of each resume, and an empty onair list leaves
        // the screen unchanged.
        onStartSubscriptions += app.observableOnAir
                .observeOn(AndroidSchedulers.mainThread())
                .doOnFirst { response -> trackView(response.analyticsContext) }
                .subscribe { response -> response.onair.firstOrNull()?.let { update(it) } }
        onStartSubscriptions += app.observableCurrentProgramma
            .observeOn(AndroidSchedulers.mainThread())
        .subscribe { programma ->
            this.programma = programma
            // The field is set before update so the base class state matches what is shown.
            update(this.programma)
        }
    }
}

// Runs onFirstAction only for the first emitted item, then passes the rest through unchanged
internal fun <T> Observable<T>.doOnFirst(onFirstAction: (T) -> Unit) =
    take(1).doOnNext(onFirstAction).concatWith(skip(1))
