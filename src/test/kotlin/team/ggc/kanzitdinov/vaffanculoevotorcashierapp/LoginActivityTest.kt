/*
 * Drives LoginActivity against LocalBackend. Each test starts logged out, with the sample data
 * restored. It types a staff id, taps login, and then runs the main looper until the asynchronous
 * reply has had its effect. A known id must save the login and open MainActivity as a cleared
 * task. An empty id must show the api's Error and neither navigate nor log in.
 */
package team.ggc.kanzitdinov.vaffanculoevotorcashierapp

import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.widget.Button
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.screens.LoginActivity
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.screens.MainActivity
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.storage.Auth
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.api.Auth as AuthApi

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @Before
    fun loggedOut() {
        LocalBackend.reset()
        Auth.data.Logout()
    }

    private fun logIn(staffId: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.edit_staff_id).setText(staffId)
        activity.findViewById<Button>(R.id.btn_login).performClick()
        return activity
    }

    @Test
    fun knownStaffIdIsSavedAndOpensMainScreen() {
        // The assertions below expect staff 102 to belong to business b1, which the backend's auth
        // endpoint returns along with the id.
        val activity = logIn("102")
        // The test peeks rather than takes, so the intent stays queued for nextStartedActivity on
        // the next line.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertEquals(FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        assertEquals(listOf(true, "b1", "102"), listOf(Auth.data.isLoggedIn(), Auth.data.businessId(), Auth.data.staffId()))
    }

    @Test
    fun emptyStaffIdShowsErrorAndSavesNothing() {
        // The backend finds no staff member whose id is empty and replies 404.
        val activity = logIn("")
        idleUntil { ShadowToast.getLatestToast() != null }
        assertEquals(AuthApi.api.Error, ShadowToast.getTextOfLatestToast())
        // nextStartedActivity is null when the activity started nothing.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertFalse(Auth.data.isLoggedIn())
    }
}
