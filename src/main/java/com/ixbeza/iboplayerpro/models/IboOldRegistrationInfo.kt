/*
 * Immutable value types for a registration result, nesting a status envelope around Data, which
 * holds one Urls entry.
 */
package com.ixbeza.iboplayerpro.models

data class IboOldRegistrationInfo(
    val appRefId: String,
    val channelId: String,
    val `data`: Data,
    val httpCode: String,
    val module: String,
    val msg: String,
    val requestId: String,
    val status: Boolean,
    val statusCode: String
) {
    /**
     * Nested class, so callers name it IboOldRegistrationInfo.Data; generated equals and copy
     * cover all five fields.
     */
    data class Data(
        val device_key: Int,
        val expire_date: String,
        val is_trial: Int,
        val mac_address: String,
        val urls: Urls
    ) {
        data class Urls(
            val playlist_name: String,
            val url: String
        )
    }
}
