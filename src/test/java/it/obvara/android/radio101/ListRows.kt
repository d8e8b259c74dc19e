package it.obvara.android.radio101

import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import it.obvara.android.radio101.host.Host

// Looks and taps on list rows for the listening tests (schedule, replays, podcasts, playlists,
// web radios, sleep timer, playback service).

/**
 * The row of the shown vertical list that matches, scrolling the list down to it as a user does;
 * null when no row matches.
 */
fun Host.rowWhere(match: (View) -> Boolean): View? {
    val list = views(top.window.decorView).filterIsInstance<RecyclerView>()
        .firstOrNull { it.isShown && it.layoutManager?.canScrollVertically() == true } ?: return null
    list.scrollToPosition(0)
    pass(100)
    for (position in 0 until list.adapter!!.itemCount) {
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull(match)?.let { return it }
        list.scrollToPosition(position)
        pass(100)
    }
    return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull(match)
}

/** The row of the shown list that shows [text]. */
fun Host.rowWith(text: String): View =
    checkNotNull(rowWhere { row -> views(row).any { it is TextView && it.isShown && it.text.toString() == text } }) {
        "no row with $text; lists: " + views(top.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }.map { r ->
            "${r.adapter?.javaClass?.simpleName} n=${r.adapter?.itemCount} h=${r.height} rows=" +
                (0 until r.childCount).map { i -> views(r.getChildAt(i)).filterIsInstance<TextView>().map { it.text } }
        }
    }

/** The view with that id name inside [root]. */
fun <V : View> Host.inside(root: View, idName: String): V =
    @Suppress("UNCHECKED_CAST")
    (views(root).first { it.id == id(idName) } as V)

/** Taps the view with that id name inside [root]. */
fun Host.tapIn(root: View, idName: String) {
    inside<View>(root, idName).performClick()
    pass(300)
}

/** The state of the app's media session. */
fun Host.playerState(): Int? = app.mediaSessionConnection.playbackState.value?.state

/** The media id playing now. */
fun Host.playingId(): String? = app.mediaSessionConnection.nowPlaying.value?.description?.mediaId

fun Host.untilPlaying(mediaId: String) = until { playerState() == PlaybackStateCompat.STATE_PLAYING && playingId() == mediaId }
