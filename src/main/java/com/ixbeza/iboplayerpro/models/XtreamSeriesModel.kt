/*
 * Holds one series entry as immutable data; the data class derives equals, hashCode, copy and
 * toString from every constructor property.
 */
package com.ixbeza.iboplayerpro.models

/**
 * backdrop_path and category_ids are typed Any, so readers must check their runtime type before
 * use.
 */
data class XtreamSeriesModel(
        val backdrop_path: Any,
        val cast: String,
        val category_id: String,
        val category_ids: Any,
        val cover: String,
        val director: String,
        val episode_run_time: String,
        val genre: String,
        val last_modified: String,
        val name: String,
        val num: Int,
        val plot: String,
        val rating: String,
        val rating_5based: Double,
        val releaseDate: String,
        val release_date: String,
        val series_id: Int,
        val stream_type: String,
        val title: String,
        val year: String,
        val youtube_trailer: String
)
