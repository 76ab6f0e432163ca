/*
 * Shows a start screen with a logo and a progress bar. Once the view exists it runs TaskRunner,
 * copies each reported progress value into the bar, and then navigates to the main screen.
 */
package com.zalvotro.mabeef.ui.screen.start

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import minerguchi.village.maps.R
import minerguchi.village.maps.databinding.FragmentStartBinding
import util.TaskRunner

/**
 * Start screen.
 */
class StartFragment : Fragment() {
    lateinit var binding: FragmentStartBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_start, null, false)
        // id tracks the view being looked up, so the thrown message names whichever view is
        // absent.
        var id = R.id.imageViewLogo
        val imageViewLogo = ViewBindings.findChildViewById<ImageView>(view, id)
        if (imageViewLogo != null) {
            id = R.id.progressBarStart
            val progressBarStart = ViewBindings.findChildViewById<ProgressBar>(view, id)
            if (progressBarStart != null) {
                // The layout root must be a ConstraintLayout, or this cast throws.
                val root = view as ConstraintLayout
                binding = FragmentStartBinding(root, imageViewLogo, progressBarStart)
                return root
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This runs every time the view is recreated, so the task starts again each time;
        // onComplete leaves this screen through the start-to-main navigation action.
        TaskRunner.run(onProgress = { progress -> binding.progressBarStart.progress = progress }, onComplete = { findNavController().navigate(R.id.action_startFragment_to_mainFragment) })
    }

    companion object {
        const val INITIAL_PROGRESS = 0
    }
}
