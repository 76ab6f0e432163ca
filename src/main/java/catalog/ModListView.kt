/*
 * The presenter pulls a Context for assets and strings, and pushes either the maps or a message.
 */
package catalog

import android.content.Context

import androidx.navigation.NavController

import model.ModItem

/** The catalog screen as its presenter sees it. */
interface ModListView {
    fun showMessage(message: String)

    fun provideContext(): Context

    fun getNavController(): NavController

    fun showMods(mods: List<ModItem>)
}
