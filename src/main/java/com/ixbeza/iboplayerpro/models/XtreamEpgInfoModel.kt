/*
 * Holds an EPG listing set, each entry carrying channel, programme text and start and stop times
 * stored as strings.
 */
package com.ixbeza.iboplayerpro.models

data class XtreamEpgInfoModel(
    val epg_listings: List<EpgListings>
) {
    /**
     * Every field is non-null and has no default, so each must be supplied when constructing a
     * listing.
     */
    data class EpgListings(
        val channel_id: String,
        val description: String,
        val end: String,
        val epg_id: String,
        val id: Int,
        val lang: String,
        val start: String,
        val start_timestamp: String,
        val stop: String,
        val stop_timestamp: String,
        val title: String
    )
}
