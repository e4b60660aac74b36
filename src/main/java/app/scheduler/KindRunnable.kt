package app.scheduler

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver

/**
 * kind chooses what run does; only 0 returns normally.
 */
class KindRunnable(val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // Only reads the receiver's static field; there is nothing else to do.
            0 -> AlarmManagerSchedulerBroadcastReceiver.a
            // The callback is never set for the other kinds, so running them fails.
            else -> throw NullPointerException()
        }
    }
}
