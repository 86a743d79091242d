package team.ggc.kanzitdinov.vaffanculoevotorcashierapp.helpers

import android.content.Context
import android.content.SharedPreferences

import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.App

/**
 * Preferences live in one private file, opened once when prefs is first touched. App.ctx must be
 * ready by then.
 */
class Shared {

    private val PREF_NAME = "vaffanculo.evotor.cashier.app"

    val tx: SharedPreferences
    val editor: SharedPreferences.Editor

    init {
        tx = App.ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // A single editor is shared by all callers. Edits stay pending until apply or commit runs
        // on it.
        editor = tx.edit()
    }

    companion object {
        val prefs = Shared()
    }
}
