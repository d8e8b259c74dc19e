/*
 * Wraps the activity's context with ViewPump and keeps two RxJava disposable groups tied to the
 * lifecycle. One group is replaced in onCreate and disposed in onDestroy; the other is replaced in
 * onStart and disposed in onStop.
 */
package it.obvara.android.radio101.activity.common

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import io.reactivex.disposables.CompositeDisposable
import it.obvara.android.radio101.application.R101RadioApplication

open class BaseActivity : AppCompatActivity() {
    val app: R101RadioApplication by lazy { application as R101RadioApplication }
    /**
     * Assigning a new container disposes the previous one first, so anything still subscribed is
     * cancelled rather than leaked.
     */
    var onCreateSubscriptions = CompositeDisposable()
        set(value) {
            field.dispose()
            field = value
        }
    var onStartSubscriptions = CompositeDisposable()
        set(value) {
            field.dispose()
            field = value
        }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        onCreateSubscriptions = CompositeDisposable()
    }

    override fun onDestroy() {
        super.onDestroy()
        onCreateSubscriptions.dispose()
    }

    override fun onStart() {
        super.onStart()
        onStartSubscriptions = CompositeDisposable()
    }

    override fun onStop() {
        super.onStop()
        onStartSubscriptions.dispose()
    }
}
