/*
 * Shows the signed-in staff member's stores and income, with a navigation drawer for email, rating
 * the app and logout. onCreate sends a user who is not logged in to LoginActivity. Otherwise it
 * sets up the drawer, pull-to-refresh and the rating prompt, then starts a fetch through
 * Data.api.Do. A non-null result is written into the shared Storage.data, and configureData
 * rebuilds the title, store list and income from it. A null result shows Data.api.Error instead.
 * Tapping a store puts that store and its staff into Storage.data before StoreDetailsActivity
 * opens.
 */
package team.ggc.kanzitdinov.vaffanculoevotorcashierapp.screens

import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.navigation.NavigationView
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.App
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.R
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.adapters.StoresRVAdapter
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.api.Data
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.helpers.Rate
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.models.Staff
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.models.fullName
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.models.totalRevenue
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.storage.Auth
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.storage.Storage

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Assigned only in configureListView, which runs after a successful fetch, so reading it
     * earlier throws.
     */
    lateinit var mAdapter: StoresRVAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.title = App.ctx.getString(R.string.main_activity_title)

        // NEW_TASK with CLEAR_TASK clears the current task, so Back from the login screen cannot
        // return to this activity.
        if (!Auth.data.isLoggedIn()) {
            val intent = intentFor<LoginActivity>()
            intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        } else {
            configureDrawer()
            configureSwipeRefresh()
            configureDataFetching()
            configureRateApp()
        }

    }

    /**
     * Runs only when a fetch has returned data. Each call makes a new adapter from
     * Storage.data.storesSorted, so the list shows the latest update.
     */
    private fun configureData() {
        configureToolbar()
        configureListView()
        configureStaffIncome()
    }

    private fun configureToolbar() {
        // The title becomes null when no current staff has been resolved.
        supportActionBar?.title = Storage.data.currentStaff?.fullName()
    }

    private fun configureDrawer() {
        val toggle = object : ActionBarDrawerToggle(
                this, findViewById<DrawerLayout>(R.id.drawer_layout), findViewById<Toolbar>(R.id.toolbar), R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            // The subtitle is rebuilt on every drawer state change, so it shows the staff id that
            // Auth holds when the drawer moves, not the id at setup.
            override fun onDrawerStateChanged(newState: Int) {
                super.onDrawerStateChanged(newState)
                findViewById<TextView>(R.id.staffIdTV).text = App.ctx.getString(R.string.nav_header_subtitle).format(Auth.data.staffId())
            }
        }

        findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(toggle)
        // Matches the toolbar icon to the drawer's current open or closed state.
        toggle.syncState()

        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(this)
        findViewById<NavigationView>(R.id.nav_view).menu.getItem(0).setChecked(true)
    }

    private fun configureListView() {
        mAdapter = StoresRVAdapter(Storage.data.storesSorted, {
            Storage.data.storeToShow = it
            // A store with no entry in staffSorted gets an empty list, so the details screen never
            // receives null.
            Storage.data.staffToShow = Storage.data.staffSorted[it.id] ?: ArrayList<Staff>()
            startActivity<StoreDetailsActivity>()
        })
        findViewById<RecyclerView>(R.id.stores_RV).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.stores_RV).adapter = mAdapter
    }

    private fun configureSwipeRefresh() {
        // A pull reruns the same fetch, which rebuilds the list when new data arrives.
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener { configureDataFetching() }
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setColorSchemeColors(resources.getColor(R.color.colorPrimary), resources.getColor(R.color.colorPrimaryDark))
    }

    private fun configureDataFetching() {
        // The spinner is turned on in code only when Storage.data reports no earlier fetch. During
        // a pull the layout already shows its own spinner.
        if (!Storage.data.alreadyFetched) findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = true
        Data.api.Do {
            if (it != null) {
                // Keep this order: configureData reads currentStaff, so the data must be updated
                // and the staff member resolved first.
                Storage.data.Update(it)
                Storage.data.UpdateCurrentStaff(Auth.data.staffId())
                configureData()
            } else {
                Toast.makeText(this, Data.api.Error, Toast.LENGTH_LONG).show()
            }
            // The spinner is cleared after both success and failure.
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        }
    }

    private fun configureStaffIncome() {
        // When currentStaff is null, the template is formatted with null.
        findViewById<TextView>(R.id.text_income).text = App.ctx.getString(R.string.money_amount_template).format(Storage.data.currentStaff?.totalRevenue())
    }

    private fun configureRateApp() {
        Rate.myApp.ShowIfNeeded(this)
    }

    override fun onResume() {
        super.onResume()
    }
    /**
     * Back closes an open drawer first and leaves the activity only when the drawer is closed.
     */
    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_action_email -> {
                // The mailto URI sets the recipient, and the extras fill in the subject and body.
                val uri = Uri.parse("mailto:" + App.ctx.getString(R.string.email_address))
                val intent = Intent(Intent.ACTION_SENDTO)
                with(intent) {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, App.ctx.getString(R.string.email_subject))
                    putExtra(Intent.EXTRA_TEXT, App.ctx.getString(R.string.email_text))
                }
                intent.data = uri
                intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
                startActivity(Intent.createChooser(intent, App.ctx.getString(R.string.email_chooser_title)))
            }
            R.id.nav_action_rate -> {
                val goToMarket = Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + App.ctx.packageName))
                // The store page opens as a separate document that is not kept in history.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                try {
                    startActivity(goToMarket)
                } catch (e: Throwable) {
                    // No store app available, open the store page in a browser instead
                    startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + App.ctx.packageName)))
                }
            }
            R.id.nav_action_logout -> {
                // The login is cleared before LoginActivity opens in a cleared task, so the next
                // onCreate sees the user as logged out.
                Auth.data.Logout()
                val intent = intentFor<LoginActivity>()
                intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            }
        }
        // The drawer closes after any item, including ones not matched above. Returning true marks
        // the item as selected.
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        return true
    }
}
