/*
 * Inflates the catalog screen's layout unattached and keeps its root, the map list and the loading
 * bar.
 */
package minerguchi.village.maps.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import minerguchi.village.maps.R

/** The views of fragment_main. */
class FragmentMainBinding(val root: View, val recyclerViewCatalog: RecyclerView, val progressBarCatalog: ProgressBar) {
    companion object {
        fun inflate(inflater: LayoutInflater): FragmentMainBinding {
            val view = inflater.inflate(R.layout.fragment_main, null, false)
            // Both views are looked up once here; if either id is missing, construction fails on
            // the non-null parameters.
            return FragmentMainBinding(view, view.findViewById(R.id.recyclerViewCatalog), view.findViewById(R.id.progressBarCatalog))
        }
    }
}
