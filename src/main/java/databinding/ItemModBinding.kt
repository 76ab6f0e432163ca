package databinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

/** The views of item_mod, looked up by ModItemViewHolder. */
class ItemModBinding(
    val root: CardView,
    val cardViewModItemPictureHolder: CardView,
    val constraintLayoutModItemContent: ConstraintLayout,
    val imageViewItemModRating: ImageView,
    val imageViewModItemDownloads: ImageView,
    val imageViewModItemPicture: ImageView,
    val linearLayoutItemModRating: LinearLayout,
    val linearLayoutModItemDownloads: LinearLayout,
    val textViewDownload: TextView,
    val textViewModItemDownloads: TextView,
    val textViewModItemRating: TextView,
    val textViewModItemTitle: TextView
)
