package minerguchi.village.maps.databinding

import android.widget.ImageView
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout

/** The views of fragment_start, looked up by StartFragment. */
class FragmentStartBinding(val root: ConstraintLayout, val imageViewLogo: ImageView, val progressBarStart: ProgressBar)
