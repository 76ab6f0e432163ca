package ui.mod.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import minerguchi.village.maps.R
import common.CountFormatter
import model.ModItem

/**
 * onItemClick receives a position within mods.
 */
class ModAdapter(val mods: List<ModItem>, val onItemClick: (position : Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Gets the number of mods in the list.
     *
     * @return the number of mods passed to the [ModAdapter] constructor.
     */
    override fun getItemCount(): Int = mods.size

    /**
     * Retrieves the mod information from the position passed, and sets the views' values accordingly.
     *
     * @param position the position of the mod.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates ModItemViewHolder, so every holder passed here has that
        // type.
        val holderCasted = holder as ModItemViewHolder
        val data = mods[position]
        holderCasted.binding.apply {
            textViewModItemTitle.text = data.title
            // The rating is on a 0–5 scale and is truncated, not rounded. For example, 30 likes
            // and 10 dislikes give 30/40*5 = 3.75, which is shown as "3.7". No votes show "0.0".
            textViewModItemRating.text = (if (data.likes + data.dislikes == 0) 0f
                else data.likes.toFloat() / (data.likes + data.dislikes) * 5).toString()
                .slice(RATING_DECIMALS)
            textViewModItemDownloads.text = CountFormatter.format(data.downloads)
            val picture = data.picture
            // A null or empty picture still loads the placeholder, so a recycled holder does not
            // keep the previous row's image.
            if (picture.isNullOrEmpty()) {
                Picasso.get().load(R.drawable.placeholder_item_mod)
                    .into(imageViewModItemPicture, null)
            } else {
                Picasso.get().load(picture)
                    .placeholder(R.drawable.placeholder_item_mod)
                    .into(imageViewModItemPicture, null)
            }
        }
    }

    /**
     * Represents the info views in the item layout.
     *
     * @param parent the parent to attach the view to.
     * @param viewType the type of the view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ModItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_mod, parent, false), onItemClick)
    }

    companion object {
        /**
         * The range of characters kept from the item rating label.
         */
        val RATING_DECIMALS = IntRange(0, 2)
    }
}
