/*
 * One slider page: the holder finds the picture view once, when it is built, and keeps it for
 * binding.
 */
package ui.mod.action

import android.view.View
import android.widget.ImageView

import minerguchi.village.maps.R

import slider.SlideAdapter

/** Holds one slide of item_picture. */
class ModPictureViewHolder(view: View) : SlideAdapter.ViewHolder(view) {
    val binding = Binding(view.findViewById(R.id.imageViewPicture))

    class Binding(val imageViewPicture: ImageView)
}
