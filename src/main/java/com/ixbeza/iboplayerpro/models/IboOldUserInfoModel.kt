/*
 * Plain data holders for a user-info response: an envelope of request and status fields wraps an
 * optional Data payload with device, expiry, trial and status values, plus notification, theme and
 * playlist URL lists.
 */
package com.ixbeza.iboplayerpro.models

/**
 * msg is typed Any?, so it can hold any value or null.
 */
data class IboOldUserInfoModel(
    val appRefId: String,
    val channelId: String,
    val data: Data?,
    val httpCode: String,
    val module: String,
    val msg: Any?,
    val requestId: String,
    val status: Boolean,
    val statusCode: String
) {
    /**
     * Notifications, settings and themes may be null, but urls is non-null.
     */
    data class Data(
        val device_id: String,
        val device_key: Int,
        val expire_date: String,
        val expiry_date: String,
        val is_trial: Int,
        val status: Int,
        val mac_address: String,
        val notifications: List<Notification>?,
        val settings: Settings?,
        val themes: List<Theme>?,
        val urls: List<Urls>
    ) {
        data class Notification(
            val _id: String,
            val title: String,
            val description: String,
            val status: Int
        )

        data class Settings(
            val app_email: String,
            val app_title: String,
            val app_caption: String,
            val app_logo: String,
            val app_phone: String
        )

        data class Theme(
            val name: String,
            val url: String
        )

        /**
         * _id is the only var in these classes, so it alone can be reassigned after construction.
         */
        data class Urls(
            var _id: String,
            val playlist_name: String,
            val url: String
        )
    }
}
