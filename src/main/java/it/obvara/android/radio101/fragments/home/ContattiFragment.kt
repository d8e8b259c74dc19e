/*
 * Shows a contacts screen whose buttons open social pages, dial a phone number or hand off to
 * NavigationManager.sendSms. The view binding exists only from onCreateView until onDestroyView,
 * and every click listener is set in onViewCreated within that window. Each social link goes
 * through manageExternalAndStaticPage. It looks for activities that take a generic browsable https
 * intent and keeps the first one not in the excluded packages. It then reuses that same intent
 * with the real URL, pinned to the chosen package.
 */
package it.obvara.android.radio101.fragments.home

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import it.obvara.android.radio101.databinding.FragmentContattiBinding
import it.obvara.android.radio101.fragments.BaseBackFragment
import it.obvara.android.radio101.navigation.NavigationManager

class ContattiFragment : BaseBackFragment() {
    private var _binding: FragmentContattiBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so listeners must only touch it
     * while the view exists.
     */
    private val binding get() = _binding!!

    companion object {
        fun new() = ContattiFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentContattiBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.buttonContattiTwitter.setOnClickListener { openLink("https://twitter.com/ExampleRadio") }
        binding.buttonContattiInstagram.setOnClickListener { openLink("https://instagram.com/exampleradio") }
        binding.buttonContattiFacebook.setOnClickListener { openLink("https://www.facebook.com/exampleRadio") }
        binding.buttonContattiCall.setOnClickListener { startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:390200000000"))) }
        binding.buttonContattiWhattsapp.setOnClickListener { NavigationManager.that.sendSms(app)  }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }

    private fun openLink(url: String) = manageExternalAndStaticPage(url)

    // Opens the link in the first browser that is neither this app nor the WebView shell
    private fun manageExternalAndStaticPage(url: String) {
        // A bare scheme is queried instead of the real URL, so apps that claim a specific host are
        // not matched and only general browsers are found.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://"))
        intent.addCategory(Intent.CATEGORY_BROWSABLE)

        var flags = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 MATCH_ALL lists every matching activity rather than only default ones;
            // on older APIs the flags stay 0.
            flags = PackageManager.MATCH_ALL
        }

        val resInfos = context?.packageManager?.queryIntentActivities(intent, flags)

        var targetInfo: ResolveInfo? = null

        resInfos?.let {
            for (resInfo in resInfos) {
                // The first candidate in the returned order wins; both excluded packages are
                // skipped.
                if(resInfo.activityInfo.packageName != "it.r101" &&
                    resInfo.activityInfo.packageName != "org.chromium.webview_shell") {
                    targetInfo = resInfo
                    break
                }
            }
        }

        // If no candidate remains, or the context is gone, the click does nothing and there is no
        // fallback.
        targetInfo?.let {
            intent.data = Uri.parse(url)
            intent.setPackage(it.activityInfo.packageName)
            // Any exception thrown while launching is caught and discarded.
            runCatching { context?.startActivity(intent) }
        }
    }
}
