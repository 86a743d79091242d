/*
 * Posts a cashier's credentials, serialized by Gson, to the auth endpoint and passes the reply,
 * parsed as an AuthModel, to a callback. component1 yields only the value of a successful Result,
 * so the callback gets null when the request or the parsing fails.
 */
package team.ggc.kanzitdinov.vaffanculoevotorcashierapp.api

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.extensions.jsonBody
import com.github.kittinunf.fuel.gson.responseObject
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.models.AuthCashier
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.models.AuthModel

class Auth {
    val Link = Api.BASE_URL + "/v1/auth/cashier"
    val Error = "Ошибка регистрации, попробуйте снова!"

    /**
     * Fuel answers asynchronously, so cb runs after Do has returned; the serialized JSON is also
     * written to Fuel's trace log.
     */
    fun Do(authBody: AuthCashier, cb: (AuthModel?) -> Unit) {
        Fuel.post(this.Link)
                .jsonBody(
                        Gson().toJson(
                                authBody,
                                object : TypeToken<AuthCashier>() {}.type
                        ).also { Fuel.trace { "serialized $it" } }
                )
                .responseObject<AuthModel>{ _, _, result ->
                    cb(result.component1())
                }
    }

    companion object {
        val api: Auth = Auth()
    }
}
