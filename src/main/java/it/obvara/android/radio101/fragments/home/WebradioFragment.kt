/*
 * Loads the webradio list from the API and shows it in a vertical list whose rows are built by the
 * nested adapter and holder. The request runs on the io scheduler and its result reaches
 * loadedFunction on the main thread. There, analytics data and the two radio lists are copied into
 * the adapter. The adapter lays out web channels first, then music stars, inside a banner-wrapping
 * base adapter. While resumed, the fragment copies the playing media id into the adapter. The row
 * whose musicId matches that id is drawn highlighted, with an animated histogram.
 */
package it.obvara.android.radio101.fragments.home

import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.obvara.android.radio101.R
import it.obvara.android.radio101.adapter.BannerAdapterWrapper
import it.obvara.android.radio101.databinding.FragmentSectionWithSelectorBinding
import it.obvara.android.radio101.databinding.ItemWebradioBinding
import it.obvara.android.radio101.view.LoadingBackFragment
import it.obvara.android.radio101.view.setGone
import it.obvara.android.radio101.view.setVisibleOrGone
import it.obvara.android.radio101.view.setVisibleOrInvisible
import it.mediaset.radiomodule.api.Radio
import it.mediaset.radiomodule.api.WebRadioListResponse
import it.mediaset.radiomodule.api.WebRadios
import it.mediaset.radiomodule.application.RadioApplication
import it.mediaset.radiomodule.utils.share.shareStuff
import kotlinx.android.extensions.LayoutContainer

class WebradioFragment : LoadingBackFragment<WebRadioListResponse>() {

    companion object {
        private const val ARG_HIDE_BACK = "arg_hide_back"

        /**
         * The default leaves hideBack false, so the back button stays visible unless a caller asks
         * otherwise.
         */
        fun new(hideBack: Boolean = false): WebradioFragment {
            val f = WebradioFragment()
            f.arguments = Bundle().apply {
                putBoolean(ARG_HIDE_BACK, hideBack)
            }
            return f
        }
    }

    /**
     * Read once on first access; a fragment created without arguments falls back to false.
     */
    val hideBack by lazy { arguments?.getBoolean(ARG_HIDE_BACK) ?: false }
    private var _binding: FragmentSectionWithSelectorBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Created in onViewCreated; the safe calls below drop any data or media id that arrives while
     * it is still null.
     */
    var webradioAdapter: WebradioAdapter? = null

