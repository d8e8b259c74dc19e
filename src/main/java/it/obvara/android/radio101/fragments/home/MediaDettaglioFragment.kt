/*
 * Shows the detail page of one gallery or video item passed in through the fragment arguments.
 * loadFunction builds an observable that calls the gallery or video API, chosen by the item's
 * runtime type, on an IO thread and delivers on the main thread. loadedFunction takes the loaded
 * response, sets the banner page URL, tracks the view and calls update, which fills the image
 * pager, texts, description web view and share button. The view binding exists only between
 * onCreateView and onDestroyView, so update works through the nullable field and does nothing once
 * the view is gone.
 */
package it.obvara.android.radio101.fragments.home

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.obvara.android.radio101.R
import it.obvara.android.radio101.activity.WebviewVideoActivity
import it.obvara.android.radio101.databinding.FragmentGalleryDettaglioBinding
import it.obvara.android.radio101.view.AdViewContainer
import it.obvara.android.radio101.view.LoadingBackFragment
import it.obvara.android.radio101.view.setVisibleOrGone
import it.mediaset.radiomodule.api.Gallery
import it.mediaset.radiomodule.api.GalleryResponse
import it.mediaset.radiomodule.api.MediaItem
import it.mediaset.radiomodule.api.Video
import it.mediaset.radiomodule.api.VideoResponse
import it.mediaset.radiomodule.firebase.AdUnitKey
import it.mediaset.radiomodule.utils.initWebView
import it.mediaset.radiomodule.utils.share.shareStuff

class MediaDettaglioFragment : LoadingBackFragment<Any>() {

    var _isPlaying = false
    var _resumePlayer = false
    private var _binding: FragmentGalleryDettaglioBinding? = null

