/*
 * The install step, shaped for TaskRunner: the task copies files on the worker thread, and the
 * completion picks the next button on the main thread.
 */
package ui.mod.action

import minerguchi.village.maps.R

import mod.ModPresenter

import util.ModStore

import java.io.File

/** Copies the unpacked world into the game's worlds folder, reporting percent of its files. */
class InstallTask(private val presenter: ModPresenter) : ((Int) -> Unit) -> Unit {
    override fun invoke(progress: (Int) -> Unit) {
        // Needs an unpacked world: both the map and its worldName must already be set.
        val worldName = ModStore.currentMod!!.worldName!!
        val world = File(presenter.storage(UnpackTask.WORLDS), worldName)
        val target = File(presenter.getMinecraftDataLocation(), worldName)
        // Listed up front so the total is known before copying starts.
        val files = world.walk().filter { it.isFile }.toList()
        files.forEachIndexed { i, file ->
            file.copyTo(File(target, file.relativeTo(world).path), overwrite = true)
            // With 4 files the reports are 25, 50, 75 and 100; an empty world reports nothing and
            // still succeeds.
            progress((i + 1) * 100 / files.size)
        }
    }
}

/** Install shows its progress as Unpack does. */
typealias InstallProgress = UnpackProgress

/** Offers Launch once installed; a failure shows the error and offers Install again. */
class InstallComplete(private val presenter: ModPresenter) : (Exception?) -> Unit {
    override fun invoke(error: Exception?) = presenter.whenShown {
        if (error == null) {
            showLaunchButton()
        } else {
            showMessage(provideContext().getString(R.string.loading_error))
            showInstallButton()
        }
    }
}
