package it.obvara.android.radio101.host

import android.os.Looper
import android.os.SystemClock
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.TimeUnit

/**
 * Puts Rx's computation timers (interval, delay, timeout) on app time, as a device's clock would
 * run them: their work is posted to the main looper and its clock is Robolectric's, which
 * [Host.pass] moves. Install it before the Application is created (a @BeforeClass) and uninstall
 * it after the class (@AfterClass), so other test classes keep the real scheduler.
 */
object AppTimeRx {
    fun install() = RxJavaPlugins.setComputationSchedulerHandler { MainLooperScheduler() }
    fun uninstall() = RxJavaPlugins.setComputationSchedulerHandler(null)

    private class MainLooperScheduler : Scheduler() {
        private val base = AndroidSchedulers.from(Looper.getMainLooper())
        override fun now(unit: TimeUnit) = unit.convert(SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS)
        override fun createWorker(): Worker {
            val worker = base.createWorker()
            return object : Worker() {
                override fun schedule(run: Runnable, delay: Long, unit: TimeUnit) = worker.schedule(run, delay, unit)
                override fun now(unit: TimeUnit) = this@MainLooperScheduler.now(unit)
                override fun dispose() = worker.dispose()
                override fun isDisposed() = worker.isDisposed
            }
        }
    }
}