    /**
     * Each call of the returned lambda builds a fresh request that is subscribed on the io
     * scheduler and delivered on the main thread, so the result handler may touch views and the
     * adapter.
     */
    override fun loadFunction(): () -> Observable<WebRadioListResponse> =
        { app.apiController.api.webRadioList("ws_apps_101")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()) }

    /**
     * The page URL is set on the adapter before the lists are assigned, so the rebinds triggered
     * by update already see it.
     */
    override fun loadedFunction(): (WebRadioListResponse) -> Unit = { webRadioListResponse ->
        app.manageResponse(webRadioListResponse)
        webradioAdapter?.pageUrl = webRadioListResponse.analyticsContext?.pageUrl
        trackView(webRadioListResponse.analyticsContext)
        update(webRadioListResponse.webradios)
    }

    /**
     * Override [onCreateView] to inflate specific fragment layout
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSectionWithSelectorBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Override [onViewCreated] to bind elements and views to fragment code
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            buttonBack.setGone(hideBack)
            textTitle.text = "WEBRADIO"
            // The row callback tracks the tapped radio's analyticsContext after playback has been
            // started in RadioHolder.
            webradioAdapter = WebradioAdapter(app, {trackView(it.analyticsContext)})
            recycler.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
            recycler.adapter = webradioAdapter
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume adds a new subscription. Each metadata change sets currentMediaId, which
        // rebinds every row so the highlight follows what is playing.
        onCreateSubscriptions.add(app.observableCurrentMediaMetadata.observeOn(AndroidSchedulers.mainThread()).subscribe {
            webradioAdapter?.currentMediaId = it.description.mediaId
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * A null response section leaves the adapter untouched. Otherwise each setter calls
     * notifyDataSetChanged, so one update causes two full refreshes.
     */
    fun update(webradios: WebRadios?) {
        webradios?.let {
            webradioAdapter?.webradio = webradios.webradioChannel
            webradioAdapter?.musicStars = webradios.musicStar
        }
    }

    class RadioHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        fun bind(
            app: RadioApplication,
            radio: Radio,
            showHistogram: Boolean,
            showHeader: Boolean,
            header: String?,
            onSelected: () -> Unit
        ) {
            // takeIf keeps a null or non-empty artwork value and turns "" into null, which Glide
            // loads as the placeholder.
            val artwork = radio.immagine?.android
            ItemWebradioBinding.bind(itemView).apply {
                Glide.with(itemView.context).load(artwork.takeIf { artwork?.isEmpty() != true  })
                    .placeholder(R.drawable.drawable_placeholder_big).into(imageWebRadioArtwork)
                textWebRadioTitle.text = radio.titolo
                textWebRadioSubtitle.text = radio.descrizione
                // getHeader returns null for every position, so with the current adapter the
                // category label is always gone.
                textWebRadioCategory.setVisibleOrGone(showHeader && header != null)
                textWebRadioCategory.text = header
                buttonOpenWebRadio.setOnClickListener {
                    app.play(radio)
                    onSelected()
                }
                buttonWebRadioShare.setOnClickListener { app.shareStuff(radio) }
                buttonWebRadioShare.setImageResource(if (showHistogram) R.drawable.share_big_icon else R.drawable.share_big_black)
                textWebRadioTitle.setTextColor(ContextCompat.getColor(app, if (showHistogram) R.color.white else R.color.black))
                textWebRadioSubtitle.setTextColor(ContextCompat.getColor(app, if (showHistogram) R.color.white else R.color.warm_grey))
                buttonOpenWebRadio.setBackgroundResource(if (showHistogram) R.color.pinkish_red else R.color.white)
                imageHistogram.setVisibleOrInvisible(showHistogram)
                // The cast requires the histogram view's drawable to be an AnimatedVectorDrawable;
                // start is skipped if it is already running.
                val drawable = imageHistogram.drawable as AnimatedVectorDrawable
                if (showHistogram && !drawable.isRunning) drawable.start()
                // The highlighted row shows its full description, while other rows are cut to two
                // lines.
                textWebRadioSubtitle.maxLines = if (showHistogram) 1000 else 2
            }
        }
    }

    class WebradioAdapter(val app: RadioApplication, val onWebRadioSelected: (Radio) -> Unit) :
        BannerAdapterWrapper<RadioHolder>(app, R.layout.item_banner_container_300x250) {

        var currentMediaId: String? = null
            set(value) { field = value; notifyDataSetChanged() }

        var musicStars: List<Radio>? = null
            set(value) { field = value; notifyDataSetChanged() }

        var webradio: List<Radio>? = null
            set(value) { field = value; notifyDataSetChanged() }

        /**
         * For example, 3 web channels and 2 music stars give 5 items: positions 0 to 2 are
         * channels and 3 to 4 are stars.
         */
        override fun getOriginalItemCount(): Int = webradioSize() + musicStarsSize()

        fun webradioSize(): Int = webradio?.size ?: 0

        fun musicStarsSize() = musicStars?.size ?: 0

        fun isWebradio(position: Int): Boolean {
            return position < webradioSize()
        }

        fun isMusicStars(position: Int): Boolean {
            return position in webradioSize() until itemCount
        }

        override fun getOriginalItemViewType(position: Int): Int {
            return R.layout.item_webradio
        }

        /**
         * Positions past the channels are shifted into musicStars; with 3 channels, position 4
         * returns musicStars[1].
         */
        fun getItem(position: Int): Radio? {
            if (isWebradio(position)) {
                return webradio?.get(position)
            }
            return musicStars?.get(position - webradioSize())
        }

        override fun onOriginalCreateViewHolder(parent: ViewGroup, viewType: Int): RadioHolder {
            return RadioHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_webradio, parent, false))
        }

        override fun onOriginalBindViewHolder(holder: RadioHolder, position: Int) {
            // A header is shown only where it differs from the previous row's header; because
            // getHeader always returns null, that never happens.
            val headerPrev = if (position > 0) getHeader(position - 1) else null
            val headerCurrent = getHeader(position)
            val item = getItem(position)!!
            // A row is highlighted when the text of its musicId equals currentMediaId;
            // TextUtils.equals returns false while currentMediaId is null.
            holder.bind(app, item, TextUtils.equals(item.musicId.toString(), currentMediaId), headerCurrent != headerPrev, headerCurrent) {
                onWebRadioSelected(item)
            }
        }

        @Suppress("UNUSED_PARAMETER")
        fun getHeader(position: Int): String? = null

        /**
         * Every row reports the same id, 0.
         */
        override fun getOriginalItemId(position: Int): Long {
            return 0
        }

    }


}
