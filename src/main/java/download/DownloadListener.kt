/*
 * Callbacks for one download's end: failure with any HTTP status, or success.
 */
package download

/** Hears how a download ended. */
interface DownloadListener {
    /** code is null when no answer came from the server (no connection, a broken transfer). */
    fun onError(code: DownloadError?)

    fun onSuccess()
}
