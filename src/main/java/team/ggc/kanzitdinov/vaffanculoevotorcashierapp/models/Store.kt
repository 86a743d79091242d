package team.ggc.kanzitdinov.vaffanculoevotorcashierapp.models

/**
 * Staff.stores and Staff.revenue refer to a store by its id.
 */
data class Store(
        val id: String,
        val name: String,
        val address: String,
        val bonus: Double,
        val revenue: Double,
        val plan: Double
)
