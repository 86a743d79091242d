/*
 * Wraps the RateThisApp library behind the single instance myApp. Init records the launch and sets
 * the dialog thresholds and texts; ShowIfNeeded and AppLaunchNumber then read that stored state.
 */
package team.ggc.kanzitdinov.vaffanculoevotorcashierapp.helpers

import android.content.Context

import com.kobakei.ratethisapp.RateThisApp

import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.App
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.R

class Rate {

    companion object {
        val myApp = Rate()
    }

    fun Init() {
        RateThisApp.onCreate(App.ctx)

        // The thresholds are 7 days since install and 10 launches before the dialog may appear.
        val config = RateThisApp.Config(7, 10)
        config.title = R.string.rate_app_title
        config.message = R.string.rate_app_message
        config.yesButtonText = R.string.rate_app_yes_button
        config.noButtonText = R.string.rate_app_no_button
        config.cancelButtonText = R.string.rate_app_cancel_button
        RateThisApp.init(config)

    }

    fun ShowIfNeeded(ctx: Context) {
        RateThisApp.showRateDialogIfNeeded(ctx)
    }

    fun AppLaunchNumber(ctx: Context): Int {
        return RateThisApp.getLaunchCount(ctx)
    }
}
