/*
 * Shows a bottom-sheet rating prompt whose Rate button becomes usable only after the user picks
 * more than DEFAULT_RATING stars. Tapping that button stores a "was_rated" flag in the default
 * shared preferences and closes the sheet. onCreateView builds the binding by hand, and
 * onViewCreated then wires the bar and the button through it, so binding must be set before either
 * later method runs.
 */
package com.zalvotro.mabeef.ui.screen.rating

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import minerguchi.village.maps.R
import minerguchi.village.maps.databinding.DialogRatingBinding

class RatingDialog : BottomSheetDialogFragment() {
    /**
     * Assigned only in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogRatingBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_rating, null, false)
        // id is reassigned before each lookup, so the exception below names the first view that is
        // missing.
        var id = R.id.buttonRate
        val buttonRate = ViewBindings.findChildViewById<TextView>(view, id)
        if (buttonRate != null) {
            id = R.id.ratingBar
            val ratingBar = ViewBindings.findChildViewById<RatingBar>(view, id)
            if (ratingBar != null) {
                val root = view as LinearLayout
                binding = DialogRatingBinding(root, buttonRate, ratingBar)
                return root
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The rating is reset before the listener is attached, so this call does not fire it;
        // disableRateButton at the end puts the button in the matching off state.
        binding.ratingBar.setRating(DEFAULT_RATING.toFloat())
        binding.ratingBar.setOnRatingBarChangeListener { _, rating, _ ->
            val rated = rating > DEFAULT_RATING.toFloat()
            // Any rating above zero, for example 0.5 stars, enables the button, and dragging back
            // to 0 disables it again.
            binding.buttonRate.isEnabled = rated
            binding.buttonRate.background = ContextCompat.getDrawable(requireContext(), if (rated) {
                R.drawable.button
            } else {
                R.drawable.button_inactive
            })
        }
        binding.buttonRate.setOnClickListener {
            // Save rated state.
            val preferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
            // ModClickListener reads this flag, and once it is true it stops showing this dialog
            // before launching.
            preferences.edit().putBoolean("was_rated", true).apply()
            dismiss()
        }
        disableRateButton()
    }

    /**
     * Disables the "Rate" button.
     */
    fun disableRateButton() {
        binding.buttonRate.isEnabled = false
        binding.buttonRate.background = ContextCompat.getDrawable(requireContext(), R.drawable.button_inactive)
    }

    companion object {
        /**
         * Default rating.
         */
        const val DEFAULT_RATING = 0
    }
}