    /**
     * Read back from the arguments set by new. API 33 and up use the typed getter; older versions
     * use the deprecated one with a cast. A missing argument throws on first access in both
     * branches, so the fragment must be created through new.
     */
    val media: MediaItem by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable(ARG_GALLERIA, MediaItem::class.java)!!
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable(ARG_GALLERIA) as MediaItem
        }
    }

    val REQUEST_VIDEO = 86

    /**
     * The unchecked cast lets both response types share the declared Observable<Any>, and
     * loadedFunction tells them apart again with is checks. Media that is neither Gallery nor
     * Video fails when the lambda runs, not when it is returned.
     */
    @Suppress("UNCHECKED_CAST")
    override fun loadFunction(): () -> Observable<Any> =
        {
            when (media) {
                is Gallery -> {
                    // galleryId must be non-null here, and the same id field serves both the
                    // gallery and the video lookup.
                    app.apiController.api.gallery("ws_apps_101", media.galleryId!!)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()) as Observable<Any>
                }

                is Video -> {
                    app.apiController.api.video("ws_apps_101", media.galleryId!!)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()) as Observable<Any>
                }

                else -> throw RuntimeException("Media have to be a Video or Gallery")
            }
        }

    /**
     * Responses of any other type are ignored. In each branch the banner page URL is set before
     * trackView and update, and the videos or gallery field must be non-null or the !! throws.
     */
    override fun loadedFunction(): ((Any) -> Unit) =
        {
            if (it is VideoResponse) {
                _binding?.root?.findViewById<AdViewContainer?>(R.id.bannerAdViewContainer)?.pageUrl = it.analyticsContext?.pageUrl
                trackView(it.analyticsContext)
                update(it.videos!!)
            } else if (it is GalleryResponse) {
                _binding?.root?.findViewById<AdViewContainer?>(R.id.bannerAdViewContainer)?.pageUrl = it.analyticsContext?.pageUrl
                trackView(it.analyticsContext)
                update(it.gallery!!)
            }
        }

    /**
     * Valid only between onCreateView and onDestroyView. Code that can run after the view is gone,
     * such as loadedFunction and update, uses _binding instead.
     */
    private val binding: FragmentGalleryDettaglioBinding
        get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentGalleryDettaglioBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ad unit is set as soon as the view exists, while its page URL only arrives later in
        // loadedFunction.
        _binding?.root?.findViewById<AdViewContainer?>(R.id.bannerAdViewContainer)?.adUnitId = AdUnitKey.other
        app.mediaSessionConnection.playbackState.observe(viewLifecycleOwner) {
            _isPlaying = it.state == PlaybackStateCompat.STATE_PLAYING
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Tracking runs once per fragment instance, on final destroy rather than on each view
     * teardown, and the call is chosen by the media type.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (media is Gallery) {
            app.trackFoto()
        } else if (media is Video) {
            app.trackVideo()
        }
    }

    fun update(mediaItem: MediaItem) {
        _binding?.run {
            pagerGallery.run {
                val images = mediaItem.galleryThumbs
                // childFragmentManager ties the image pages to this fragment. The indicator shows
                // only for more than one image: a null list counts as 0 and hides it, as does one
                // image, while three images show it.
                adapter = ImageAdapter(childFragmentManager, images)
                pagerIndicatorGallery.attachToViewPager(this)
                pagerIndicatorGallery.setVisibleOrGone(1 < (images?.count() ?: 0))
            }

            // Only videos get the thumbnail overlay and its click handler, and a null file_video
            // makes the click do nothing.
            imageVideoThumb.setVisibleOrGone(mediaItem is Video)
            if (mediaItem is Video) {
                imageVideoThumb.setOnClickListener {
                    val fileVideo = mediaItem.file_video
                    if (fileVideo != null) {
                        // Only values with this prefix are treated as player markup; any other
                        // value is opened directly as the video URL.
                        if (fileVideo.startsWith("https://www.r101.it")) {
                            // Embedded player markup: pull the quoted URL out of its src attribute
                            val urlVideo = fileVideo.substringAfter("src=")
                            // The character right after src= is taken as the quote, so either
                            // quote style works. For example, src="//host/clip" w=1 gives
                            // "//host/clip" w=1, then host/clip" w=1 after the quote and // are
                            // dropped, then host/clip after cutting at the next quote. If src= is
                            // absent, the whole string is used. If nothing follows src=, a single
                            // quote is assumed.
                            val startChar = urlVideo.firstOrNull()?.toString() ?: "'"
                            val urlClean = urlVideo.substringAfter(startChar).removePrefix("//").substringBefore(startChar)
                            startActivity(WebviewVideoActivity.getIntent(app, urlClean))
                        } else {
                            startActivity(WebviewVideoActivity.getIntent(app, fileVideo))
                        }
                    }
                }
            }

            textNewsDate.text = mediaItem.galleryDate
            textNewsTitle.text = mediaItem.galleryTitle
            webview.initWebView(webviewContainer, mediaItem.galleryDescription ?: "", "#000000", "#FFFFFF")
            buttonCondividi.setOnClickListener {
                (activity as Context).shareStuff(mediaItem)
            }

            bannerScrollView.targetView = root.findViewById<AdViewContainer>(R.id.bannerAdViewContainer)
        }
    }

    /**
     * The pager asks getItem only for positions below getCount, which is 0 for a null list, so get
     * is never reached on null images.
     */
    class ImageAdapter(fm: FragmentManager, val images: List<String>?) : FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return ImageFragment.new(images?.get(position))
        }

        override fun getCount(): Int {
            return images?.count() ?: 0
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_VIDEO && _resumePlayer) {
            _resumePlayer = false
            app.play()
        }
    }

    companion object {
        /**
         * The item is stored as a Serializable under ARG_GALLERIA, which the lazy media property
         * reads back. Arguments survive fragment recreation.
         */
        fun new(media: MediaItem) = MediaDettaglioFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_GALLERIA, media) }
        }

        private const val ARG_GALLERIA = "arg_galleria"
    }
}
