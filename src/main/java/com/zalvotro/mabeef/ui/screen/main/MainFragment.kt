/*
 * Catalog screen that serves as the view for ModListPresenter: it asks the presenter for mods on
 * view creation, lists whatever is passed to showMods, and shows messages as short snackbars. A
 * tap on a row stores the AppState.mods entry at that position as the selected mod and opens the
 * mod screen.
 */
package com.zalvotro.mabeef.ui.screen.main

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

import com.google.android.material.snackbar.Snackbar

import catalog.BackCallback
import ui.mod.list.ModAdapter
import catalog.ModListPresenter
import catalog.ModListView

import model.ModItem

import state.AppState

import minerguchi.village.maps.R
import minerguchi.village.maps.databinding.FragmentMainBinding

class MainFragment : Fragment(), ModListView {
    private lateinit var binding: FragmentMainBinding
    private val presenter = ModListPresenter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMainBinding.inflate(inflater)
        return binding.root
    }

    override fun showMessage(message: String) {
        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to viewLifecycleOwner, the back callback is removed when this view is destroyed, so
        // it does not outlive the screen.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackCallback(this))
        presenter.getMods()
    }

    override fun provideContext(): Context =
        requireContext()

    override fun getNavController(): NavController =
        findNavController()

    override fun showMods(mods: List<ModItem>) {
        binding.recyclerViewCatalog.adapter = ModAdapter(mods) { i ->
            AppState.selectedMod = AppState.mods[i]
            getNavController().navigate(R.id.action_mainFragment_to_modFragment)
        }
        // The progress bar stays up until a list arrives; swapping visibility here reveals the
        // list in its place.
        binding.progressBarCatalog.visibility = View.INVISIBLE
        binding.recyclerViewCatalog.visibility = View.VISIBLE
    }
}
