/*
 * RecyclerView adapter that shows each staff member's full name and revenue for one store. The
 * store id given at construction is passed to every bind, so each row reads that store's entry
 * from the staff member's revenue map.
 */
package team.ggc.kanzitdinov.vaffanculoevotorcashierapp.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.item_staff.view.*

import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.App
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.R
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.models.Staff
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.models.fullName

class StaffRVAdapter(
    private var staff: List<Staff>,
    private val storeId: String
): RecyclerView.Adapter<StaffRVAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_staff, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return staff.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindStaff(staff[position], storeId)
    }

    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        fun bindStaff(staff: Staff, storeId: String) {
            itemView.staff_name_alone.text = staff.fullName()
            // Formats the revenue with the shared money template; a staff member with no entry for
            // this store shows 0.0.
            itemView.staff_revenue.text = App.ctx.getString(R.string.money_amount_template).format(staff.revenue[storeId]?:0.0)
        }
    }
}
