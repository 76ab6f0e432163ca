/*
 * Process-wide fields that one screen sets and the next reads.
 */
package state

import model.FileItem
import model.ModDetails
import model.ModItem

/** What the screens hand on to each other: the catalog, the map and the file picked. */
object AppState {
    var mods: List<ModItem> = emptyList()
    var selectedMod: ModItem? = null
    var selectedFile: FileItem? = null
    var downloadRequested = false

    /** The details of the map that the catalog opened. */
    fun current(): ModDetails =
        selectedMod!!
}
