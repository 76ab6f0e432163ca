package androidx.fragment.app

import android.view.View

/**
 * The views of a two-view layout, as StartFragment (logo, progress bar) and RatingDialog
 * (Rate button, rating bar) look them up.
 */
class i0_2(val root: View, val c: View, val d: View)
