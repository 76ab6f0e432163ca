package minerguchi.village.maps.databinding

import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

/** The views of dialog_rating, looked up by RatingDialog. */
class DialogRatingBinding(val root: LinearLayout, val buttonRate: TextView, val ratingBar: RatingBar)
