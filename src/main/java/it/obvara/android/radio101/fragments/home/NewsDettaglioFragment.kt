/*
 * Shows one news article passed through the fragment arguments and fills the page as soon as the
 * view exists, without any network load. update builds an analytics context from the article plus
 * the section of the last tracked context, then sets the banner page URL and tracks the view. It
 * then loads the artwork with Glide and fills the date, title, subtitle, description web view and
 * share button. The binding is held only while the view exists, and a news tracking call is made
 * each time the view is destroyed.
 */
package it.obvara.android.radio101.fragments.home

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import it.obvara.android.radio101.R
import it.obvara.android.radio101.databinding.FragmentNewsDettaglioBinding
import it.obvara.android.radio101.fragments.BaseBackFragment
import it.obvara.android.radio101.view.AdViewContainer
import it.mediaset.radiomodule.api.AnalyticsContext
import it.mediaset.radiomodule.api.News
import it.mediaset.radiomodule.firebase.AdUnitKey
import it.mediaset.radiomodule.utils.initWebView
import it.mediaset.radiomodule.utils.analytics.AnalyticsHelper
import it.mediaset.radiomodule.utils.share.shareStuff

class NewsDettaglioFragment : BaseBackFragment() {

    private var _binding: FragmentNewsDettaglioBinding? = null
    
    /**
     * Nullable: on API 33 and up a missing argument yields null and onViewCreated skips update,
     * while the older branch casts to non-null News and throws instead.
     */
    val news: News? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable(ARG_NEWS, News::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable(ARG_NEWS) as News
        }
    }

    override var paddingForPlayerWidget: Boolean? = false

    private val binding: FragmentNewsDettaglioBinding
        get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentNewsDettaglioBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ad unit is set before update, which supplies the page URL afterwards.
        view.findViewById<AdViewContainer?>(R.id.bannerAdViewContainer)?.adUnitId = AdUnitKey.other
        news?.let { update(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on every view teardown, not only on final destroy, so a fragment whose view is
        // rebuilt from the back stack tracks again when it is left.
        app.trackNews()
        _binding = null
    }

    fun update(news: News) {

        // Page tracking and the banner URL happen only if an earlier screen left a context behind.
        // Its pageSection is carried over, and a missing title, id or link becomes an empty
        // string.
        AnalyticsHelper.shared.lastAnalyticsContext?.let {
            val analyticsContext = AnalyticsContext(
                pageType = "notizia",
                pageTitle = news.titolo ?: "",
                pageSection = it.pageSection,
                newsSection = news.sezione,
                genreName = null,
                newsId = news.id?.toString() ?: "",
                newsLink = news.link ?: "",
                newsType = "articolo"
            )
            _binding?.root?.findViewById<AdViewContainer?>(R.id.bannerAdViewContainer)?.pageUrl = analyticsContext.pageUrl
            trackView(analyticsContext)
        }

        val artworkUrl = news.image?.get(requireActivity())
        _binding?.run {

            val glide = Glide.with(requireActivity())
            // An empty URL is passed as null, like a missing one, so Glide shows the placeholder
            // instead of trying to load an empty string.
            glide.load(if (artworkUrl.isNullOrEmpty()) null else artworkUrl)
                .placeholder(R.drawable.drawable_placeholder_big)
                .into(imageNewsArtwork)

            textNewsDate.text = news.data
            textNewsTitle.text = news.titolo
            textNewsSubtitle.text = news.sottotitolo
            // A null description is rendered as an empty page.
            webview.initWebView(webviewContainer, news.descrizione ?: "", "#212121", "#FFFFFF")
            buttonCondividi.setOnClickListener {
                (activity as Context).shareStuff(news)
            }
            bannerScrollView.targetView = root.findViewById<AdViewContainer>(R.id.bannerAdViewContainer)
        }
    }

    companion object {
        fun new(news: News) = NewsDettaglioFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_NEWS, news) }
        }

        private const val ARG_NEWS = "arg_news"
    }
}
