package ui.mod.action

import android.view.LayoutInflater
import android.view.ViewGroup
import com.squareup.picasso.Picasso
import minerguchi.village.maps.R
import slider.SlideAdapter

/**
 * Represents the pictures in the Mod view.
 */
class ModPictureAdapter(
    /**
     * The picture URLs to display.
     */
    val urls: List<String>
) : SlideAdapter() {

    /**
     * The amount of pictures to display.
     *
     * @return the size of [urls].
     */
    override fun getItemCount(): Int {
        return urls.size
    }

    /**
     * Sets the pictures' sources according to the [urls] list.
     *
     * @param holder the [ModPictureViewHolder].
     * @param position the position of the URL to parse into the picture.
     */
    override fun onBindViewHolder(holder: SlideAdapter.ViewHolder?, position: Int) {
        // onCreateViewHolder only returns ModPictureViewHolder, so this cast holds for every bound
        // slide.
        val holderCasted = holder as ModPictureViewHolder
        // Each slide shows the placeholder until its URL has loaded. Because no callback is
        // passed, load results are not reported back.
        Picasso.get()
            .load(urls[position])
            .placeholder(R.drawable.placeholder_picture)
            .into(holderCasted.binding.imageViewPicture, null)
    }

    /**
     * Creates the [ModPictureViewHolder] view.
     *
     * @param parent the parent to bind the inflated view.
     * @return the [ModPictureViewHolder].
     */
    override fun onCreateViewHolder(parent: ViewGroup?): SlideAdapter.ViewHolder =
        ModPictureViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.item_picture, parent, false))
}
