/*
 * Scroll view that watches whether one target view is on screen and, by default, asks an
 * AdViewContainer target to load its ad. Each scroll recomputes the target's visibility and always
 * reports it to the listener. It reports again separately when the result differs from the last
 * scroll's.
 */
package it.obvara.android.radio101.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

import it.mediaset.radiomodule.application.RadioApplication

class BannerScrollView @JvmOverloads constructor(context: Context,
                          attrs: AttributeSet? = null,
                          defStyleAttr: Int = 0) : ScrollView(context, attrs, defStyleAttr) {

    val app by lazy { context.applicationContext as RadioApplication? }

    interface TargetVisibilityListener {
        fun visibilityChanged(isVisible: Boolean)
        fun visibility(isVisible: Boolean)
    }

    var targetView: View? = null
    private var _isVisible: Boolean = false

    /**
     * The default listener loads on any change, including a change to hidden, and on every visible
     * report; loadAdIfNecessary keeps these repeats from requesting again.
     */
    var visibilityListener: TargetVisibilityListener? = object : TargetVisibilityListener {
        override fun visibilityChanged(isVisible: Boolean) {
            loadAd()
        }

        override fun visibility(isVisible: Boolean) {
            if (isVisible) {
                loadAd()
            }
        }

        fun loadAd() {
            val adContainer = targetView
            if (adContainer is AdViewContainer) {
                adContainer.loadAdIfNecessary()
            }
        }
    }

    private val scrollBounds = Rect()

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        getHitRect(scrollBounds)

        // With no target the view counts as hidden; scrollBounds is reused on each scroll rather
        // than allocated anew.
        val isVisible = targetView?.getLocalVisibleRect(scrollBounds) ?: false
        visibilityListener?.visibility(isVisible)
        if (isVisible != _isVisible) {
            visibilityListener?.visibilityChanged(isVisible)
        }
        _isVisible = isVisible
    }
}
