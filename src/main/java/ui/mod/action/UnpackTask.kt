/*
 * The unpack step, shaped for TaskRunner: the task unzips on the worker thread, and the other two
 * classes update the view on the main thread.
 */
package ui.mod.action

import minerguchi.village.maps.R

import mod.ModPresenter

import util.ModStore

import java.io.File
import java.util.zip.ZipFile

/**
 * Unzips the downloaded archive into the app's storage, reporting percent of its entries. The
 * world's name is the archive's top folder.
 */
class UnpackTask(private val presenter: ModPresenter) : ((Int) -> Unit) -> Unit {
    override fun invoke(progress: (Int) -> Unit) {
        val mod = ModStore.currentMod!!
        val worlds = presenter.storage(WORLDS)
        // Needs a finished download, since the archive is set only then; use closes the zip even
        // on failure.
        ZipFile(mod.archive!!).use { zip ->
            val entries = zip.entries().toList()
            // Entry names are paths inside the archive, so "River Village/level.dat" lands at
            // worlds/River Village/level.dat.
            entries.forEachIndexed { i, entry ->
                val target = File(worlds, entry.name)
                if (entry.isDirectory) {
                    target.mkdirs()
                } else {
                    target.parentFile?.mkdirs()
                    zip.getInputStream(entry).use { input -> target.outputStream().use { input.copyTo(it) } }
                }
                progress((i + 1) * 100 / entries.size)
            }
            // The first entry's text before '/' names the world. An empty archive makes first
            // throw, and TaskRunner passes that exception to the completion.
            mod.worldName = entries.first().name.substringBefore('/')
        }
    }

    companion object {
        const val WORLDS = "worlds"
    }
}

/**
 * Forwards each percent to the view unless the view is destroyed.
 */
class UnpackProgress(private val presenter: ModPresenter) : (Int) -> Unit {
    override fun invoke(percent: Int) =
        presenter.whenShown { showProgress(percent) }
}

/** Offers Install once unpacked; a failure shows the error and offers Unpack again. */
class UnpackComplete(private val presenter: ModPresenter) : (Exception?) -> Unit {
    override fun invoke(error: Exception?) = presenter.whenShown {
        if (error == null) {
            showInstallButton()
        } else {
            showMessage(provideContext().getString(R.string.loading_error))
            showUnpackButton()
        }
    }
}
