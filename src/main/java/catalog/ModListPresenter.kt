/*
 * Reads the bundled JSON catalog on the caller's thread and parses it into map items. It then
 * either hands them to the view and to AppState, or reports the loading error.
 */
package catalog

import minerguchi.village.maps.R

import model.FileItem
import model.ModItem

import org.json.JSONArray
import org.json.JSONException

import state.AppState

import java.io.IOException

/** Loads the catalog that ships with the app as the asset catalog.json. */
class ModListPresenter(val view: ModListView) {
    fun getMods() {
        val mods = try {
            // The reader is closed by use even when reading fails.
            parse(JSONArray(view.provideContext().assets.open(CATALOG).bufferedReader().use { it.readText() }))
        } catch (e: IOException) {
            null
        } catch (e: JSONException) {
            null
        }
        // Missing or malformed JSON ends here, so no maps are shown at all.
        if (mods == null) {
            view.showMessage(view.provideContext().getString(R.string.loading_error))
        } else {
            // Only a successful load replaces AppState's list.
            AppState.mods = mods
            view.showMods(mods)
        }
    }

    private fun parse(maps: JSONArray): List<ModItem> = (0 until maps.length()).map { i ->
        val map = maps.getJSONObject(i)
        val files = map.getJSONArray("files")
        // A missing or empty picture field becomes null. Every other field is required, and an
        // absent one throws JSONException, which fails the whole catalog.
        ModItem(
            title = map.getString("title"),
            description = map.getString("description"),
            downloads = map.getInt("downloads"),
            likes = map.getInt("likes"),
            dislikes = map.getInt("dislikes"),
            files = (0 until files.length()).map { j ->
                FileItem(files.getJSONObject(j).getString("name"), files.getJSONObject(j).getString("url"))
            },
            picture = map.optString("picture").ifEmpty { null }
        )
    }

    companion object {
        const val CATALOG = "catalog.json"
    }
}
