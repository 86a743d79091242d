/*
 * Starts AppMetrica analytics with activity auto-tracking through the single metrika instance;
 * Init needs App.ctx to be ready.
 */
package team.ggc.kanzitdinov.vaffanculoevotorcashierapp.helpers

import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.App

class Yandex {

    companion object {
        var API_KEY = "YOUR_APPMETRICA_API_KEY"
            /**
             * The private setter lets outside code read the key but never change it.
             */
            private set
        val metrika = Yandex()
    }

    /**
     * Activation must come before auto-tracking.
     */
    fun Init() {
        val config = YandexMetricaConfig.newConfigBuilder(API_KEY).build()
        YandexMetrica.activate(App.ctx, config)
        YandexMetrica.enableActivityAutoTracking(App.ctx)
    }
}
