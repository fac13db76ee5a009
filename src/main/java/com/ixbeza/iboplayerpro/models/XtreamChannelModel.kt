/*
 * Immutable stream record; as a data class it gives value equality and copy.
 */
package com.ixbeza.iboplayerpro.models

data class XtreamChannelModel(
    val added: String,
    val category_id: String,
    val category_ids: List<Int>,
    val custom_sid: String,
    val direct_source: String,
    val epg_channel_id: Any,
    val name: String,
    val num: Int,
    val stream_icon: String,
    val stream_id: Int,
    val stream_type: String,
    val thumbnail: String,
    val tv_archive: Int,
    val tv_archive_duration: Int,
)
