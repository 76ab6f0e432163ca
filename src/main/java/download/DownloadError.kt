package download

import java.io.IOException

/** The server answered, but not with the file: status is the HTTP status it gave. */
class DownloadError(val status: Int) : IOException("HTTP status $status")
