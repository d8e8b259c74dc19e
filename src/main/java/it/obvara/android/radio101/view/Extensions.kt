/*
 * View helpers that map a Boolean to VISIBLE, INVISIBLE or GONE and back, card elevation helpers
 * tied to two dimension resources, and a small entity decoder for text.
 */
package it.obvara.android.radio101.view

import android.view.View

import androidx.cardview.widget.CardView

import it.obvara.android.radio101.R

fun View.getVisibleOrGone(): Boolean {
	return visibility == View.VISIBLE
}

fun View.setVisibleOrGone(visible: Boolean) {
	visibility = if (visible) View.VISIBLE else View.GONE
}

val View.isVisible: Boolean
    get() {
        return visibility == View.VISIBLE
    }

/**
 * INVISIBLE and GONE both read as false, the same as with getVisibleOrGone.
 */
fun View.getVisibleOrInvisible(): Boolean {
	return visibility == View.VISIBLE
}

fun View.setVisibleOrInvisible(visible: Boolean) {
	visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

fun View.getInvisible(): Boolean {
	return visibility == View.INVISIBLE
}

fun View.setInvisible(visible: Boolean) {
	// Here true means hidden: setInvisible(true) gives INVISIBLE, and false gives VISIBLE.
	visibility = if (visible) View.INVISIBLE else View.VISIBLE
}

fun View.getGone(): Boolean {
	return visibility == View.GONE
}

fun View.setGone(gone: Boolean) {
	visibility = if (gone) View.GONE else View.VISIBLE
}

val CardView.elevated: Boolean
    get() {
        // This is an exact float match against the selected dimension, so an elevation set any
        // other way reads as not elevated.
        return resources.getDimension(R.dimen.elevation_card_selected) == elevation
    }

fun CardView.setElevated(elevated: Boolean) {
    elevation = resources.getDimension(if (elevated) R.dimen.elevation_card_selected else R.dimen.elevation_card_default)
}

/**
 * Decodes only these entities. &amp; is replaced first, so "&amp;lt;" ends up as "<" rather than
 * "&lt;".
 */
fun CharSequence.escapeChars(): String {
    var text = toString()
    // No pattern here holds a regex metacharacter, so each acts as a plain text replacement.
    text = text.replace(Regex("&amp;"), "&")
    text = text.replace(Regex("&quot;"), "\"")
    text = text.replace(Regex("&#x27;"), "'")
    text = text.replace(Regex("&#39;"), "'")
    text = text.replace(Regex("&#x92;"), "'")
    text = text.replace(Regex("&#x96;"), "-")
    text = text.replace(Regex("&gt;"), ">")
    text = text.replace(Regex("&lt;"), "<")

    return text
}
