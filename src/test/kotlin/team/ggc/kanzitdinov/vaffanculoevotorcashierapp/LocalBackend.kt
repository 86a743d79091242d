package team.ggc.kanzitdinov.vaffanculoevotorcashierapp

import android.os.Looper
import backend.CashierBackend
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The stand-in backend on a free loopback port, serving a copy of the sample data that a test may
 * rewrite. api.base.url points the app at it, so it must be touched before the app's Api is.
 */
object LocalBackend {
    private val sample = File("stubs/server/sample-data.json").readText()
    val dataFile: File = File.createTempFile("cashier-data", ".json").apply { deleteOnExit() }
    val server = CashierBackend(dataFile).also { System.setProperty("api.base.url", it.url) }

    fun reset() = dataFile.writeText(sample)
}

/** Runs the main looper, where Fuel delivers its callbacks, until done() or ten seconds have passed. */
fun idleUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < deadline) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
