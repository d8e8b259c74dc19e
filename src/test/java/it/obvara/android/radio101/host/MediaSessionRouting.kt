/*
 * Three shadows share two weak-keyed registries: a session is registered under its token when its
 * callback is set, and each controller is registered when it is constructed. A transport-control
 * call looks up the session by its controller's token and invokes that session's matching dispatch
 * method. Metadata set on a session is copied to every registered controller with the same token,
 * and their metadata callbacks are run. A session whose callback was never set is not registered,
 * so commands sent to it are dropped.
 */
package it.obvara.android.radio101.host

import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.os.Bundle
import android.os.Handler
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import java.util.WeakHashMap

/**
 * Host part: the system's media session service, which hands a controller's transport controls to
 * its session and the session's metadata to its controllers. Robolectric keeps sessions and
 * controllers in process but passes neither on, so these shadows do (named in
 * robolectric.properties).
 */
@Implements(MediaSession::class)
class ShadowRoutedMediaSession : ShadowMediaSession() {
    @RealObject lateinit var session: MediaSession

    @Implementation
    fun setCallback(callback: MediaSession.Callback?, handler: Handler?) {
        // Registration happens here rather than at construction, so transport calls reach a
        // session only once it has a callback.
        sessions[session.sessionToken] = session
        // @Direct calls the real MediaSession method, bypassing this shadow, so the framework's
        // own callback setup still runs.
        reflector(SessionReflector::class.java, session).setCallback(callback, handler)
    }

    @Implementation
    fun setMetadata(metadata: MediaMetadata?) {
        reflector(SessionReflector::class.java, session).setMetadata(metadata)
        // Controllers are matched by token equality, so every registered controller built from
        // this session's token gets the metadata: first as the value its getMetadata returns, then
        // through its registered onMetadataChanged callbacks.
        ShadowRoutedMediaController.controllers.keys.filter { it.sessionToken == session.sessionToken }.forEach {
            val controller = Shadow.extract<ShadowMediaController>(it)
            controller.setMetadata(metadata)
            controller.executeOnMetadataChanged(metadata)
        }
    }

    @ForType(MediaSession::class)
    interface SessionReflector {
        @Direct fun setCallback(callback: MediaSession.Callback?, handler: Handler?)
        @Direct fun setMetadata(metadata: MediaMetadata?)
    }

    companion object {
        val sessions: MutableMap<MediaSession.Token, MediaSession> = WeakHashMap()
    }
}

@Implements(MediaController::class)
class ShadowRoutedMediaController : ShadowMediaController() {
    @RealObject lateinit var controller: MediaController

    @Implementation
    override fun __constructor__(context: Context, token: MediaSession.Token) {
        super.__constructor__(context, token)
        // Only the keys matter, so the map works as a weak set of live controllers; the value is
        // always true.
        controllers[controller] = true
    }

    companion object {
        val controllers: MutableMap<MediaController, Boolean> = WeakHashMap()
    }
}

@Implements(MediaController.TransportControls::class)
class ShadowRoutedTransportControls {
    @RealObject lateinit var controls: MediaController.TransportControls

    private fun route(name: String, vararg args: Any?) {
        // this$0 is the hidden field through which an inner class instance such as
        // TransportControls refers to its enclosing MediaController.
        val controller = controls.javaClass.getDeclaredField("this\$0").apply { isAccessible = true }.get(controls) as MediaController
        val session = ShadowRoutedMediaSession.sessions[controller.sessionToken] ?: return
        // Each dispatch method takes the calling RemoteUserInfo as its first argument; the package
        // falls back to "host" when the controller has none, with pid and uid 0.
        val caller = MediaSessionManager.RemoteUserInfo(controller.packageName ?: "host", 0, 0)
        // The method is chosen by name and arity, the caller counting as one extra parameter:
        // seekTo passes one argument, so the two-parameter dispatchSeekTo is picked.
        val method = MediaSession::class.java.declaredMethods.first { it.name == name && it.parameterCount == args.size + 1 }
        method.isAccessible = true
        method.invoke(session, caller, *args)
    }

    @Implementation fun play() = route("dispatchPlay")
    @Implementation fun pause() = route("dispatchPause")
    @Implementation fun stop() = route("dispatchStop")
    @Implementation fun seekTo(pos: Long) = route("dispatchSeekTo", pos)
    @Implementation fun skipToNext() = route("dispatchNext")
    @Implementation fun skipToPrevious() = route("dispatchPrevious")
    @Implementation fun playFromMediaId(mediaId: String?, extras: Bundle?) = route("dispatchPlayFromMediaId", mediaId, extras)
    @Implementation fun sendCustomAction(action: String?, extras: Bundle?) = route("dispatchCustomAction", action, extras)
}
