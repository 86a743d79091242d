package team.ggc.kanzitdinov.vaffanculoevotorcashierapp

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.api.Data
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.screens.MainActivity

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun money(amount: Double) = App.ctx.getString(R.string.money_amount_template).format(amount)

    private fun storeNames(activity: MainActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.stores_RV)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 5000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.store_name).text.toString() }
    }

    @Test
    fun showsStaffNameTheirStoresByPlanCompletionAndIncome() {
        val activity = startMain("101")
        assertEquals("Анна Иванова", activity.supportActionBar?.title)
        assertEquals(listOf("Магазин у вокзала", "Магазин на Ленина", "Киоск в парке"), storeNames(activity))
        assertEquals(money(122000.0), activity.findViewById<TextView>(R.id.text_income).text.toString())
    }

    @Test
    fun failedFetchShowsErrorAndStopsSpinner() {
        val activity = startMain("999")
        assertEquals(Data.api.Error, ShadowToast.getTextOfLatestToast())
        assertFalse(activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing)
    }

    @Test
    fun swipeFetchesAgainAndShowsNewData() {
        val activity = startMain("103")
        assertEquals(listOf("Магазин на Ленина"), storeNames(activity))
        LocalBackend.dataFile.writeText(LocalBackend.dataFile.readText().replace("\"revenue\": {}", "\"revenue\": {\"s1\": 7000.0}"))

        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        val onRefresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        swipe.isRefreshing = true
        (onRefresh.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idleUntil { !swipe.isRefreshing }
        assertEquals(money(7000.0), activity.findViewById<TextView>(R.id.text_income).text.toString())
    }
}
