/*
 * Starts a new thread per call and posts progress and the final result to the main looper in the
 * order they happen.
 */
package util

import android.os.Handler
import android.os.Looper

import kotlin.concurrent.thread

/**
 * Runs a task off the main thread and hands its progress (in percent) and its completion to the
 * main thread. The completion gets the exception that stopped the task, or null when it finished.
 */
object TaskRunner {
    private const val START_STEP_MILLIS = 15L

    fun run(
        task: (progress: (Int) -> Unit) -> Unit = ::fillStartBar,
        onProgress: (Int) -> Unit,
        onComplete: (Exception?) -> Unit
    ) {
        val mainThread = Handler(Looper.getMainLooper())
        thread {
            val error = try {
                task { percent -> mainThread.post { onProgress(percent) } }
                null
            } catch (e: Exception) {
                e
            }
            // Posted after every progress post, so the completion comes last.
            mainThread.post { onComplete(error) }
        }
    }

    /** The start screen's task: fills the bar in even steps. */
    private fun fillStartBar(progress: (Int) -> Unit) {
        // 100 steps of 15 ms fill the bar in about 1.5 seconds.
        for (percent in 1..100) {
            Thread.sleep(START_STEP_MILLIS)
            progress(percent)
        }
    }
}
