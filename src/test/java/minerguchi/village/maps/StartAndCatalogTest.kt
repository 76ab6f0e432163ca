/*
 * Checks the start screen handing over to the catalog, the catalog's rows, back leaving the app,
 * count shortening and the error path of catalog loading.
 */
package minerguchi.village.maps

import android.content.ContextWrapper
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import catalog.ModListPresenter
import catalog.ModListView

import com.zalvotro.mabeef.ui.MainActivity
import com.zalvotro.mabeef.ui.screen.start.StartFragment

import common.CountFormatter

import model.ModItem

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class StartAndCatalogTest {
    @Test
    fun theStartScreenFillsItsBarThenHandsOverToTheCatalog() {
        // Built directly rather than through Host.start, so the start screen is still current and
        // its bar can be read.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val bar = Host.shown(activity, StartFragment::class.java).binding.progressBarStart
        Host.waitUntil { bar.progress == 100 && Host.at(activity, R.id.mainFragment) }
        // The start screen is gone from the back stack, so back on the catalog cannot return to
        // it.
        assertNull(Host.navController(activity).previousBackStackEntry)
    }

    @Test
    fun theCatalogShowsEveryMapWithItsRatingAndDownloads() {
        val activity = Host.start()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewCatalog)
        assertEquals(View.VISIBLE, list.visibility)
        // Once loaded, the list is shown and the loading bar is hidden.
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.progressBarCatalog).visibility)
        assertEquals(
            listOf(
                listOf("Village on the River", "3.7", "1.2K", "Download"),
                listOf("Desert Village", "4.0", "2.5M", "Download"),
                listOf("Snowy Hamlet", "0.0", "999", "Download")
            ),
            (0 until list.childCount).map { Host.texts(list.getChildAt(it)) }
        )
    }

    @Test
    fun backOnTheCatalogLeavesTheApp() {
        val activity = Host.start()
        // Goes through the dispatcher, so the registered callback handles it as a real back press
        // would.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun countsAreCutToOneDecimalWithTheirUnit() {
        // 1099 gives 1.0K, showing that the extra digits are cut rather than rounded up to 1.1K.
        assertEquals(listOf("999", "1.2K", "1.0K", "2.5M"), listOf(999, 1234, 1099, 2_500_000).map(CountFormatter::format))
    }

    @Test
    fun aCatalogThatCannotBeReadShowsTheLoadingError() {
        val app = RuntimeEnvironment.getApplication()
        val messages = mutableListOf<String>()
        val view = object : ModListView {
            override fun showMessage(message: String) = messages.plusAssign(message)
            override fun provideContext() = object : ContextWrapper(app) {
                // getAssets is called inside the presenter's try, so this IOException is caught
                // and turned into the message.
                override fun getAssets() = throw IOException("unreadable")
            }
            // These throw so that the test fails if the presenter navigates or shows maps after a
            // failed load.
            override fun getNavController() = throw AssertionError()
            override fun showMods(mods: List<ModItem>) = throw AssertionError()
        }
        ModListPresenter(view).getMods()
        assertEquals(listOf(app.getString(R.string.loading_error)), messages)
    }
}
