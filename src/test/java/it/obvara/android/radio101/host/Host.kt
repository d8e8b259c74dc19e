package it.obvara.android.radio101.host

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Binder
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.media.MediaBrowserServiceCompat
import it.obvara.android.radio101.activity.MainActivity
import it.obvara.android.radio101.application.R101RadioApplication
import it.obvara.android.radio101.navigation.NavigationManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import station.StationServer
import java.io.File
import java.nio.file.Paths
import java.time.Duration

/**
 * The host's part that a device does for the app, here under Robolectric: the station replacement
 * on 127.0.0.1 (its URL handed to the app through the station.baseUrl property), the playback
 * service bound when the app binds it, an activity stack (an activity the app starts is created on
 * top, one that finishes is destroyed and the one below resumed), time that passes, and the user's
 * taps. Everything else is the app's own code.
 */
class Host {

    companion object {
        val station: StationServer by lazy {
            StationServer(Paths.get("stubs/station/data")).also {
                it.start(0)
                System.setProperty("station.baseUrl", it.baseUrl())
            }
        }

        private var downPort: Int? = null

        /** The station replacement stops answering (as when the device is offline); the app's URL points at it. */
        fun stationDown() {
            downPort = station.port()
            System.setProperty("station.baseUrl", station.baseUrl())
            station.stop()
        }

        /** The station replacement answers again, on the same port (the app keeps the URL it read at start). */
        fun stationUp() {
            downPort?.let { station.start(it) }
            downPort = null
        }
    }

    val app: R101RadioApplication get() = RuntimeEnvironment.getApplication() as R101RadioApplication
    val stack = ArrayDeque<ActivityController<out Activity>>()
    val top: Activity get() = stack.last().get()

    /** Binds the playback service the app asks for, then starts the launcher activity. */
    fun launch(): Host {
        bindPlaybackService()
        stack.addLast(Robolectric.buildActivity(MainActivity::class.java).setup())
        sync()
        return this
    }

    /**
     * Binds the playback service the app asks for, with no activity: the app's process started by
     * something else than the launcher (a broadcast such as an alarm).
     */
    fun bindPlaybackService(): Host {
        // The app has already asked to bind (Application.onCreate); the connection is delivered
        // when the main looper runs, which creating the service does.
        val component: ComponentName = app.componentName()
        val service = Robolectric.buildService(
            Class.forName(component.className).asSubclass(MediaBrowserServiceCompat::class.java))
        val binder by lazy { service.get().onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))!! }
        shadowOf(app).setComponentNameAndServiceForBindService(component, object : Binder() {
            override fun queryLocalInterface(descriptor: String) = binder.queryLocalInterface(descriptor)
        })
        service.create()
        return this
    }

    /** [bindPlaybackService], then lets time pass until the app's own SDK start is over. */
    fun sdkStarted(): Host {
        bindPlaybackService()
        check(until { app.rtiSDKInitialized.value == true }) { "the SDK did not start" }
        return this
    }

    /** Launches and takes the splash through its video and the consent dialog to the main screen. */
    fun start(accept: Boolean = true): Host {
        launch()
        check(until { consentDialog() != null }) { "no consent dialog" }
        tapButton(consentDialog()!!.window!!.decorView, if (accept) "Accetta" else "Rifiuta")
        check(until { top is MainActivity }) { "splash did not close" }
        pass(500)
        return this
    }

    fun consentDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Lets [millis] of app time pass, in small steps, with real time for the app's threads. */
    fun pass(millis: Long) {
        var left = millis
        while (left > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(50, left)))
            Thread.sleep(2)
            sync()
            left -= 50
        }
    }

    /** Lets time pass until [condition] holds, at most [millis] of app time. */
    fun until(millis: Long = 30_000, condition: () -> Boolean): Boolean {
        val start = System.nanoTime()
        var waited = 0L
        while (waited < millis) {
            if (condition()) return true
            pass(100)
            waited += 100
            // The app's threads (network, player) get real time too: at least a tenth of app time.
            val behind = waited / 10 - (System.nanoTime() - start) / 1_000_000
            if (behind > 0) Thread.sleep(behind)
        }
        return condition()
    }

    /** The activity stack a device keeps: started activities go on top, finished ones come off. */
    fun sync() {
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: break
            val component = intent.component ?: continue
            val activityClass = Class.forName(component.className).asSubclass(Activity::class.java)
            stack.last().pause()
            stack.addLast(Robolectric.buildActivity(activityClass, intent).setup())
        }
        while (stack.size > 1 && stack.last().get().isFinishing) {
            stack.removeLast().pause().stop().destroy()
            stack.last().resume()
        }
    }

    /** Opens a section as the menu does. */
    fun open(sectionName: String) {
        NavigationManager.that.goSection(app, id(sectionName))
        pass(300)
    }

    /** Taps the first shown view with that id name. */
    fun click(idName: String, index: Int = 0): Boolean {
        val view = views(top.window.decorView).filter { it.id == id(idName) && it.isShown }.getOrNull(index)
            ?: return false
        view.performClick()
        pass(300)
        return true
    }

    /** The device's Back key: a dialog on top takes it, else the top activity. */
    fun back() {
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.onBackPressed() ?: top.onBackPressed()
        pass(300)
    }

    fun id(name: String): Int = app.resources.getIdentifier(name, "id", app.packageName)
        .also { require(it != 0) { "no id $name" } }

    fun tapButton(root: View, text: String) {
        views(root).filterIsInstance<Button>().first { it.text.toString().equals(text, true) }.performClick()
        pass(300)
    }

    fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The texts a user sees: the top activity, then any dialog over it. */
    fun texts(): List<String> = windows().flatMap { views(it) }
        .filterIsInstance<TextView>().filter { it.isShown && it.text.isNotBlank() && it.getGlobalVisibleRect(Rect()) }
        .map { it.text.toString().trim() }

    fun windows(): List<View> = listOf(top.window.decorView) +
        ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }

    /** Draws the screen (activity and dialogs) into a PNG. */
    fun screenshot(file: File) {
        val root = top.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(1, root.width), maxOf(1, root.height), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        windows().forEach { it.draw(canvas) }
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
