/*
 * Checks MainActivity against LocalBackend's sample data. Each test opens the screen through
 * startMain with a staff id, which restores the data, stores a login for business b1 and waits
 * until the first fetch ends. The tests cover the title, the store order and the income, a failed
 * fetch, a refresh by swipe, and each store row's figures. They also cover the drawer and Back,
 * the drawer's email, rate and logout items, and the rate dialog. Menu items are fired through
 * select, which returns the intent the activity started.
 */
package team.ggc.kanzitdinov.vaffanculoevotorcashierapp

import android.content.DialogInterface
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.widget.ProgressBar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.navigation.NavigationView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.api.Data
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.helpers.Rate
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.screens.LoginActivity
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.screens.MainActivity
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.storage.Auth

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun storeNames(activity: MainActivity) = storeRows(activity).map { text(it, R.id.store_name) }

    @Test
    fun showsStaffNameTheirStoresByPlanCompletionAndIncome() {
        // Staff 101's rows come in falling plan completion: storeRowShowsAmountsAndPlanProgress
        // sees 108%, then 90, then 0% in this order.
        val activity = startMain("101")
        assertEquals("Анна Иванова", activity.supportActionBar?.title)
        assertEquals(listOf("Магазин у вокзала", "Магазин на Ленина", "Киоск в парке"), storeNames(activity))
        assertEquals(money(122000.0), text(activity.window.decorView, R.id.text_income))
    }

    @Test
    fun failedFetchShowsErrorAndStopsSpinner() {
        // The login is stored directly, so only the data request can fail. It gets a 404 because
        // no staff member of b1 has id 999.
        val activity = startMain("999")
        assertEquals(Data.api.Error, ShadowToast.getTextOfLatestToast())
        assertFalse(activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing)
    }

    @Test
    fun swipeFetchesAgainAndShowsNewData() {
        val activity = startMain("103")
        assertEquals(listOf("Магазин на Ленина"), storeNames(activity))
        // Every revenue map that is empty in the file gets an entry of 7000 for store s1. The
        // backend rereads the file on each request, so the next fetch sees the change.
        LocalBackend.dataFile.writeText(LocalBackend.dataFile.readText().replace("\"revenue\": {}", "\"revenue\": {\"s1\": 7000.0}"))

        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        // SwipeRefreshLayout offers no public call that fires its listener, so the private
        // mListener field is read by reflection instead of simulating a swipe gesture.
        val onRefresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        // The spinner is set first, as a real swipe would set it, so the wait below ends only once
        // the activity's refresh turns it off.
        swipe.isRefreshing = true
        (onRefresh.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idleUntil { !swipe.isRefreshing }
        assertEquals(money(7000.0), text(activity.window.decorView, R.id.text_income))
    }

    @Test
    fun storeRowShowsAmountsAndPlanProgress() {
        val rows = storeRows(startMain("101"))
        // Row 0 has a revenue of 130000 against a plan of 120000, a ratio of 1.083, which shows as
        // 108%.
        assertEquals(listOf("Привокзальная пл., 3", money(2000.0), money(130000.0), money(120000.0), "108%"),
            listOf(R.id.store_address, R.id.bonus_amount, R.id.revenue_amount, R.id.plan_amount, R.id.progress_percents).map { text(rows[0], it) })
        assertEquals(90, rows[1].findViewById<ProgressBar>(R.id.progress).progress)
        // Row 2 is the store whose bonus and plan are zero (see zeroBonusAndPlanKeepDefaultTexts),
        // and it shows 0%.
        assertEquals("0%", text(rows[2], R.id.progress_percents))
    }

    @Test
    fun drawerOpensWithStaffIdAndBackClosesItFirst() {
        val activity = startMain("101")
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // The drawer slides while frames are drawn: let the time pass, then draw the last one.
        val settle = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); drawer.computeScroll(); shadowOf(Looper.getMainLooper()).idle() }
        // Here the navigation button is the drawer toggle, since MainActivity is the top screen.
        navigationButton(activity).performClick()
        settle()
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        // The drawer header fills the subtitle template with the logged-in staff id.
        assertEquals(str(R.string.nav_header_subtitle).format("101"), text(activity.window.decorView, R.id.staffIdTV))
        assertTrue(activity.findViewById<NavigationView>(R.id.nav_view).menu.getItem(0).isChecked)

        // The first Back closes the open drawer and keeps the activity running. Only the second
        // Back finishes it.
        activity.onBackPressed()
        settle()
        assertFalse(activity.isFinishing)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun emailItemOffersMailAppsWithAddressSubjectAndText() {
        val chooser = select(startMain("101"), R.id.nav_action_email)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // SENDTO with a mailto: URI lets only mail apps offer themselves in the chooser. The
        // address, subject and text all come from string resources.
        assertEquals(listOf(Intent.ACTION_CHOOSER, Intent.ACTION_SENDTO, "mailto:" + str(R.string.email_address), str(R.string.email_subject), str(R.string.email_text)),
            listOf(chooser.action, mail.action, mail.dataString, mail.getStringExtra(Intent.EXTRA_SUBJECT), mail.getStringExtra(Intent.EXTRA_TEXT)))
    }

    @Test
    fun rateItemOpensStorePageOrWebPageWithoutStoreApp() {
        val activity = startMain("101")
        // Robolectric does not check by default whether any app handles a started intent, so the
        // market link goes through.
        assertEquals("market://details?id=" + App.ctx.packageName, select(activity, R.id.nav_action_rate).dataString)

        val web = Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + App.ctx.packageName))
        shadowOf(App.ctx.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        // With checking on, starting an intent that no registered activity handles throws, as on a
        // device without a store app. The market link then fails, and the activity must fall back
        // to the web page, which the browser registered above can open.
        shadowOf(App.ctx).checkActivities(true)
        assertEquals(web.dataString, select(activity, R.id.nav_action_rate).dataString)
    }

    @Test
    fun logoutClearsLoginAndOpensLoginScreen() {
        val next = select(startMain("101"), R.id.nav_action_logout)
        // After logout the stored staff id reads as empty, not as 101.
        assertEquals(listOf(false, ""), listOf(Auth.data.isLoggedIn(), Auth.data.staffId()))
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        assertEquals(FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TASK, next.flags)
    }

    @Test
    fun rateDialogShowsOnTenthLaunch() {
        // The app's start has already counted one launch (see AppTest), and eight Init calls bring
        // the count to 9. The first startMain must show no dialog, and one more Init makes 10, the
        // count checked below.
        repeat(8) { Rate.myApp.Init() }
        startMain("101")
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog())
        Rate.myApp.Init()
        startMain("101")
        assertEquals(10, Rate.myApp.AppLaunchNumber(App.ctx))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals(str(R.string.rate_app_title), shadowOf(dialog).title)
        assertEquals(str(R.string.rate_app_yes_button), dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
    }

    private fun select(activity: MainActivity, item: Int): Intent {
        // performIdentifierAction runs the item as a tap would. Taking the started intent off the
        // queue leaves each later call to see only its own intent.
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        return shadowOf(activity).nextStartedActivity
    }
}
