/*
 * Immutable response envelope: status fields sit beside a Data wrapper that holds exactly one user
 * record, and the data classes supply value equality, copy and toString.
 */
package com.ixbeza.iboplayerpro.models

data class IboUserInfoModel(
    val data: Data,
    val httpCode: Int,
    val msg: String,
    val status: Boolean,
    val statusCode: String,
) {
    data class Data(
        val IBOUser: IBO_User,
    ) {
        /**
         * Fields typed Any accept a non-null value of any type, so readers must check or cast them
         * before use.
         */
        data class IBO_User(
            val email: Any,
            val expiry_date: String,
            val firstname: String,
            val gender: Any,
            val group_id: Int,
            val id: Int,
            val is_activated: Int,
            val lastname: Any,
            val mac_address: String,
            val status: Int,
            val streamlist_url: String,
            val streamlist_url2: String,
            val streamlist_url3: String,
            val streamlist_url4: String,
            val streamlist_url5: String,
            val username: Any
        )
    }
}
