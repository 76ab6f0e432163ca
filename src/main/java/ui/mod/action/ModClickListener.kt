/*
 * Handles taps on the mod screen. Position 0 is the action button, and its visible label picks
 * download, unpack, install or launch; any other position navigates back to the main screen.
 * Unpack and install pass their task, progress and completion objects to TaskRunner. Launch either
 * opens the rating dialog or hands the world to Minecraft, depending on a stored preference and a
 * flag shared on ModPresenter.
 */
package ui.mod.action

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.zalvotro.mabeef.ui.screen.mod.ModFragment
import minerguchi.village.maps.R
import mod.ModPresenter
import util.ModStore
import util.TaskRunner

class ModClickListener(val fragment: ModFragment, val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (position) {
            0 -> {
                /*
                 * This listener represents the action type button (download, unpack, install, launch).
                 */
                val textView = view as TextView
                val presenter = fragment.presenter
                // The label is compared with localized strings, so the button's current text
                // decides the action; a label that matches none of them makes the tap do nothing.
                when (textView.text as String) {
                    presenter.view.provideContext().getString(R.string.download) -> {
                        presenter.view.provideNavController().navigate(R.id.action_modFragment_to_filesDialog)
                    }
                    presenter.view.provideContext().getString(R.string.unpack) -> {
                        TaskRunner.run(
                            task = UnpackTask(presenter),
                            onProgress = UnpackProgress(presenter),
                            onComplete = UnpackComplete(presenter)
                        )
                    }
                    presenter.view.provideContext().getString(R.string.install) -> {
                        TaskRunner.run(
                            task = InstallTask(presenter),
                            onProgress = InstallProgress(presenter),
                            onComplete = InstallComplete(presenter)
                        )
                    }
                    presenter.view.provideContext().getString(R.string.launch) -> {
                        val preferences = PreferenceManager.getDefaultSharedPreferences(presenter.view.provideContext())
                        val wasRated = preferences.getBoolean("was_rated", false)
                        var ratingDialogDisplayed = false
                        // Once RatingDialog's Rate button has stored was_rated, this block is
                        // skipped and every tap launches. Otherwise the shared flag flips on each
                        // tap: if it starts false, tap one shows the dialog, tap two launches and
                        // tap three shows the dialog again.
                        if (!wasRated) {
                            // Shows the rating dialog on every other launch.
                            ratingDialogDisplayed = !ModPresenter.ratingDialogDisplayed
                            ModPresenter.ratingDialogDisplayed = ratingDialogDisplayed
                        }
                        if (ratingDialogDisplayed) {
                            presenter.view.provideNavController().navigate(R.id.action_modFragment_to_ratingDialog)
                        } else {
                            // Throws if ModStore has no current mod at this point.
                            val worldName = ModStore.currentMod!!.worldName
                            val dataLocation = presenter.getMinecraftDataLocation()
                            presenter.view.provideContext().startActivity(
                                Intent(
                                    Intent.ACTION_VIEW
                                ).apply {
                                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a
                                    // context that is not an Activity; the import target is the
                                    // data location and the world name joined with a slash.
                                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    type = "file/*"
                                    data =
                                        Uri.parse("minecraft://?import=$dataLocation/$worldName")
                                }
                            )
                        }
                    }
                }
            }
            else -> {
                /*
                 * Returns to the main screen.
                 */
                fragment.presenter.view.provideNavController().navigate(R.id.action_modFragment_to_mainFragment)
            }
        }
    }
}
