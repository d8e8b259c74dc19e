/*
 * Wraps text like R101SuperTextView, but inflates every line from R.layout.item_text_black_40
 * instead of a plain TextView.
 */
package it.obvara.android.radio101.view

import android.content.Context
import android.util.AttributeSet
import it.obvara.android.radio101.R

class R101SuperTextViewBlack40 @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : R101SuperTextView(context, attrs, defStyleAttr) {
    override var textLayout: Int? = R.layout.item_text_black_40
}
