package it.obvara.android.radio101.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.reactivex.Completable
import it.obvara.android.radio101.databinding.FragmentImpostazioniBinding
import it.obvara.android.radio101.fragments.BaseBackFragment
import it.obvara.android.radio101.navigation.NavigationManager
import it.mediaset.lab.consent.kit.RTILabConsentKit
import it.mediaset.radiomodule.alarms.AlertForSong

/**
 * Settings: autoplay, sleep timer, clearing song notifications, privacy and cookie policy.
 */
class ImpostazioniFragment : BaseBackFragment() {

    private var _binding: FragmentImpostazioniBinding? = null

    companion object {
        fun new() = ImpostazioniFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentImpostazioniBinding.inflate(inflater, container, false).also { _binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = _binding ?: return
        binding.textTitle.text = "IMPOSTAZIONI"
        binding.switchAutoplay.isChecked = app.impostazioniAutoplay.get()
        binding.switchAutoplay.setOnCheckedChangeListener { _, on -> app.impostazioniAutoplay.set(on) }
        binding.buttonImpostazioniAutoplay.setOnClickListener { binding.switchAutoplay.toggle() }
        binding.buttonSetSleepTime.setOnClickListener { NavigationManager.that.goSectionSleepTime(app) }
        // The server is asked with the stored token before the token is dropped. As for each song
        // alert, the server is asked only when a token is stored; without one the alerts are local.
        binding.buttonCancellaNotifiche.setOnClickListener {
            if (app.notificationToken.isSet) app.alertForSongClear(it) else app.alertForSongs.set(AlertForSong())
            app.clearNotificationToken()
        }
        binding.buttonPrivacyPolicy.setOnClickListener { consent(RTILabConsentKit.getInstance().editConsent(requireActivity())) }
        binding.buttonCookiesPolicy.setOnClickListener { consent(RTILabConsentKit.getInstance().showCookiePolicy(requireActivity())) }
    }

    // A kit that is not ready yet makes the tap do nothing.
    private fun consent(c: Completable) {
        onStartSubscriptions.add(c.subscribe({}, { it.printStackTrace() }))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
