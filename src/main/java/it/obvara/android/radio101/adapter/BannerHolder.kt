/*
 * A view holder for one banner row. Each load clears the row's container and inserts a newly
 * requested banner view.
 */
package it.obvara.android.radio101.adapter

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import it.obvara.android.radio101.R
import it.obvara.android.radio101.util.AdvProvider
import it.mediaset.radiomodule.firebase.AdUnitKey
import kotlinx.android.extensions.LayoutContainer

class BannerHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    /** The banner index whose ad this holder was last given. */
    var bannerPosition: Int? = null

    fun loadAd(adUnitKey: AdUnitKey, pageUrl: String?, listener: com.google.android.gms.ads.AdListener) {
        val container = itemView.findViewById<FrameLayout?>(R.id.bannerContainer)
        // Clearing first keeps at most one banner in the container. If the container or banner is
        // missing, nothing is added and the listener is never attached.
        container?.removeAllViews()
        val banner = AdvProvider.getShared()?.requestBanner(containerView.context, adUnitKey, pageUrl)?.also { it.adListener = listener }
        banner?.let { container?.addView(it) }
    }
}
