/*
 * Fetches Business data with a GET whose businessId and staffId query parameters come from the
 * storage Auth object, and passes the parsed result, or null on failure, to a callback.
 */
package team.ggc.kanzitdinov.vaffanculoevotorcashierapp.api

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.models.Business

class Data {
    val Link = Api.BASE_URL + "/v1/cashier/data"
    val Error = "Ошибка получения данных, попробуйте снова!"

    fun Do(cb: (Business?) -> Unit) {
        // Both IDs are read each time Do is called, not when Data is built.
        Fuel.get(this.Link, listOf(
                "businessId" to team.ggc.kanzitdinov.vaffanculoevotorcashierapp.storage.Auth.data.businessId(),
                "staffId" to team.ggc.kanzitdinov.vaffanculoevotorcashierapp.storage.Auth.data.staffId()
        ))
                .responseObject<Business>{ _, _, result ->
                    cb(result.component1())
                }
    }

    companion object {
        val api: Data = Data()
    }
}
