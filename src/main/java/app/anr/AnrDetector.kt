/*
 * Polls the system for processes of this app that are in a not-responding error state, and sends a
 * crash report holding the main thread's stack trace when that thread is blocked. start schedules
 * AnrCheckRunnable every 500 ms on a single-thread executor, and each run looks up the
 * ActivityManager and calls checkProcessErrors. lastReport keeps the last stack text sent, so the
 * same stack seen again on the next poll is not reported twice in a row. CrashGuard gates every
 * entry point and receives any throwable caught.
 */
package app.anr

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process
import crashguard.CrashGuard
import instrument.CrashReport
import instrument.ThreadInspector
import sdk.AppContextProvider
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

object AnrDetector {
    /**
     * The uid of this process, used to skip error entries that belong to other apps.
     */
    private val appUid = Process.myUid()
    /**
     * Read and written only inside checkProcessErrors; when it is reached through start, that is
     * always on the executor's one thread.
     */
    private var lastReport: String = ""
    private val cleanupExecutor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    @JvmStatic
    fun checkProcessErrors(activityManager: ActivityManager?) {
        if (CrashGuard.isObjectCrashing(javaClass)) return
        try {
            // A null manager or a null list of error processes ends this check without a report.
            val processes = activityManager?.processesInErrorState ?: return

            for (proc in processes) {
                if (proc.condition != ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) continue
                if (proc.uid != appUid) continue

                val mainLooper = Looper.getMainLooper()
                val mainThread = mainLooper.thread
                val currentStackTrace = ThreadInspector.dumpStackTrace(mainThread)

                // Both must hold: the dump differs from the last one sent, and the main thread is
                // blocked. Polls 500 ms apart that show an unchanged stack therefore give one
                // report.
                if (currentStackTrace != lastReport && ThreadInspector.isBlocked(mainThread)) {
                    lastReport = currentStackTrace
                    val report = CrashReport.Builder.create(
                        displayReason = proc.shortMsg,
                        props = currentStackTrace
                    )
                    report.send()
                }
            }
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(e, this.javaClass)
        }
    }

    @JvmStatic
    fun start() {
        if (CrashGuard.isObjectCrashing(javaClass)) return
        try {
            // No initial delay, then every 500 ms; calling start twice schedules the runnable
            // twice on the same thread.
            cleanupExecutor.scheduleAtFixedRate(AnrCheckRunnable, 0, 500, TimeUnit.MILLISECONDS)
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(e, this.javaClass)
        }
    }

    private object AnrCheckRunnable : Runnable {
        override fun run() {
            if (CrashGuard.isObjectCrashing(this)) return
            try {
                val context = AppContextProvider.get()
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                checkProcessErrors(activityManager)
            } catch (e: Exception) {
                // Ignore
            } catch (t: Throwable) {
                CrashGuard.handleThrowable(t, this)
            }
        }
    }
}
