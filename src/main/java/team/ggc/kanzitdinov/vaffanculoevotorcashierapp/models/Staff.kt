/*
 * Describes one staff member; extension functions derive a display name and a revenue total.
 */
package team.ggc.kanzitdinov.vaffanculoevotorcashierapp.models

data class Staff(
        val id : String,
        val name: String,
        val last_name: String,
        val role: String,
        val phone: Long,
        val stores: List<String>,
        val user_id: String,
        val created_at: String,
        val updated_at: String,
        val revenue: Map<String, Double>
 )

/**
 * Joins the names with one space: name "A" and last_name "B" give "A B".
 */
fun Staff.fullName(): String = "$name $last_name"

/**
 * Сумма всех значений выручки сотрудника
 */
fun Staff.totalRevenue(): Double {
    // An empty revenue map gives 0.0.
    return this.revenue.values.sum()
}
