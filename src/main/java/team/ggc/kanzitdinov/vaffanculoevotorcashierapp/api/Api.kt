package team.ggc.kanzitdinov.vaffanculoevotorcashierapp.api

class Api {
    companion object {
        /**
         * Endpoint paths in Auth and Data are appended to this, so it must not end with a slash. The
         * system property api.base.url, when set, replaces the default address.
         */
        val BASE_URL: String = System.getProperty("api.base.url") ?: "https://api.cashier-service.example"
    }
}
