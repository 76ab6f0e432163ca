/*
 * A JUnit entry point that starts the app and prints each catalog row's texts joined by " | ", one
 * line per row.
 */
package minerguchi.village.maps

import androidx.recyclerview.widget.RecyclerView

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app under Robolectric, its host here, and prints what the catalog screen shows.
 * Not a test: run it with mvn test -Dtest=Launcher.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun launch() {
        // Host.start returns only after the catalog screen is current.
        val list = Host.start().findViewById<RecyclerView>(R.id.recyclerViewCatalog)
        (0 until list.childCount).forEach { println(Host.texts(list.getChildAt(it)).joinToString(" | ")) }
    }
}
