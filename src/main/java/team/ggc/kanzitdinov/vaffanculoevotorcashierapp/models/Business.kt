/*
 * Groups one business ID with its lists of staff and stores.
 */
package team.ggc.kanzitdinov.vaffanculoevotorcashierapp.models

data class Business(
        val businessId: String,
        val staff : List<Staff>,
        val stores: List<Store>
)
