// Stand-in for the RateThisApp library (no registry here serves it): counts the app's launches,
// remembers its install date and asks for a rating once one of the Config limits is reached.
package com.kobakei.ratethisapp

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri

object RateThisApp {
    private const val PREF_NAME = "rate_this_app"
    private const val KEY_INSTALL_DATE = "install_date"
    private const val KEY_LAUNCH_COUNT = "launch_count"
    private const val KEY_OPT_OUT = "opt_out"
    private const val KEY_LATER_AT_LAUNCH = "later_at_launch"
    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

    private var config = Config(7, 10)

    /** days since install or launches, whichever is reached first; the texts are string ids. */
    class Config(val days: Int, val launches: Int) {
        var title = 0
        var message = 0
        var yesButtonText = 0
        var noButtonText = 0
        var cancelButtonText = 0
    }

    fun init(config: Config) {
        this.config = config
    }

    /** Call once a launch: records the install date on the first one and counts every one. */
    fun onCreate(ctx: Context) {
        val prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        if (!prefs.contains(KEY_INSTALL_DATE)) editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis())
        editor.putInt(KEY_LAUNCH_COUNT, prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1).apply()
    }

    fun getLaunchCount(ctx: Context): Int =
        ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(KEY_LAUNCH_COUNT, 0)

    /** Yes opens the app's store page and No stops asking; Cancel asks again at a later launch. */
    fun showRateDialogIfNeeded(ctx: Context) {
        val prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val launches = getLaunchCount(ctx)
        if (prefs.getBoolean(KEY_OPT_OUT, false) || prefs.getInt(KEY_LATER_AT_LAUNCH, -1) == launches) return
        val days = (System.currentTimeMillis() - prefs.getLong(KEY_INSTALL_DATE, System.currentTimeMillis())) / DAY_MILLIS
        if (days < config.days && launches < config.launches) return

        AlertDialog.Builder(ctx)
            .setTitle(config.title)
            .setMessage(config.message)
            .setPositiveButton(config.yesButtonText) { _, _ ->
                prefs.edit().putBoolean(KEY_OPT_OUT, true).apply()
                ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ctx.packageName)))
            }
            .setNegativeButton(config.noButtonText) { _, _ -> prefs.edit().putBoolean(KEY_OPT_OUT, true).apply() }
            .setNeutralButton(config.cancelButtonText) { _, _ -> prefs.edit().putInt(KEY_LATER_AT_LAUNCH, launches).apply() }
            .show()
    }
}
