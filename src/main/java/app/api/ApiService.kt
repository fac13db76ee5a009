/*
 * Declares the Retrofit endpoints of the playlist server's player_api.php. Each method is one GET
 * whose action is fixed in the path, with the username and password added as query parameters
 * beside it. The six list methods are suspend functions that return the parsed, nullable list
 * directly, so they are called from coroutines. The three detail methods return a Call that the
 * caller executes or enqueues; ApiClient delivers enqueued answers on the main thread.
 */
package app.api

import com.ixbeza.iboplayerpro.models.XtreamCategoryModel
import com.ixbeza.iboplayerpro.models.XtreamChannelModel
import com.ixbeza.iboplayerpro.models.XtreamEpgInfoModel
import com.ixbeza.iboplayerpro.models.XtreamMovieInfoModel
import com.ixbeza.iboplayerpro.models.XtreamMovieModel
import com.ixbeza.iboplayerpro.models.XtreamSeriesInfoModel
import com.ixbeza.iboplayerpro.models.XtreamSeriesModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** Xtream Codes player_api.php of the current playlist; every call carries the account's credentials. */
interface ApiService {

    @GET("player_api.php?action=get_live_categories")
    suspend fun getLiveCategories(@Query("username") username: String?, @Query("password") password: String?): List<XtreamCategoryModel>?

    @GET("player_api.php?action=get_live_streams")
    suspend fun getLiveStreams(@Query("username") username: String?, @Query("password") password: String?): List<XtreamChannelModel>?

    @GET("player_api.php?action=get_vod_categories")
    suspend fun getVodCategories(@Query("username") username: String?, @Query("password") password: String?): List<XtreamCategoryModel>?

    @GET("player_api.php?action=get_vod_streams")
    suspend fun getVodStreams(@Query("username") username: String?, @Query("password") password: String?): List<XtreamMovieModel>?

    @GET("player_api.php?action=get_series_categories")
    suspend fun getSeriesCategories(@Query("username") username: String?, @Query("password") password: String?): List<XtreamCategoryModel>?

    @GET("player_api.php?action=get_series")
    suspend fun getSeries(@Query("username") username: String?, @Query("password") password: String?): List<XtreamSeriesModel>?

    @GET("player_api.php?action=get_vod_info")
    fun getVodInfo(@Query("username") username: String?, @Query("password") password: String?, @Query("vod_id") vodId: Int): Call<XtreamMovieInfoModel>

    @GET("player_api.php?action=get_series_info")
    fun getSeriesInfo(@Query("username") username: String?, @Query("password") password: String?, @Query("series_id") seriesId: Int): Call<XtreamSeriesInfoModel>

    /**
     * Returning a Call rather than a suspend result lets an EpgCallback be enqueued on it.
     * stream_id names the live channel whose short EPG is fetched.
     */
    @GET("player_api.php?action=get_short_epg")
    fun getShortEpg(@Query("username") username: String?, @Query("password") password: String?, @Query("stream_id") streamId: Int): Call<XtreamEpgInfoModel>
}
