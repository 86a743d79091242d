/*
 * Holds a cashier's staff ID, which can change and defaults to empty.
 */
package team.ggc.kanzitdinov.vaffanculoevotorcashierapp.models

data class AuthCashier(var staffId: String = "")
