/*
 * Shows the store held in Storage.data.storeToShow: its name as the toolbar title, its bonus and
 * plan as formatted money amounts, two buttons that open explanatory dialogs, and a vertical list
 * of Storage.data.staffToShow. onCreate runs the setup steps in a fixed order after inflating the
 * layout. Both storeToShow and staffToShow are lateinit, so they must be assigned before this
 * activity starts, or reading them throws UninitializedPropertyAccessException.
 */
package team.ggc.kanzitdinov.vaffanculoevotorcashierapp.screens

import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yarolegovich.lovelydialog.LovelyStandardDialog

import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.App
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.R
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.adapters.StaffRVAdapter
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.storage.Storage

class StoreDetailsActivity : AppCompatActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_store_details)

    // The toolbar must be installed as the action bar first; otherwise supportActionBar is null in
    // configureToolbar and the safe calls there silently do nothing.
    setSupportActionBar(findViewById(R.id.toolbar))
    configureToolbar()
    configureStoreInformation()
    configureInfoBtnsClicks()
    configureListView()
  }

  private fun configureToolbar() {
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.title = Storage.data.storeToShow.name

    // The up arrow goes back through onBackPressed, the same as the system back button.
    findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
  }

  private fun configureStoreInformation() {
    // An amount of exactly 0.0 leaves the TextView with whatever text the layout gives it. Any
    // other value, including a negative one, is formatted with the money_amount_template string
    // resource.
    if (Storage.data.storeToShow.bonus != 0.0) findViewById<TextView>(R.id.text_bonus).text =
      String.format(
        App.ctx.getString(R.string.money_amount_template),
        Storage.data.storeToShow.bonus
      )
    if (Storage.data.storeToShow.plan != 0.0) findViewById<TextView>(R.id.text_plan).text =
      String.format(
        App.ctx.getString(R.string.money_amount_template),
        Storage.data.storeToShow.plan
      )
  }

  private fun configureInfoBtnsClicks() {
    // Each button builds and shows a new dialog on every tap. The single "close" button has an
    // empty handler, so it only dismisses the dialog.
    findViewById<Button>(R.id.btn_bonus_info).setOnClickListener {
      LovelyStandardDialog(this, LovelyStandardDialog.ButtonLayout.VERTICAL)
        .setTopColorRes(R.color.colorPrimary)
        .setPositiveButtonColorRes(R.color.colorPrimary)
        .setNegativeButtonColorRes(R.color.colorAccent)
        .setTitle("Информация о бонусе")
        .setMessage(
          "Бонус - это сумма поощрения каждому сотруднику, установленная " +
          "администратором, которая начислится каждому сотруднику из " +
          "данного магазина по достижению плана."
        )
        .setPositiveButton("Закрыть") { }
        .show()
    }
    findViewById<Button>(R.id.btn_plan_info).setOnClickListener {
      LovelyStandardDialog(this, LovelyStandardDialog.ButtonLayout.VERTICAL)
        .setTopColorRes(R.color.colorPrimary)
        .setPositiveButtonColorRes(R.color.colorPrimary)
        .setNegativeButtonColorRes(R.color.colorAccent)
        .setTitle("Информация о плане")
        .setMessage(
          "План - это сумма цели, установленная администратором, которую " +
          "необходимо достичь общими усилиями всего магазина, чтобы " +
          "каждому сотруднику начислили бонус (поощрение)."
        )
        .setPositiveButton("Закрыть") { }
        .show()
    }
  }

  private fun configureListView() {
    // The store id is passed along with the staff list, presumably so the adapter can pick each
    // person's figures for this store out of per-store data.
    val adapter = StaffRVAdapter(
      staff = Storage.data.staffToShow,
      storeId = Storage.data.storeToShow.id
    )
    // A RecyclerView shows nothing without a layout manager; here rows are stacked vertically.
    findViewById<RecyclerView>(R.id.store_detailsRV).layoutManager = LinearLayoutManager(this)
    findViewById<RecyclerView>(R.id.store_detailsRV).adapter = adapter
  }
}
