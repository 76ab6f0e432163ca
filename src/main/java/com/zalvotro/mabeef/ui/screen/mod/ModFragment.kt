/*
 * Shows one mod's details and lets the user install, unpack or launch it, acting as the ModView
 * that a ModPresenter calls back. onCreateView inflates the binding. onViewCreated then wires the
 * back and install clicks, watches a "Download" flag on the navigation back stack, and finally
 * registers the presenter's listener. The presenter drives the screen through showModDetails,
 * showProgress, the three button states and showMessage, all of which write to the binding. Those
 * calls must therefore come after onCreateView.
 */
package com.zalvotro.mabeef.ui.screen.mod

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import com.google.android.material.snackbar.Snackbar

import common.CountFormatter
import databinding.FragmentModBinding
import mod.DownloadObserver
import ui.mod.action.ModClickListener
import ui.mod.action.ModPictureAdapter
import mod.ModPresenter
import mod.ModView
import model.ModDetails

import java.util.regex.Pattern

/**
 * Fragment that displays a mod
 */
class ModFragment : Fragment(),
    ModView {

    // initialized in onCreateView
    private lateinit var binding: FragmentModBinding

    /**
     * Built when the fragment is constructed, with the fragment as its view, so it exists before
     * any view does.
     */
    val presenter = ModPresenter(this)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is assigned here first; any show method reached earlier would throw from the
        // lateinit property.
        binding = FragmentModBinding.inflate(inflater)

        return binding.root
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun showMessage(message: String) {
        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.imageViewBack.setOnClickListener(
            ModClickListener(
                this, 1
            )
        )
        binding.textViewModInstall.setOnClickListener(ModClickListener(this, 0))
        // The "Download" flag is observed only while the view lifecycle is active; with no current
        // back stack entry, the safe calls skip observing.
        NavHostFragment.findNavController(this).currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Boolean>("Download")
            ?.observe(viewLifecycleOwner, (DownloadObserver(this)))

        // Called last so the presenter's callbacks find the click listeners and the download
        // observer already in place.
        presenter.setModListener()
    }

    override fun showInstallButton() {
        binding.textViewModInstall.text = getString(minerguchi.village.maps.R.string.install)
        hideProgress()
    }

    override fun showUnpackButton() {
        binding.textViewModInstall.text = getString(minerguchi.village.maps.R.string.unpack)
        hideProgress()
    }

    override fun showProgress(percentage: Int) {
        // getString throws IllegalStateException once the fragment is detached; the catch then
        // runs onDestroy, which also stops the presenter.
        try {
            binding.progressBarMod.progress = percentage
            binding.textViewProgressStatus.text =
                String.format(getString(minerguchi.village.maps.R.string.percent), percentage)
            binding.progressBarMod.visibility = View.VISIBLE
            binding.textViewProgressStatus.visibility = View.VISIBLE
            binding.textViewModInstall.visibility = View.INVISIBLE

        } catch (it: IllegalStateException) {
            onDestroy()
        }


    }

    override fun showLaunchButton() {
        binding.textViewModInstall.text = getString(minerguchi.village.maps.R.string.launch)
        // Only this state replaces the button background; the install and unpack states leave it
        // as it is.
        binding.textViewModInstall.background =
            ContextCompat.getDrawable(requireContext(), minerguchi.village.maps.R.drawable.button_launch)
        hideProgress()

    }

    override fun showModDetails(modDetails: ModDetails) {
        binding.textViewModTitle.text = modDetails.title
        modDetails.description.let { originalString ->
            var description = originalString
            // Removes img tags from the text so they are not rendered inline; the pictures are
            // instead taken from the unmodified description further down.
            val pattern = Pattern.compile("<img(.+?)src=\"(.+?)\"(.+?)(onload=\"(.+?)\")?([^\"]+?)>")

            val match = pattern.matcher(description)


            // replaceAll removes every match from the original string in one pass.
            while (match.find()) {
                description = match.replaceAll("")
            }
            // The flag-taking fromHtml exists from API 24; older devices use the one-argument
            // form.
            binding.textViewModDescription.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT)
            } else {
                Html.fromHtml(description)
            }
        }
        binding.textViewModDownloads.text =
            CountFormatter.format(modDetails.downloads)
        binding.textViewLikes.text = CountFormatter.format(modDetails.likes)
        binding.textViewDislikes.text =
            CountFormatter.format(modDetails.dislikes)
        // Share of likes scaled to five stars, e.g. 30 likes and 10 dislikes give 0.75 × 5 = 3.75.
        // With no votes at all the rating is 0.
        val ratingValue = if (modDetails.likes + modDetails.dislikes == 0) 0f
        else (modDetails.likes.toFloat()).div((modDetails.likes + modDetails.dislikes)).times(5)
        // Keeps the first three characters, truncating rather than rounding: 3.75 becomes "3.7"
        // and 0 becomes "0.0".
        val rating = (ratingValue.toString().substring(ratingRange))
        binding.textViewModRating.text = rating
        // Uses the truncated text so the star bar matches the printed rating.
        binding.ratingBarMod.rating = rating.toFloat()
        // The set drops repeated links while keeping their first-seen order.
        val pictureLinks = mutableSetOf<String>()
        val pattern = Pattern.compile("src\\s*=\\s*['\"]([^'\"]+)['\"]")
        val linkMatcher = pattern.matcher(modDetails.description)
        while (linkMatcher.find()) {
            val link = linkMatcher.group()
            // Strips the five characters src=" and the closing quote, e.g. src="x.png" (length 11)
            // gives substring(5..9) = x.png.
            pictureLinks.add(link.substring(5..link.length - 2))
        }
        val pictureList: MutableList<String> = ArrayList()
        pictureList.addAll(pictureLinks)
        if (pictureList.isEmpty()) {
            // Without pictures the whole slider card is hidden rather than showing an empty
            // slider.
            binding.cardViewSliderHolder.visibility = View.GONE
        } else {
            binding.sliderViewModPictures.setSliderAdapter(
                ModPictureAdapter(pictureList)
            )
        }
        // Mods without files get no install button.
        if (modDetails.files.isEmpty()) {
            binding.textViewModInstall.visibility = View.GONE }

    }

    /**
     * requireContext throws if the presenter asks while the fragment is detached.
     */
    override fun provideContext(): Context {
        return requireContext()
    }

    override fun provideNavController(): NavController {
        return NavHostFragment.findNavController(this)
    }

    /**
     * INVISIBLE keeps the layout space, so the button reappears in the same place.
     */
    private fun hideProgress() {
        binding.progressBarMod.visibility = View.INVISIBLE
        binding.textViewProgressStatus.visibility = View.INVISIBLE
        binding.textViewModInstall.visibility = View.VISIBLE
    }

    companion object{
        /**
         * Character indices passed to substring for the rating text.
         */
        private val ratingRange = 0..2
    }
}
