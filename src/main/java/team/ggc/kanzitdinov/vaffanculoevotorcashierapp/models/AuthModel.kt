/*
 * Holds business and staff IDs, both changeable and both empty by default.
 */
package team.ggc.kanzitdinov.vaffanculoevotorcashierapp.models

data class AuthModel(var businessId: String = "", var staffId: String = "")
