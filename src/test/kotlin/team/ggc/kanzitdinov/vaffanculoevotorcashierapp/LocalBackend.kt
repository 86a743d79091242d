package team.ggc.kanzitdinov.vaffanculoevotorcashierapp

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.CashierBackend
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.models.AuthModel
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.screens.MainActivity
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.storage.Auth
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.storage.Storage
import java.io.File

/**
 * The stand-in backend on a free loopback port, serving a copy of the sample data that a test may
 * rewrite. api.base.url points the app at it, so it must be touched before the app's Api is.
 */
object LocalBackend {
    /**
     * The path is relative to the working directory, so the tests must run from the project root.
     */
    private val sample = File("stubs/server/sample-data.json").readText()
    val dataFile: File = File.createTempFile("cashier-data", ".json").apply { deleteOnExit() }
    /**
     * CashierBackend's default port 0 lets the system pick a free port; url reports the one it
     * got.
     */
    val server = CashierBackend(dataFile).also { System.setProperty("api.base.url", it.url) }

    /**
     * This undoes any change an earlier test wrote to the data file.
     */
    fun reset() = dataFile.writeText(sample)
}

/** Runs the main looper, where Fuel delivers its callbacks, until done() or ten seconds have passed. */
fun idleUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    // Reaching the deadline does not fail anything: the caller's own assertions report what never
    // happened.
    while (!done() && System.currentTimeMillis() < deadline) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** A logged-in MainActivity in a fresh process's state, once its first fetch has ended. */
fun startMain(staffId: String): MainActivity {
    LocalBackend.reset()
    Auth.data.Login(AuthModel("b1", staffId))
    // Storage.data lives as long as the JVM and so outlives earlier tests; clearing the flag
    // stands in for a fresh process.
    Storage.data.alreadyFetched = false
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // The spinner stopping marks the end of the first fetch, whether it succeeded or failed.
    idleUntil { !activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing }
    return activity
}

fun str(id: Int): String = App.ctx.getString(id)

fun money(amount: Double) = str(R.string.money_amount_template).format(amount)

fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

fun storeRows(activity: MainActivity) = rows(activity.findViewById(R.id.stores_RV))

/** The rows of a list, laid out. */
fun rows(list: RecyclerView): List<View> {
    // Without an explicit measure and layout the list may have no child rows yet. childCount
    // counts only the rows laid out, so the 5000 px height has to fit them all.
    list.measure(0, 0)
    list.layout(0, 0, 1000, 5000)
    return (0 until list.childCount).map { list.getChildAt(it) }
}

/** The toolbar's navigation button: the drawer toggle or the up arrow. */
fun navigationButton(activity: Activity): View {
    val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
    // first() throws NoSuchElementException if the toolbar has no navigation button yet.
    return (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }
}
