/*
 * Finishes the hosting activity on every back press; passing true enables the callback from
 * construction.
 */
package catalog

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

/** Back on the catalog closes the app rather than returning to the start screen. */
class BackCallback(private val fragment: Fragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        fragment.requireActivity().finish()
    }
}
