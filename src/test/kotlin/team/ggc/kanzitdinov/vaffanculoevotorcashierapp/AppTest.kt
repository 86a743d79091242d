/*
 * Checks what a fresh start of the app sets up. App.ctx holds the running Application, analytics
 * is activated with Yandex.API_KEY, and the rate counter stands at one launch. The launcher opens
 * MainActivity, and MainActivity with no login at once starts LoginActivity as a new, cleared
 * task.
 */
package team.ggc.kanzitdinov.vaffanculoevotorcashierapp

import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import com.yandex.metrica.YandexMetrica
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.helpers.Rate
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.helpers.Yandex
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.screens.LoginActivity
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.screens.MainActivity
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.storage.Auth

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun freshStartOpensLoginScreen() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, App.ctx)
        assertEquals(Yandex.API_KEY, YandexMetrica.config?.apiKey)
        // Robolectric makes a new Application with empty preferences for each test, so only this
        // start's launch has been counted.
        assertEquals(1, Rate.myApp.AppLaunchNumber(app))
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launcher.component?.className)

        // The test logs out first, so MainActivity finds no login whatever earlier code stored.
        Auth.data.Logout()
        val main = Robolectric.buildActivity(MainActivity::class.java, launcher).setup().get()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        assertEquals(FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TASK, next.flags)
    }
}
