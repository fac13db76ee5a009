/*
 * Groups two nested immutable records, Info and MovieData, into one value. Because all three are
 * data classes, Kotlin gives each structural equals, hashCode, copy and toString.
 */
package com.ixbeza.iboplayerpro.models

/**
 * Both parts are non-null and have no defaults, so a value can only be built once both are
 * supplied.
 */
data class XtreamMovieInfoModel(
    val info: Info,
    val movie_data: MovieData
) {
    /**
     * Every property is non-null with no default. release_date and releasedate are separate
     * properties, and subtitles is typed List<Any>, so its elements carry no static type.
     */
    data class Info(
        val actors: String,
        val age: String,
        val backdrop_path: List<String>,
        val bitrate: Int,
        val cast: String,
        val country: String,
        val cover_big: String,
        val description: String,
        val director: String,
        val duration: String,
        val duration_secs: Int,
        val episode_run_time: Int,
        val genre: String,
        val kinopoisk_url: String,
        val movie_image: String,
        val mpaa_rating: String,
        val name: String,
        val o_name: String,
        val plot: String,
        val rating: Double,
        val rating_count_kinopoisk: Int,
        val release_date: String,
        val releasedate: String,
        val subtitles: List<Any>,
        val tmdb_id: Int,
        val youtube_trailer: String
    )

    /**
     * category_id is a String while category_ids holds Ints, so comparing them needs a conversion
     * first.
     */
    data class MovieData(
        val added: String,
        val category_id: String,
        val category_ids: List<Int>,
        val container_extension: String,
        val custom_sid: String,
        val direct_source: String,
        val name: String,
        val stream_id: Int,
        val title: String,
        val year: String
    )
}
