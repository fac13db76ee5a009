/*
 * Holds one movie entry as an immutable value: each of its 22 properties is a non-null val, and as
 * a data class it gets equality, hashCode, copy and componentN over all of them.
 */
package com.ixbeza.iboplayerpro.models

/**
 * Ratings, dates and run time are kept as Strings; only num and stream_id are Int and category_ids
 * a List<Int>, so numeric use of the others needs conversion first.
 */
data class XtreamMovieModel(
    val added: String,
    val cast: String,
    val category_id: String,
    val category_ids: List<Int>,
    val container_extension: String,
    val custom_sid: String,
    val direct_source: String,
    val director: String,
    val episode_run_time: String,
    val genre: String,
    val name: String,
    val num: Int,
    val plot: String,
    val rating: String,
    val rating_5based: String,
    val release_date: String,
    val stream_icon: String,
    val stream_id: Int,
    val stream_type: String,
    val title: String,
    val year: String,
    val youtube_trailer: String
)
