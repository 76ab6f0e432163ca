/*
 * Drives the map screen's background work: it resets the per-map file state, downloads through
 * TaskRunner and routes progress and outcome to the view until the view is destroyed.
 */
package mod

import android.net.Uri
import android.os.Environment

import download.DownloadError
import download.Downloader

import model.FileItem

import state.AppState

import ui.mod.action.ModLoadListener

import util.ModStore
import util.TaskRunner

import java.io.File

/** Drives the map screen: shows the map opened from the catalog and downloads its files. */
class ModPresenter(val view: ModView) {
    private var destroyed = false

    /** Shows the map that the catalog opened and starts a new set of files for it. */
    fun setModListener() {
        // Each opening drops the archive and world of the previous map.
        ModStore.currentMod = ModStore.LocalMod()
        view.showModDetails(AppState.current())
    }

    /**
     * Fetches the file into the app's storage; progress and result come back on the main thread.
     */
    fun download(file: FileItem) {
        // The file is named by the URL's last path segment: .../river_village.zip gives
        // downloads/river_village.zip. A URL without a path falls back to "downloads".
        val archive = File(storage(DOWNLOADS), Uri.parse(file.url).lastPathSegment ?: DOWNLOADS)
        // Captured now, so a map opened while downloading does not receive this archive.
        val mod = ModStore.currentMod
        val listener = ModLoadListener(this)
        // The archive is recorded on the worker thread, only after the download returned without
        // throwing. Only a DownloadError keeps its status; any other failure reaches onError as
        // null.
        TaskRunner.run(
            task = { progress ->
                Downloader.download(file.url, archive, progress)
                mod?.archive = archive
            },
            onProgress = { percent -> whenShown { showProgress(percent) } },
            onComplete = { error ->
                whenShown { if (error == null) listener.onSuccess() else listener.onError(error as? DownloadError) }
            }
        )
    }

    /** A folder of the app's own storage. */
    fun storage(name: String): File =
        File(view.provideContext().filesDir, name)

    /** The game's worlds folder, where installed maps go. */
    fun getMinecraftDataLocation(): String =
        File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftWorlds").path

    /** Runs a step's result on the view unless the view is gone. */
    fun whenShown(show: ModView.() -> Unit) {
        if (!destroyed) view.show()
    }

    /** The view is being destroyed: later results are dropped. */
    fun onDestroy() {
        destroyed = true
    }

    companion object {
        const val DOWNLOADS = "downloads"

        /** Whether the last launch showed the rating dialog; shared by every map screen. */
        var ratingDialogDisplayed = false
    }
}
