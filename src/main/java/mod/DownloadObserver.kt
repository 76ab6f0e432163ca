/*
 * Runs when the observed flag changes; a download starts only if the value is true and AppState's
 * request flag is also set.
 */
package mod

import androidx.lifecycle.Observer

import com.zalvotro.mabeef.ui.screen.mod.ModFragment

import state.AppState

/**
 * Starts the download that the files dialog asked for, once: the request is cleared first, so a
 * flag delivered again downloads nothing.
 */
class DownloadObserver(private val fragment: ModFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value && AppState.downloadRequested) {
            AppState.downloadRequested = false
            // selectedFile must be set before the request flag; with none set, the !! throws.
            fragment.presenter.download(AppState.selectedFile!!)
        }
    }
}
