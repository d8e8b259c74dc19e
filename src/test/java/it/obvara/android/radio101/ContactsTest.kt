/*
 * Opens the Contatti menu and checks the intent each contact button would start, without starting
 * it. A resolve entry for browsable VIEW intents is registered first, so the social links can name
 * a browser package.
 */
package it.obvara.android.radio101

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import it.obvara.android.radio101.host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J18: menu Contatti. */
@RunWith(RobolectricTestRunner::class)
class ContactsTest {
    companion object {
        @BeforeClass @JvmStatic fun station() { Host.station }
    }

    @Test
    fun socialLinksOpenInABrowserCallDialsAndMessageGoesToTheStudio() {
        val host = Host().start()
        // The device has a browser.
        shadowOf(host.app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://")).addCategory(Intent.CATEGORY_BROWSABLE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.example.browser"; name = "Browser" } })
        host.open("sectionMenuContatti")

        for ((button, site) in listOf("buttonContattiTwitter" to "twitter.com", "buttonContattiInstagram" to "instagram.com",
                "buttonContattiFacebook" to "facebook.com")) {
            // The !! fails the test if the button yields no intent.
            val link = host.intentOf(button)!!
            assertEquals(Intent.ACTION_VIEW, link.action)
            assertEquals("org.example.browser", link.`package`)
            // endsWith lets subdomains of the site match too.
            assertTrue(link.data!!.host!!.endsWith(site))
        }
        val call = host.intentOf("buttonContattiCall")!!
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals("tel:390200000000", call.dataString)
        val message = host.intentOf("buttonContattiWhattsapp")!!
        assertEquals(Intent.ACTION_SENDTO, message.action)
        // The number comes from BuildConfig, so the check follows the build's configuration.
        assertEquals("smsto:" + BuildConfig.CONFIG_R101_SMS_NUMBER, message.dataString)
    }
}
