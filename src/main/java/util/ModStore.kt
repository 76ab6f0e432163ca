/*
 * One mutable slot shared by the actions: the download sets archive, unpack sets worldName, and
 * install reads both.
 */
package util

import java.io.File

/** The files of the map open on the map screen, handed from one action to the next. */
object ModStore {
    var currentMod: LocalMod? = null

    class LocalMod {
        /** The downloaded archive. */
        var archive: File? = null

        /** The world folder that the archive holds, set when it is unpacked. */
        var worldName: String? = null
    }
}
