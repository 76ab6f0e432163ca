/*
 * Dialog that lists the current files from AppState and, on a tap, records the chosen file, raises
 * the download flag, passes that flag to the previous back stack entry and navigates to the mod
 * screen. Both shared fields are cleared each time the view is created.
 */
package com.zalvotro.mabeef.ui.screen.files

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController

import app.files.FileListAdapter

import minerguchi.village.maps.R
import minerguchi.village.maps.databinding.DialogFilesBinding

import state.AppState

class FilesDialog : DialogFragment() {
    private lateinit var binding: DialogFilesBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogFilesBinding.inflate(inflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Clearing here keeps a choice made in an earlier opening of the dialog from surviving a
        // dismissal without a tap.
        AppState.selectedFile = null
        AppState.downloadRequested = false
        binding.recyclerViewFiles.adapter = FileListAdapter(AppState.current().files) { i ->
            AppState.selectedFile = AppState.current().files[i]
            AppState.downloadRequested = true
            // Hand the download flag back to the screen below this dialog
            findNavController().previousBackStackEntry?.savedStateHandle?.set("Download", AppState.downloadRequested)
            findNavController().navigate(R.id.action_filesDialog_to_modFragment)
        }
    }

    override fun getTheme(): Int =
        R.style.RoundedCornersDialog
}
