/*
 * Shows one radio programme on the home screen, with its title, first host, time range, image,
 * favourite and alert toggles, and share, SMS and TV buttons, plus an optional logo and an
 * optional horizontal carousel of latest songs. The factory `new` packs the options and the
 * programme into the arguments, and the lazy properties and the `programma` getter read them back.
 * `onViewCreated` sets visibility, builds `BannerAdapter` only when songs are shown, then calls
 * `update(programma)`. `update(OnAir)` feeds songs to the adapter, while `update(Programma)` fills
 * the views and publishes the programme on the activity's subject.
 */
package it.obvara.android.radio101.fragments.home

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import it.obvara.android.radio101.R
import it.obvara.android.radio101.activity.MainActivity
import it.obvara.android.radio101.databinding.FragmentHomeProgrammaBinding
import it.obvara.android.radio101.databinding.ItemLastSongBinding
import it.obvara.android.radio101.fragments.BaseFragment
import it.obvara.android.radio101.navigation.NavigationManager
import it.obvara.android.radio101.view.setVisibleOrGone
import it.obvara.android.radio101.view.setVisibleOrInvisible
import it.obvara.android.radio101.util.ARG_PROGRAMMA
import it.obvara.android.radio101.util.ARG_SHOW_LATEST_SONGS
import it.obvara.android.radio101.util.ARG_SHOW_LOGO
import it.mediaset.radiomodule.api.OnAir
import it.mediaset.radiomodule.api.Programma
import it.mediaset.radiomodule.api.Song
import it.mediaset.radiomodule.application.RadioApplication
import it.mediaset.radiomodule.utils.share.shareStuff
import kotlinx.android.extensions.LayoutContainer

@Suppress("NAME_SHADOWING")
open class ProgrammaFragment : BaseFragment() {


    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the fragment
     * has a view.
     */
    protected var _binding: FragmentHomeProgrammaBinding? = null

    /**
     * Throws when read outside the onCreateView to onDestroyView window, so callbacks that can run
     * later use `_binding?` instead.
     */
    protected val binding: FragmentHomeProgrammaBinding
        get() {
            return _binding!!
        }

    override val paddingForPlayerWidget: Boolean? = true

    companion object {
        /**
         * The programme goes into the arguments as a Serializable, so a fragment recreated from
         * these arguments gets the same programme back through the `programma` getter.
         */
        fun new(
            programma: Programma?,
            showLogo: Boolean,
            showLatestSongs: Boolean
        ): ProgrammaFragment {
            val f = ProgrammaFragment()
            val b = Bundle()
            b.putBoolean(ARG_SHOW_LOGO, showLogo)
            b.putBoolean(ARG_SHOW_LATEST_SONGS, showLatestSongs)
            b.putSerializable(ARG_PROGRAMMA, programma)

            f.arguments = b
            return f
        }
    }

    /**
     * Read once on first access, and null when the fragment has no arguments; onViewCreated treats
     * null as false.
     */
    open val showLogo: Boolean? by lazy {
        arguments?.getBoolean(ARG_SHOW_LOGO)
    }
    open val showLatestSongs: Boolean? by lazy {
        arguments?.getBoolean(ARG_SHOW_LATEST_SONGS)
    }

