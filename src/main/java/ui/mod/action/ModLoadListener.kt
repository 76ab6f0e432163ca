package ui.mod.action

import download.DownloadError
import download.DownloadListener
import minerguchi.village.maps.R
import mod.ModPresenter

/**
 * Represents the listener to respond to the loading of the Mod data.
 */
class ModLoadListener(val presenter: ModPresenter) : DownloadListener {
    /**
     * Every failure, whatever its code and including null, shows the same loading message.
     */
    override fun onError(code: DownloadError?) {
        presenter.view.showMessage(presenter.view.provideContext().getString(R.string.loading_error))
    }

    /**
     * The unpack button is offered only after a successful load.
     */
    override fun onSuccess() {
        presenter.view.showUnpackButton()
    }
}
