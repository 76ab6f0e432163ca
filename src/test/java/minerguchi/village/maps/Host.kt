/*
 * Test helpers that boot MainActivity under Robolectric and step the paused main looper until a
 * condition holds. They also drive the catalog and map screens by clicks and serve map files from
 * a local HTTP server.
 */
package minerguchi.village.maps

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.PicassoProvider
import com.sun.net.httpserver.HttpServer
import com.zalvotro.mabeef.ui.MainActivity
import com.zalvotro.mabeef.ui.screen.mod.ModFragment

import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

import java.io.File
import java.net.InetSocketAddress

/**
 * Does the host's part as a phone would (Picasso's provider, MainActivity, the main thread), and
 * what a user does on the screens.
 */
object Host {
    fun start(): MainActivity {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The start screen must fill its bar before the catalog appears, so this waits for up to
        // ten seconds.
        waitUntil { at(activity, R.id.mainFragment) }
        return activity
    }

    fun navController(activity: MainActivity): NavController =
        (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController

    fun at(activity: MainActivity, destination: Int) =
        navController(activity).currentDestination?.id == destination

    /**
     * Takes the last matching fragment in the nav host's child list, so when several are alive the
     * latest one wins.
     */
    fun <T : Fragment> shown(activity: MainActivity, type: Class<T>): T =
        type.cast(activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
            .childFragmentManager.fragments.last { type.isInstance(it) })

    fun openMap(activity: MainActivity, row: Int): ModFragment {
        // getChildAt counts only rows that are laid out, so the row must be on screen.
        activity.findViewById<RecyclerView>(R.id.recyclerViewCatalog).getChildAt(row).performClick()
        waitUntil { at(activity, R.id.modFragment) }
        return shown(activity, ModFragment::class.java)
    }

    fun pickFile(activity: MainActivity, index: Int) {
        activity.findViewById<View>(R.id.textViewModInstall).performClick()
        waitUntil { at(activity, R.id.filesDialog) }
        // Any Fragment matches, so the last child fragment is taken as the files dialog, and its
        // root view must be the list.
        val files = shown(activity, Fragment::class.java).requireView() as RecyclerView
        files.getChildAt(index).performClick()
    }

    /**
     * Collects TextView texts depth-first in child order; other leaf views add nothing.
     */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Idling runs every task already posted to the main looper, including TaskRunner's posts.
        shadowOf(Looper.getMainLooper()).idle()
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Sleeping lets worker threads go on while the main looper is paused.
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Serves stubs/maphost where the catalog's URLs point. */
    fun serveMapHost(): HttpServer {
        // Bound to a fixed address where the catalog's URLs point, so only one such server can run
        // at a time.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 8765), 0)
        server.createContext("/") { exchange ->
            val file = File("stubs/maphost" + exchange.requestURI.path)
            // A missing stub gets 404 with no body (length -1), which Downloader turns into
            // DownloadError.
            exchange.sendResponseHeaders(if (file.isFile) 200 else 404, if (file.isFile) file.length() else -1)
            if (file.isFile) exchange.responseBody.use { file.inputStream().copyTo(it) }
            exchange.close()
        }
        server.start()
        return server
    }
}