    // Falls back to the fragment arguments when no programme was set explicitly
    var programma: Programma? = null
        get() {
            // A value assigned to `programma` wins; otherwise it is read from the arguments on
            // every access, with the typed overload on API 33 and above and a cast on older
            // versions.
            if (field == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    return arguments?.getSerializable(ARG_PROGRAMMA, Programma::class.java)
                } else return arguments?.getSerializable(ARG_PROGRAMMA) as Programma?
            }
            return field
        }

    /**
     * The cast throws if the fragment is hosted by any activity other than MainActivity.
     */
    val mainActivity: MainActivity
        get() = activity as MainActivity

    /**
     * The subject belongs to the activity, so every update(Programma) with a non-null programme
     * emits there.
     */
    val observableProgramInHomeSection: BehaviorSubject<Programma>
        get() = mainActivity.observableProgramInHomeSection

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentHomeProgrammaBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val showLogo = this.showLogo ?: false
        val showLatestSongs = this.showLatestSongs ?: false

        binding.imageLogo.setVisibleOrGone(showLogo)
        binding.recycler.setVisibleOrInvisible(showLatestSongs)


        if (showLatestSongs) {
            // Whenever the song alert set changes, all rows are rebound so each like icon matches
            // the current state. The result is observed on the main thread because adapter
            // notifications must run there. Errors are swallowed, which ends the subscription
            // silently.
            onCreateSubscriptions.add(app.alertForSongs.asObservable().observeOn(AndroidSchedulers.mainThread()).subscribe({
                this.bannerAdapter?.notifyDataSetChanged()
            },
                {
                    // errors are ignored
                }))
            bannerAdapter = BannerAdapter(app)
            // With reverseLayout true, item 0 is laid out at the end edge, and the END snap helper
            // aligns rows to that same edge.
            binding.recycler.layoutManager =
                LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, true)
            binding.recycler.adapter = bannerAdapter

            binding.recycler.addOnPageChangeListener { _, _ -> }

            val snapHelper = GravitySnapHelper(Gravity.END)
            snapHelper.attachToRecyclerView(binding.recycler)
        }

        update(programma)
    }

    override fun onResume() {
        // The sensor is registered only while the fragment is resumed and is released in onPause.
        _binding?.imageHome?.registerSensorManager()
        super.onResume()
    }

    override fun onPause() {
        _binding?.imageHome?.unregisterSensorManager()
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


    var bannerAdapter: BannerAdapter? = null


    /**
     * Serves both the placeholder layout and the song layout.
     */
    class BannerHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {


        fun bind(app: RadioApplication, song: Song?, isLiked: Boolean) {
            // If the inflated layout lacks the views ItemLastSongBinding needs, bind throws, and
            // the row is left as inflated.
            val binding = containerView.runCatching {
                ItemLastSongBinding.bind(this)
            }.getOrNull() ?: return

            binding.percentContainer.setPercentX(0.9f)
            // A null song is the placeholder row, so its views are left untouched.
            if (song != null) {
                binding.textSongName.setText(song.brano)
                binding.textSongArtist.setText(song.artista)
                binding.buttonBannerLike.setImageResource(if (isLiked) R.drawable.alert_song_selected_icon else R.drawable.alert_song_icon)

                // `isLiked` is captured at bind time, so a click requests the opposite state, and
                // the icon changes only when the row is rebound, for example through the
                // alertForSongs subscription.
                binding.buttonBannerLike.setOnClickListener {
                    if (isLiked) app.alertForSong(
                        containerView,
                        song,
                        false
                    ) else app.alertForSong(containerView, song, true)
                }

                binding.buttonBannerShare.setOnClickListener { containerView.context.shareStuff(song) }

                binding.buttonSong.setOnClickListener {
                    NavigationManager.that.openMenuSong(app, song)
                }

                // An empty cover string is passed as null, so Glide treats it as a missing model
                // and shows the placeholder.
                Glide.with(itemView.context)
                    .load(if (song.copertina.isNullOrEmpty()) null else song.copertina)
                    .placeholder(R.drawable.drawable_placeholder_big)
                    .into(binding.imageSongArtwork);
            }
        }
    }
    /**
     * Lists the songs behind an optional extra row at position 0 that uses the
     * item_last_song_trascina layout.
     */
    class BannerAdapter(val app: RadioApplication) :
        RecyclerView.Adapter<BannerHolder>() {

        var showTrascina: Boolean = true
            set(value) {
                // Only the change from true to false notifies a removal of row 0; turning it on
                // sends no insertion notice here.
                if (field != value) {
                    if (!value) {
                        this.notifyItemRemoved(0)
                    }
                }

                field = value
            }

        var songs: List<Song>? = null
            set(value) {
                // Keeps a copy sorted by `posizione`. The extra row appears only for a non-empty
                // list, so a null or empty list gives a count of 0.
                field = value?.sortedBy { it.posizione }
                showTrascina = field?.isNotEmpty()==true
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int {
            // For example, 3 songs with the extra row gives 4 items.
            return (songs?.size ?: 0) + if (showTrascina) 1 else 0
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): BannerHolder {

            // The view type is the layout resource id itself, as returned by getItemViewType.
            if (viewType == R.layout.item_last_song_trascina) {
                return BannerHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_last_song_trascina, parent, false)
                )
            } else {
                return BannerHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_last_song, parent, false)
                )
            }
        }

        override fun onBindViewHolder(holder: BannerHolder, position: Int) {

            // The extra row takes position 0, so with it present position 2 binds songs[1], and
            // without it position 2 binds songs[2].
            if (position <= 0 && showTrascina) {
                holder.bind(app, null, false)
            } else {
                val song = songs!![position - if (showTrascina) 1 else 0]

                // The single-argument alertForSong gives the current liked state for this song.
                holder.bind(app, song, app.alertForSong(song))
            }
        }

        override fun getItemViewType(position: Int): Int {
            if (position <= 0 && showTrascina) {
                return R.layout.item_last_song_trascina
            }
            return R.layout.item_last_song
        }
    }

    /**
     * This has no effect until onViewCreated has created the adapter, and never does anything when
     * latest songs are hidden.
     */
    fun update(onAir: OnAir) {
        bannerAdapter?.songs = onAir.latest_songs
    }

    fun update(programma: Programma?) {
        android.util.Log.d("ProgrammaFragment", "updateProgramma")
        // A null programme changes nothing and emits nothing.
        if (programma == null) return
        // Views are filled only while a binding exists, but the emission below still happens
        // without one.
        _binding?.let { binding ->
            binding.textTitle.text = programma.nome_programma?.replace("(\\r|\\n)".toRegex(), "")

            binding.textTitle.setOnClickListener {
                NavigationManager.that.goSectionPalinsenstoDettaglio(
                    app,
                    programma
                )
            }

            // Only the first host is shown; a missing or blank name gives empty text.
            binding.textConduttori.text =
                if (programma.conduttori?.getOrNull(0)?.nome_conduttore.isNullOrBlank()) ""
                else "con ${programma.conduttori?.getOrNull(0)?.nome_conduttore ?: ""}"

            // The start time uses HH (0 to 23) and the end time uses kk (1 to 24), so a programme
            // ending at midnight shows "24:00" instead of "00:00".
            binding.textOrari.text =
                "dalle ${programma.beginTime?.toString("HH:mm")} alle ${programma.endTime?.toString("kk:mm")}"

            Glide.with(requireActivity()).load(programma.image?.get(requireActivity()))
                .placeholder(R.drawable.drawable_placeholder_big)
                .into(binding.imageHome);

            // The listener is detached before isChecked is set, so setting the state in code does
            // not call addOrRemove, and it is re-attached afterwards.
            binding.toggleFavouriteMain.setOnCheckedChangeListener(null)
            binding.toggleFavouriteMain.isChecked = app.favourites.containsProgramma(programma)
            binding.toggleFavouriteMain.setOnCheckedChangeListener { _, b ->
                view?.let { app.favourites.addOrRemove(it, programma, b) }
            }

            binding.buttonShareMain.setOnClickListener { activity?.shareStuff(programma) }
            binding.buttonSms.setOnClickListener { NavigationManager.that.sendSms(app) }
            binding.buttonTv.setOnClickListener { NavigationManager.that.openR101Tv(app) }

            // Without an id, the alert toggle keeps whatever state and listener it had before.
            programma.id_programma?.let { id_programma ->
                binding.toggleAlertMain.setOnCheckedChangeListener(null)
                binding.toggleAlertMain.isChecked = app.alertForProgram(id_programma)
                binding.toggleAlertMain.setOnCheckedChangeListener { _, b ->
                    view?.let {
                        app.alertForProgram(it, id_programma, b)
                    }
                }
            }
        }
        observableProgramInHomeSection.onNext(programma)
    }

}
