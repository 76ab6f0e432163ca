/*
 * Everything the presenter and the action classes need from the map screen: showing details and
 * progress, choosing which action the button offers, and giving a Context and navigation.
 */
package mod

import android.content.Context

import androidx.navigation.NavController

import model.ModDetails

/** The map screen as its presenter and the action listeners see it. */
interface ModView {
    fun showMessage(message: String)

    fun showModDetails(modDetails: ModDetails)

    fun showProgress(percentage: Int)

    fun showUnpackButton()

    fun showInstallButton()

    fun showLaunchButton()

    fun provideContext(): Context

    fun provideNavController(): NavController
}
