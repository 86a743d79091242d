package team.ggc.kanzitdinov.vaffanculoevotorcashierapp.api

class Api {
    companion object {
        /**
         * Endpoint paths in Auth and Data are appended to this, so it must not end with a slash.
         */
        val BASE_URL: String = "https://api.cashier-service.example"
    }
}
