/*
 * Inflates the files dialog's layout without a parent and keeps its root together with the list
 * that holds the files.
 */
package minerguchi.village.maps.databinding

import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import minerguchi.village.maps.R

/** The views of dialog_files. */
class DialogFilesBinding(val root: View, val recyclerViewFiles: RecyclerView) {
    companion object {
        fun inflate(inflater: LayoutInflater): DialogFilesBinding {
            val view = inflater.inflate(R.layout.dialog_files, null, false)
            // A layout without recyclerViewFiles fails here, since the parameter is non-null.
            return DialogFilesBinding(view, view.findViewById(R.id.recyclerViewFiles))
        }
    }
}
