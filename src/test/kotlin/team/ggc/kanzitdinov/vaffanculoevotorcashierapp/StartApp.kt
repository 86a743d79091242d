/*
 * The README's start command runs the app under Robolectric. Starting from the launcher intent, it
 * builds each activity the app starts in turn and gives each two seconds on the main looper to
 * fetch and navigate. It stops when an activity starts nothing more inside the app's package. The
 * last screen is then drawn with native graphics into target/screen.png.
 */
package team.ggc.kanzitdinov.vaffanculoevotorcashierapp

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Not a test: the README's start command. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        LocalBackend.reset()
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        lateinit var activity: Activity
        while (intent?.component?.packageName == app.packageName) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent!!.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, intent).setup().get()
            println("started ${type.simpleName}")
            val until = System.currentTimeMillis() + 2000
            idleUntil { System.currentTimeMillis() > until }
            // Intents started through the Application context land on the application's shadow,
            // not the activity's, so both places are checked.
            intent = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen of ${activity.javaClass.simpleName} written to target/screen.png")
    }
}
