/*
 * Checks the store details screen reached from staff 101's main screen. It covers the title, the
 * bonus and plan amounts, and the store's staff ordered by revenue. It also covers the default
 * texts for a zero bonus and plan, the up arrow, and the two info dialogs. open builds the
 * activity from the intent that the row tap started, since Robolectric only queues that intent.
 */
package team.ggc.kanzitdinov.vaffanculoevotorcashierapp

import android.view.View
import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.screens.StoreDetailsActivity

@RunWith(RobolectricTestRunner::class)
class StoreDetailsActivityTest {
    /** Taps the store row at position on the main screen of staff member 101 and opens what it starts. */
    private fun open(position: Int): StoreDetailsActivity {
        val main = startMain("101")
        storeRows(main)[position].performClick()
        // Building the activity with the queued intent gives the screen whatever the row click put
        // into that intent.
        return Robolectric.buildActivity(StoreDetailsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    @Test
    fun showsStoreAmountsAndItsStaffByRevenue() {
        val details = open(1)
        assertEquals("Магазин на Ленина", details.supportActionBar?.title)
        assertEquals(listOf(money(1500.0), money(100000.0)), listOf(text(details.window.decorView, R.id.text_bonus), text(details.window.decorView, R.id.text_plan)))
        // The store's staff are listed by revenue in this store, highest first: 50000, then 40000,
        // then 0. A member at 0 is still listed.
        assertEquals(listOf("Олег Смирнов " + money(50000.0), "Анна Иванова " + money(40000.0), "Мария Кузнецова " + money(0.0)),
            rows(details.findViewById(R.id.store_detailsRV)).map { text(it, R.id.staff_name_alone) + " " + text(it, R.id.staff_revenue) })

        // On this screen the navigation button is the up arrow, and tapping it finishes the
        // screen.
        navigationButton(details).performClick()
        assertTrue(details.isFinishing)
    }

    @Test
    fun zeroBonusAndPlanKeepDefaultTexts() {
        val details = open(2)
        assertEquals(str(R.string.store_bonus_none), text(details.window.decorView, R.id.text_bonus))
        assertEquals(str(R.string.store_plan_none), text(details.window.decorView, R.id.text_plan))
    }

    @Test
    fun infoButtonsShowDialogsThatCloseButtonDismisses() {
        val details = open(0)
        for ((button, title) in listOf(R.id.btn_bonus_info to "Информация о бонусе", R.id.btn_plan_info to "Информация о плане")) {
            details.findViewById<Button>(button).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            val views = ArrayList<View>()
            // findViewsWithText appends every view whose text contains the given text, ignoring
            // case. The list is therefore cleared before the second search, so views[0] below is
            // the close button.
            dialog.window!!.decorView.findViewsWithText(views, title, View.FIND_VIEWS_WITH_TEXT)
            assertEquals(1, views.size)
            dialog.window!!.decorView.findViewsWithText(views.apply { clear() }, "Закрыть", View.FIND_VIEWS_WITH_TEXT)
            views[0].performClick()
            assertFalse(dialog.isShowing)
        }
    }
}
