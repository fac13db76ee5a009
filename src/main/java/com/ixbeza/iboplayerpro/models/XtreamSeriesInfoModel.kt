/*
 * Immutable data classes hold one series' details: its general info, a list of seasons, and
 * episodes grouped in a map under string keys, with no logic of their own.
 */
package com.ixbeza.iboplayerpro.models

data class XtreamSeriesInfoModel(
    val episodes: Map<String, List<Item>>,
    val info: Info,
    val seasons: List<Season>
){
    /**
     * Item.season and episode_num are strings while Season.season_number is an Int, so matching
     * episodes to a season needs a conversion.
     */
    data class Item(
        val added: String,
        val container_extension: String,
        val custom_sid: String,
        val direct_source: String,
        val episode_num: String,
        val id: String,
        val info: Any?,
        val season: String,
        val subtitles: List<Any>,
        val title: String
    )

    /**
     * releaseDate and release_date are kept as two separate fields, and backdrop_path is typed
     * Any?, so its shape is left open.
     */
    data class Info(
        val backdrop_path: Any?,
        val cast: String,
        val category_id: String,
        val cover: String,
        val director: String,
        val episode_run_time: String,
        val genre: String,
        val last_modified: String,
        val name: String,
        val plot: String,
        val rating: String,
        val rating_5based: String,
        val releaseDate: String,
        val release_date: String,
        val title: String,
        val year: String,
        val youtube_trailer: String
    )

    data class Season(
        val air_date: String,
        val cover: String,
        val cover_big: String,
        val episode_count: Int,
        val id: Int,
        val name: String,
        val overview: String,
        val season_number: Int
    )
}
