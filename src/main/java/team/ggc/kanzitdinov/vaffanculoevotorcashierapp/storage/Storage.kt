/*
 * Holds the fetched business data in memory and derives sorted views from it. Update must run
 * before UpdateCurrentStaff, because the latter looks the staff member up in the staff list that
 * Update fills. UpdateCurrentStaff then rebuilds storesSorted, and from it staffSorted, in that
 * order.
 */
package team.ggc.kanzitdinov.vaffanculoevotorcashierapp.storage

import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.models.Business
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.models.Staff
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.models.Store

class Storage {
  companion object {
    val data = Storage()
  }

  /**
   * Set to true by Update and never reset here.
   */
  var alreadyFetched: Boolean = false

  var stores: List<Store> = listOf()
  var staff: List<Staff> = listOf()

  var currentStaff: Staff? = null
  var storesSorted: MutableList<Store> = mutableListOf()
  var staffSorted: MutableMap<String, MutableList<Staff>> = mutableMapOf()

  /**
   * Must be assigned by a caller before StoreDetailsActivity reads them.
   */
  lateinit var storeToShow: Store
  lateinit var staffToShow: List<Staff>

  fun Update(b: Business) {
    alreadyFetched = true
    stores = b.stores
    staff = b.staff
  }

  /**
   * If no staff member matches, for example when staffId is null or empty, currentStaff becomes
   * null and storesSorted keeps its previous contents.
   */
  fun UpdateCurrentStaff(staffId: String?) {
    currentStaff = staff.find { it.id == staffId }

    makeManipulationWithStores()
    makeManipulationWithStaff()
  }

  // Stores of the current staff member, highest revenue-to-plan ratio first
  private fun makeManipulationWithStores() {
    currentStaff?.let { staff ->
      storesSorted =
        stores
          .filter { store -> staff.stores.contains(store.id) }
          .sortedBy {
            // A zero plan sorts with key 0.0 instead of dividing by zero. For example, revenue 120
            // / plan 100 = 1.2 ranks ahead of 50 / 100 = 0.5, and both rank ahead of a zero-plan
            // store.
            if (it.plan == 0.0) it.plan else {
              it.revenue / it.plan
            }
          }
          .reversed()
          .toMutableList()
    }
  }

  private fun makeManipulationWithStaff() {
    // Entries are only added or replaced for the current stores; keys for other stores stay from
    // earlier calls. Within each store, staff are sorted by that store's revenue in descending
    // order. sortedBy puts null values first, so after reversed() staff with no revenue for the
    // store come last.
    storesSorted.forEach { store ->
      staffSorted[store.id] = getStaffFor(store.id)
        .sortedBy { it.revenue[store.id] }
        .reversed()
        .toMutableList()
    }
  }

  /**
   * Scans the whole staff list on every call, and returns an empty list for an unknown store id.
   */
  fun getStaffFor(storeId: String): List<Staff> {
    return staff.filter { it.stores.contains(storeId) }
  }

}
