/*
 * Wraps one nested UserInfo record.
 */
package com.ixbeza.iboplayerpro.models

data class XtreamUserInfoModel(
        val user_info: UserInfo
) {
        /**
         * Only exp_date may be null; callers must handle that.
         */
        data class UserInfo(
                val exp_date: String?,
                val status: String,
                val username: String
        )
}
