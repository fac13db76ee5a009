package com.ixbeza.iboplayerpro.models

data class IboMessagesModel(
    val status: Boolean,
    val data: Data
) {
    data class Data(
        val IBOMessage: List<IboMessage>
    ) {
        /**
         * id may be missing; the caller then keys the "seen" flag by the description.
         */
        data class IboMessage(
            val id: String?,
            val title: String,
            val description: String,
            val status: Int
        )
    }
}
