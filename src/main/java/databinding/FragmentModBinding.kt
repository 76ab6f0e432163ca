/*
 * Looks up every view of the map screen's layout once, when the binding is built, so later code
 * reads fields instead of searching the tree.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView

import androidx.cardview.widget.CardView

import minerguchi.village.maps.R

import slider.SliderView

/** The views of fragment_mod. */
class FragmentModBinding(val root: View) {
    /**
     * Each property is non-null, so an id missing from the inflated layout throws at construction
     * rather than later.
     */
    val imageViewBack: ImageView = root.findViewById(R.id.imageViewBack)
    val textViewModTitle: TextView = root.findViewById(R.id.textViewModTitle)
    val cardViewSliderHolder: CardView = root.findViewById(R.id.cardViewSliderHolder)
    val sliderViewModPictures: SliderView = root.findViewById(R.id.sliderViewModPictures)
    val textViewModRating: TextView = root.findViewById(R.id.textViewModRating)
    val ratingBarMod: RatingBar = root.findViewById(R.id.ratingBarMod)
    val textViewModDownloads: TextView = root.findViewById(R.id.textViewModDownloads)
    val textViewLikes: TextView = root.findViewById(R.id.textViewLikes)
    val textViewDislikes: TextView = root.findViewById(R.id.textViewDislikes)
    val textViewModDescription: TextView = root.findViewById(R.id.textViewModDescription)
    val progressBarMod: ProgressBar = root.findViewById(R.id.progressBarMod)
    val textViewProgressStatus: TextView = root.findViewById(R.id.textViewProgressStatus)
    val textViewModInstall: TextView = root.findViewById(R.id.textViewModInstall)

    companion object {
        // Inflating with no parent and attachToRoot false returns the layout's own root,
        // unattached. The caller decides where it goes, and the root's layout attributes are not
        // resolved against a parent.
        fun inflate(inflater: LayoutInflater) =
            FragmentModBinding(inflater.inflate(R.layout.fragment_mod, null, false))
    }
}
