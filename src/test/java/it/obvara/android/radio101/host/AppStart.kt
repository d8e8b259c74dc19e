package it.obvara.android.radio101.host

import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: runs the app in Robolectric, its host here, against the station
 * replacement: the launcher activity, the splash with its video, consent accepted in the consent
 * dialog, the main screen; then the steps given in the `steps` property, separated by spaces:
 * a section id name opens that section as the menu does (`sectionMenuPalinsesto`), `click:<id name>`
 * taps the first view with that id shown (`click:<id name>:<n>` the n-th, from 0), `wait:<seconds>`
 * lets time pass. After the start and after each step it saves target/screens/NN-step.png and
 * prints the texts on the screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    companion object {
        @BeforeClass @JvmStatic fun station() { Host.station }
    }

    @Test
    fun run() {
        val host = Host().start()
        val steps = System.getProperty("steps", "").split(' ').filter { it.isNotBlank() }
        if (host.until(3_000) { host.windows().size > 1 }) {
            show(host, 0, "interstitial")
            host.back()
        }
        show(host, 0, "start")
        steps.forEachIndexed { i, step ->
            val parts = step.split(':')
            when (parts[0]) {
                "wait" -> host.pass((parts[1].toDouble() * 1000).toLong())
                "click" -> check(host.click(parts[1], parts.getOrNull(2)?.toInt() ?: 0)) { "nothing shown with id ${parts[1]}" }
                "back" -> host.back()
                else -> host.open(step)
            }
            show(host, i + 1, step.replace(':', '-'))
        }
    }

    private fun show(host: Host, n: Int, name: String) {
        val file = File("target/screens/%02d-%s.png".format(n, name))
        host.screenshot(file)
        println("== $file (${host.top.javaClass.simpleName})")
        host.texts().forEach { println("  $it") }
    }
}
