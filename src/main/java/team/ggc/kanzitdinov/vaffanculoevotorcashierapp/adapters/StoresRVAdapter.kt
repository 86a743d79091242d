/*
 * RecyclerView adapter that lists stores with their name, address, bonus, revenue, plan and plan
 * completion. Rows pass taps to the click callback given at construction. swap replaces the
 * contents in place and redraws the whole list.
 */
package team.ggc.kanzitdinov.vaffanculoevotorcashierapp.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.item_store.view.*

import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.App
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.R
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.models.Store

class StoresRVAdapter(
    private var stores: MutableList<Store>,
    private val itemClick: (Store) -> Unit
): RecyclerView.Adapter<StoresRVAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_store, parent, false)
        return ViewHolder(v, itemClick)
    }

    override fun getItemCount(): Int {
        return stores.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindStore(stores[position])
    }

    fun swap(_stores: List<Store>) {
        stores.clear()
        stores.addAll(_stores)
        // Reports every row as changed, because the new list may differ in size and order.
        notifyDataSetChanged()
    }

    class ViewHolder(view: View, val itemClick: (Store) -> Unit): RecyclerView.ViewHolder(view) {
        fun bindStore(store: Store) {

            // Set on each bind, so a recycled row's click reports the store it now shows.
            itemView.setOnClickListener {
                itemClick.invoke(store)
            }

            itemView.store_name.text = store.name
            itemView.store_address.text = store.address
            itemView.bonus_amount.text = App.ctx.getString(R.string.money_amount_template).format(store.bonus)
            itemView.revenue_amount.text = App.ctx.getString(R.string.money_amount_template).format(store.revenue)
            itemView.plan_amount.text = App.ctx.getString(R.string.money_amount_template).format(store.plan)

            // Plan completion in percent; zero when no plan is set
            val progress = (if (store.plan != 0.0) { 100 * (store.revenue / store.plan) } else { 0.0 }).toInt()
            // For example, a revenue of 750 against a plan of 1000 gives 75. toInt drops the
            // fraction, and revenue above the plan gives values over 100.
            itemView.progress.progress = progress
            itemView.progress_percents.text = "$progress%"

        }
    }
}
