/*
 * Keeps the running Application in a static field and initializes the Rate and Yandex helpers at
 * startup.
 */
package team.ggc.kanzitdinov.vaffanculoevotorcashierapp

import android.app.Application

import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.helpers.Rate
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.helpers.Yandex

class App : Application() {
    companion object {
        lateinit var ctx: App
            private set
    }
    override fun onCreate() {
        super.onCreate()
        // Assigned before either helper init runs.
        ctx = this
        Rate.myApp.Init()
        Yandex.metrika.Init()
    }

}
