/*
 * Holds one row of the mod list. Its initializer looks up each child view of the item layout by id
 * and packs them into an ItemModBinding, and its init block reports taps on the whole row to the
 * callback it was given. Kotlin runs the binding initializer first because it is declared first,
 * so a layout missing any view fails during construction, before the click listener is set.
 * ModAdapter fills the binding's views when it binds a position and supplies the callback from its
 * own constructor.
 */
package ui.mod.list

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import databinding.ItemModBinding
import minerguchi.village.maps.R

class ModItemViewHolder(view: View, onClick : (position : Int) -> Unit) : RecyclerView.ViewHolder(view) {

    /**
     * Built once per holder and reused for every position the holder is later bound to.
     */
    val binding: ItemModBinding = run {
        // id is reassigned before each lookup, so when a lookup returns null the exception names
        // that view; for example, a layout without textViewModItemRating reports that id rather
        // than an earlier one.
        var id = R.id.cardViewModItemPictureHolder
        val cardViewModItemPictureHolder = ViewBindings.findChildViewById<CardView>(view, id)
        if (cardViewModItemPictureHolder != null) {
            id = R.id.constraintLayoutModItemContent
            val constraintLayoutModItemContent = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
            if (constraintLayoutModItemContent != null) {
                id = R.id.imageViewItemModRating
                val imageViewItemModRating = ViewBindings.findChildViewById<ImageView>(view, id)
                if (imageViewItemModRating != null) {
                    id = R.id.imageViewModItemDownloads
                    val imageViewModItemDownloads = ViewBindings.findChildViewById<ImageView>(view, id)
                    if (imageViewModItemDownloads != null) {
                        id = R.id.imageViewModItemPicture
                        val imageViewModItemPicture = ViewBindings.findChildViewById<ImageView>(view, id)
                        if (imageViewModItemPicture != null) {
                            id = R.id.linearLayoutItemModRating
                            val linearLayoutItemModRating = ViewBindings.findChildViewById<LinearLayout>(view, id)
                            if (linearLayoutItemModRating != null) {
                                id = R.id.linearLayoutModItemDownloads
                                val linearLayoutModItemDownloads = ViewBindings.findChildViewById<LinearLayout>(view, id)
                                if (linearLayoutModItemDownloads != null) {
                                    id = R.id.textViewDownload
                                    val textViewDownload = ViewBindings.findChildViewById<TextView>(view, id)
                                    if (textViewDownload != null) {
                                        id = R.id.textViewModItemDownloads
                                        val textViewModItemDownloads = ViewBindings.findChildViewById<TextView>(view, id)
                                        if (textViewModItemDownloads != null) {
                                            id = R.id.textViewModItemRating
                                            val textViewModItemRating = ViewBindings.findChildViewById<TextView>(view, id)
                                            if (textViewModItemRating != null) {
                                                id = R.id.textViewModItemTitle
                                                val textViewModItemTitle = ViewBindings.findChildViewById<TextView>(view, id)
                                                if (textViewModItemTitle != null) {
                                                    // The root view itself must be a CardView, or this
                                                    // cast throws ClassCastException instead of the
                                                    // exception below.
                                                    return@run ItemModBinding(
                                                        view as CardView,
                                                        cardViewModItemPictureHolder,
                                                        constraintLayoutModItemContent,
                                                        imageViewItemModRating,
                                                        imageViewModItemDownloads,
                                                        imageViewModItemPicture,
                                                        linearLayoutItemModRating,
                                                        linearLayoutModItemDownloads,
                                                        textViewDownload,
                                                        textViewModItemDownloads,
                                                        textViewModItemRating,
                                                        textViewModItemTitle
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the eleven lookups returned null, because every successful path
        // returns from run above.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    init {
        itemView.setOnClickListener {
            // adapterPosition is read at click time, not bind time, so a row that has moved
            // reports its current position; it is RecyclerView.NO_POSITION when the holder
            // currently has no adapter position.
            onClick(adapterPosition)
        }
    }
}
