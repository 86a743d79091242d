/*
 * Keeps the login state, business id and staff id in key-value preferences reached through
 * Shared.prefs. Login writes all three values and Logout resets them, each committing once with
 * apply at the end.
 */
package team.ggc.kanzitdinov.vaffanculoevotorcashierapp.storage

import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.helpers.Shared
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.models.AuthModel

class Auth {
  companion object {
    /**
     * Single shared instance used by callers as Auth.data.
     */
    val data = Auth()
  }

  private val ShPrLoggedIn = "isLoggedIn"
  private val ShPrBussinessId = "businessId"
  private val ShPrStaffId = "staffId"

  fun isLoggedIn(): Boolean {
    return Shared.prefs.tx.getBoolean(ShPrLoggedIn, false)
  }

  /**
   * After Logout, and before any login, these return an empty string rather than null.
   */
  fun businessId(): String? = Shared.prefs.tx.getString(ShPrBussinessId, "")
  fun staffId(): String? = Shared.prefs.tx.getString(ShPrStaffId, "")

  fun Login(authBody: AuthModel) {
    Shared.prefs.editor.putBoolean(ShPrLoggedIn, true)
    Shared.prefs.editor.putString(ShPrBussinessId, authBody.businessId)
    Shared.prefs.editor.putString(ShPrStaffId, authBody.staffId)
    Shared.prefs.editor.apply()
  }

  /**
   * Keys are overwritten with false and empty strings, not removed, so readers see the same values
   * as a fresh install.
   */
  fun Logout() {
    Shared.prefs.editor.putBoolean(ShPrLoggedIn, false)
    Shared.prefs.editor.putString(ShPrBussinessId, "")
    Shared.prefs.editor.putString(ShPrStaffId, "")
    Shared.prefs.editor.apply()
  }
}
