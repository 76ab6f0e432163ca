/*
 * Drives the map screen end to end under Robolectric. It covers details and pictures, going back,
 * downloading from the local stub server, unpacking, installing into the game folder and the
 * rating prompt on launch.
 */
package minerguchi.village.maps

import android.net.Uri
import android.view.View
import android.widget.RatingBar
import android.widget.TextView

import com.sun.net.httpserver.HttpServer
import com.zalvotro.mabeef.ui.screen.rating.RatingDialog

import mod.ModPresenter

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import slider.SliderView

import ui.mod.action.ModPictureAdapter

import util.ModStore

import java.io.File

@RunWith(RobolectricTestRunner::class)
class MapScreenTest {
    private lateinit var server: HttpServer

    @Before
    fun serve() {
        server = Host.serveMapHost()
        // The flag is a process-wide companion var, so it is reset before every test.
        ModPresenter.ratingDialogDisplayed = false
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun aMapShowsItsDetailsAndPicturesAndTheArrowReturns() {
        val activity = Host.start()
        val view = Host.openMap(activity, 0).requireView()
        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
        assertEquals(
            listOf("Village on the River", "1.2K", "30", "10", "3.7"),
            listOf(R.id.textViewModTitle, R.id.textViewModDownloads, R.id.textViewLikes, R.id.textViewDislikes, R.id.textViewModRating).map(::text)
        )
        assertEquals(3.7f, view.findViewById<RatingBar>(R.id.ratingBarMod).rating, 0.1f)
        assertEquals("A village on both banks of a river.\nBridges, a mill and a market.", text(R.id.textViewModDescription).trim())
        val pictures = view.findViewById<SliderView>(R.id.sliderViewModPictures).adapter as ModPictureAdapter
        // Picture URLs point at the local server, so only the part after the port is compared.
        assertEquals(listOf("pictures/river.png", "pictures/mill.png"), pictures.urls.map { it.substringAfter("8765/") })

        // The arrow must return to the catalog before another row can be opened.
        view.findViewById<View>(R.id.imageViewBack).performClick()
        Host.waitUntil { Host.at(activity, R.id.mainFragment) }
        val bare = Host.openMap(activity, 2).requireView()
        assertEquals(View.GONE, bare.findViewById<View>(R.id.cardViewSliderHolder).visibility)
        assertEquals(View.GONE, bare.findViewById<View>(R.id.textViewModInstall).visibility)
        assertEquals("0.0", bare.findViewById<TextView>(R.id.textViewModRating).text.toString())
        assertEquals(0f, bare.findViewById<RatingBar>(R.id.ratingBarMod).rating)
    }

    @Test
    fun aPickedFileIsDownloadedAndUnpackIsOffered() {
        val activity = Host.start()
        Host.openMap(activity, 0)
        // Picking the first file should download it from the stub server; the URL's last segment
        // names the stored archive.
        Host.pickFile(activity, 0)
        Host.waitUntil { Host.texts(activity.window.decorView).contains("Unpack") }
        assertTrue(File(activity.filesDir, "downloads/river_village.zip").isFile)
    }

    @Test
    fun aFailedDownloadShowsTheLoadingError() {
        val activity = Host.start()
        Host.openMap(activity, 0)
        // The second file is expected to fail; the stub server answers 404 for any path without a
        // stub.
        Host.pickFile(activity, 1)
        Host.waitUntil { activity.getString(R.string.loading_error) in Host.texts(activity.window.decorView) }
        // After the failure, the action button offers Download again.
        assertEquals("Download", activity.findViewById<TextView>(R.id.textViewModInstall).text)
    }

    @Test
    fun unpackThenInstallPutsTheWorldInTheGameFolder() {
        val activity = Host.start()
        val presenter = Host.openMap(activity, 0).presenter
        Host.pickFile(activity, 0)
        val button = activity.findViewById<TextView>(R.id.textViewModInstall)
        Host.waitUntil { button.text == "Unpack" }
        button.performClick()
        Host.waitUntil { button.text == "Install" }
        // The world name comes from the archive's top folder, set by UnpackTask.
        assertEquals("River Village", ModStore.currentMod!!.worldName)
        assertTrue(File(activity.filesDir, "worlds/River Village/level.dat").isFile)
        button.performClick()
        Host.waitUntil { button.text == "Launch" }
        // A file deep inside the world shows that the whole tree was copied, not just its top
        // level.
        assertTrue(File(presenter.getMinecraftDataLocation(), "River Village/db/CURRENT").isFile)
    }

    @Test
    fun launchAsksForARatingEveryOtherTimeUntilRated() {
        val activity = Host.start()
        val mod = Host.openMap(activity, 0)
        // Setting worldName by hand and calling showLaunchButton skips download, unpack and
        // install.
        ModStore.currentMod!!.worldName = "River Village"
        mod.showLaunchButton()
        fun launch(): Uri? {
            activity.findViewById<View>(R.id.textViewModInstall).performClick()
            // An always-true condition just idles the main looper once.
            Host.waitUntil { true }
            // nextStartedActivity is consumed when read, so each launch sees only its own intent,
            // or null when nothing started.
            return shadowOf(activity).nextStartedActivity?.data
        }
        // The data the game is expected to be opened with: the world's folder inside the game's
        // worlds location.
        val world = Uri.parse("minecraft://?import=${mod.presenter.getMinecraftDataLocation()}/River Village")
        // The first launch is expected to open the rating dialog and start nothing.
        assertNull(launch())
        assertTrue(Host.at(activity, R.id.ratingDialog))
        // With the dialog left unrated, the second launch starts the game and the third asks
        // again.
        Host.navController(activity).popBackStack()
        assertEquals(world, launch())
        assertNull(launch())

        val dialog = Host.shown(activity, RatingDialog::class.java)
        val rate = dialog.binding.buttonRate
        assertFalse(rate.isEnabled)
        dialog.binding.ratingBar.rating = 4f
        assertTrue(rate.isEnabled)
        rate.performClick()
        Host.waitUntil { Host.at(activity, R.id.modFragment) }
        // Once rated, every launch starts the game without asking.
        assertEquals(listOf(world, world), listOf(launch(), launch()))
    }
}
