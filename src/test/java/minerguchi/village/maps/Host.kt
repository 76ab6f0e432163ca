package minerguchi.village.maps

import android.os.Looper

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import com.squareup.picasso.PicassoProvider
import com.sun.net.httpserver.HttpServer
import com.zalvotro.mabeef.ui.MainActivity

import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

import java.io.File
import java.net.InetSocketAddress

/**
 * Does the host's part, as a phone would: installs Picasso's provider, starts MainActivity and
 * runs the main thread while the app's background work goes on.
 */
object Host {
    /** The port that the catalog's URLs name. */
    private const val MAP_HOST_PORT = 8765

    /**
     * Starts the app and waits out the start screen.
     */
    fun start(): MainActivity {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { navController(activity).currentDestination?.id == R.id.mainFragment }
        return activity
    }

    fun navController(activity: MainActivity): NavController =
        (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController

    /**
     * The fragment of the given class that the navigation host shows.
     */
    fun <T : Fragment> shown(activity: MainActivity, type: Class<T>): T {
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
        return type.cast(host.childFragmentManager.fragments.last { type.isInstance(it) })
    }

    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        shadowOf(Looper.getMainLooper()).idle()
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Serves stubs/maphost on loopback, where the catalog's URLs point.
     */
    fun serveMapHost(): HttpServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", MAP_HOST_PORT), 0)
        server.createContext("/") { exchange ->
            val file = File("stubs/maphost" + exchange.requestURI.path)
            if (file.isFile) {
                exchange.sendResponseHeaders(200, file.length())
                exchange.responseBody.use { file.inputStream().copyTo(it) }
            } else {
                exchange.sendResponseHeaders(404, -1)
            }
            exchange.close()
        }
        server.start()
        return server
    }
}
