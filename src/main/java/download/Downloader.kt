/*
 * Streams a URL's body to a file in fixed-size chunks, reporting whole percents through a
 * callback, and turns any answer but 200 into DownloadError.
 */
package download

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Fetches a file over HTTP into a file of the app's storage. It blocks, so it runs off the main thread.
 */
object Downloader {
    private const val BUFFER_SIZE = 8192

    /** progress gets each new whole percent while the server gives the file's length. */
    fun download(url: String, target: File, progress: (Int) -> Unit) {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            // Reading the status sends the request; any code but 200, including other 2xx codes,
            // is refused.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw DownloadError(connection.responseCode)
            }
            // This is -1 when the server sends no length.
            val length = connection.contentLengthLong
            target.parentFile?.mkdirs()
            connection.inputStream.use { input ->
                target.outputStream().use { output ->
                    val buffer = ByteArray(BUFFER_SIZE)
                    var done = 0L
                    // Starting at -1 makes the first computed percent always reported. With no
                    // length, percent stays equal to shown, so progress is never called.
                    var shown = -1
                    var read = input.read(buffer)
                    while (read >= 0) {
                        output.write(buffer, 0, read)
                        done += read
                        // With length 20000 and full 8192-byte reads, the first chunk gives 40,
                        // the second 81 and the last 100.
                        val percent = if (length > 0) (done * 100 / length).toInt() else shown
                        if (percent != shown) {
                            shown = percent
                            progress(percent)
                        }
                        read = input.read(buffer)
                    }
                }
            }
        } finally {
            connection.disconnect()
        }
    }
}
