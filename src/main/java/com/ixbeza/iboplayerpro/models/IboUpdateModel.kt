/*
 * Immutable value holders for an update response: a status flag, code and message wrapping a list
 * of app entries with version, update URL and timestamps.
 */
package com.ixbeza.iboplayerpro.models

data class IboUpdateModel(
    val status: Boolean,
    val statusCode: String,
    val data: Data,
    val msg: String
) {
    data class Data(
        val IBOPLAYERAPP: List<iBOPLAYERAPP>
    ) {
        /**
         * Version and timestamps are kept as plain strings, so any comparison or date parsing
         * falls to callers.
         */
        data class iBOPLAYERAPP(
            val id: Int,
            val app_version: String,
            val update_url: String,
            val description: String,
            val module_name: String,
            val created_at: String,
            val updated_at: String
        )
    }
}
