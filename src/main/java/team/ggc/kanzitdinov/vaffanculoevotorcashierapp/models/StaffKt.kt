@file:JvmName("StaffKt")

package team.ggc.kanzitdinov.vaffanculoevotorcashierapp.models

/**
 * An empty last_name leaves a trailing space.
 */
fun Staff.fullName(): String = "$name $last_name"

/**
 * Сумма всех значений выручки сотрудника
 */
fun Staff.totalRevenue(): Double {
    // An empty revenue map gives 0.0.
    return this.revenue.values.sum()
}
