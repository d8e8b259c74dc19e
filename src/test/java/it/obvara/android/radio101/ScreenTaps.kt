package it.obvara.android.radio101

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import it.obvara.android.radio101.host.Host
import org.robolectric.Shadows.shadowOf

// Small taps and looks for the section tests (news, media, favourites, contacts, settings, ads).

/** Taps the shown text (a selector tab, a row label) as a user does. */
fun Host.tapText(text: String) {
    views(top.window.decorView).filterIsInstance<TextView>().first { it.isShown && it.text.toString() == text }.performClick()
    pass(300)
}

/** The [index]-th shown view with that id name inside [root]. */
fun <V : View> Host.shown(idName: String, index: Int = 0, root: View = top.window.decorView): V =
    @Suppress("UNCHECKED_CAST")
    (views(root).filter { it.id == id(idName) && it.isShown }[index] as V)

/**
 * Taps a shown view with that id name (the [index]-th inside [root]) that starts an activity (share
 * chooser, dialer, browser, SMS) and returns the intent, read before the host's activity stack takes it.
 */
fun Host.intentOf(idName: String, index: Int = 0, root: View = top.window.decorView): Intent? {
    shown<View>(idName, index, root).performClick()
    org.robolectric.shadows.ShadowLooper.idleMainLooper()
    return shadowOf(app).nextStartedActivity
}

/** The text a share chooser carries. */
fun Intent.sharedText(): String? =
    (getParcelableExtra<Intent>(Intent.EXTRA_INTENT))?.getStringExtra(Intent.EXTRA_TEXT)

/** Scrolls a list to its end, as a user's fling does, and lets the rows bind. */
fun Host.scrollToEnd(recycler: RecyclerView) {
    recycler.scrollToPosition(recycler.adapter!!.itemCount - 1)
    pass(300)
}
