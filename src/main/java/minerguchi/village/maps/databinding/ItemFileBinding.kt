/*
 * Binds rather than inflates: it wraps a file row that is already inflated and finds its title
 * view.
 */
package minerguchi.village.maps.databinding

import android.view.View
import android.widget.TextView

import minerguchi.village.maps.R

/** The views of item_file. */
class ItemFileBinding(val root: View, val textViewFileTitle: TextView) {
    companion object {
        fun bind(view: View) =
            ItemFileBinding(view, view.findViewById(R.id.textViewFileTitle))
    }
}
