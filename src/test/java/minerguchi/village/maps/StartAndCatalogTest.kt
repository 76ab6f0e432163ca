package minerguchi.village.maps

import android.content.Context
import android.content.ContextWrapper
import android.content.res.AssetManager
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView

import catalog.ModListPresenter
import catalog.ModListView

import com.zalvotro.mabeef.ui.screen.main.MainFragment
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
    fun startScreenFillsItsBarThenHandsOverToTheCatalog() {
        val activity = Robolectric.buildActivity(com.zalvotro.mabeef.ui.MainActivity::class.java).setup().get()
        val start = Host.shown(activity, StartFragment::class.java)
        val bar = start.binding.d as ProgressBar
        Host.waitUntil { bar.progress == 100 }
        Host.waitUntil { Host.navController(activity).currentDestination?.id == R.id.mainFragment }
        assertNull(Host.navController(activity).previousBackStackEntry)
    }

    @Test
    fun catalogShowsEveryMapWithRatingAndDownloads() {
        val activity = Host.start()
        val view = Host.shown(activity, MainFragment::class.java).requireView()
        val list = view.findViewById<RecyclerView>(R.id.recyclerViewCatalog)
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.progressBarCatalog).visibility)
        val rows = (0 until list.childCount).map { i ->
            val row = list.getChildAt(i)
            listOf(R.id.textViewModItemTitle, R.id.textViewModItemRating, R.id.textViewModItemDownloads)
                .map { row.findViewById<TextView>(it).text.toString() }
        }
        assertEquals(
            listOf(
                listOf("Village on the River", "3.7", "1.2K"),
                listOf("Desert Village", "4.0", "2.5M"),
                listOf("Snowy Hamlet", "5.0", "999")
            ),
            rows
        )
    }

    @Test
    fun backOnTheCatalogLeavesTheApp() {
        val activity = Host.start()
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun countsAreShortenedForLabels() {
        assertEquals(listOf("999", "1.2K", "1.0K", "2.5M"), listOf(999, 1234, 1099, 2_500_000).map(CountFormatter::format))
    }

    @Test
    fun aCatalogThatCannotBeReadShowsTheLoadingError() {
        val messages = mutableListOf<String>()
        val app = RuntimeEnvironment.getApplication()
        val view = object : ModListView {
            override fun showMessage(message: String) {
                messages += message
            }

            override fun provideContext(): Context = object : ContextWrapper(app) {
                override fun getAssets(): AssetManager = throw IOException("unreadable asset")
            }

            override fun getNavController(): NavController = throw AssertionError("no navigation expected")

            override fun showMods(mods: List<ModItem>) = throw AssertionError("no catalog expected")
        }
        ModListPresenter(view).getMods()
        assertEquals(listOf(app.getString(R.string.loading_error)), messages)
    }
}
