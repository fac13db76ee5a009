/*
 * Keeps the in-memory live, movie and series catalogs of the current playlist (module types 1, 2
 * and 3) and moves them between three sources: an M3U playlist stream, Xtream provider models, and
 * the Room database behind the stream DAO. Parsing or the Xtream loaders fill the cached lists,
 * persistAll and the persist methods write the catalog rows, and restoreSavedState then puts saved
 * per-user state back on the new objects. loadFromDatabase instead refills the lists from stored
 * rows, sorted by listPosition. Playback and UI changes are made on the cached objects first, then
 * written back through the update methods as preference rows.
 */
package app.stream

import android.content.Context
import app.home.HomeBaseActivity
import app.url.UrlConstants
import com.ixbeza.iboplayerpro.models.XtreamCategoryModel
import com.ixbeza.iboplayerpro.models.XtreamChannelModel
import com.ixbeza.iboplayerpro.models.XtreamMovieModel
import com.ixbeza.iboplayerpro.models.XtreamSeriesModel
import com.ixbeza.iboplayerpro.room.IboDatabase
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Calendar

/**
 * Only database is kept as a property; context is a plain constructor parameter that no member
 * here reads, and every read or write goes through database.getStreamDao().
 */
class StreamRepository(val database: IboDatabase, context: Context?) {

    var initialized = false
    /**
     * Playlist id used in every DAO query here and stamped on each category and stream that
     * parseM3uPlaylist builds.
     */
    var playlistId = "1"
    var serverId = "11"
    var defaultTitle = "Message"

    /**
     * The six catalog lists are public fields that get replaced, not cleared, on reload or parse,
     * so a caller holding an old list reference keeps the old contents.
     */
    @JvmField
    var liveStreams = ArrayList<StreamInfo>()
    @JvmField
    var movieStreams = ArrayList<StreamInfo>()
    @JvmField
    var seriesStreams = ArrayList<StreamInfo>()
    @JvmField
    var liveCategories = ArrayList<StreamCategory>()
    @JvmField
    var movieCategories = ArrayList<StreamCategory>()
    @JvmField
    var seriesCategories = ArrayList<StreamCategory>()
    @JvmField var showMessage = false
    @JvmField var message = ""

    /**
     * Each of these comparators orders ascending by listPosition; they are used only by
     * loadFromDatabase.
     */
    private class MovieStreamComparator : Comparator<StreamInfo> {
        override fun compare(left: StreamInfo, right: StreamInfo): Int {
            return compareValues(left.listPosition, right.listPosition)
        }
    }

    private class SeriesStreamComparator : Comparator<StreamInfo> {
        override fun compare(left: StreamInfo, right: StreamInfo): Int {
            return compareValues(left.listPosition, right.listPosition)
        }
    }

    private class LiveCategoryComparator : Comparator<StreamCategory> {
        override fun compare(left: StreamCategory, right: StreamCategory): Int {
            return compareValues(left.listPosition, right.listPosition)
        }
    }

    private class MovieCategoryComparator : Comparator<StreamCategory> {
        override fun compare(left: StreamCategory, right: StreamCategory): Int {
            return compareValues(left.listPosition, right.listPosition)
        }
    }

    private class SeriesCategoryComparator : Comparator<StreamCategory> {
        override fun compare(left: StreamCategory, right: StreamCategory): Int {
            return compareValues(left.listPosition, right.listPosition)
        }
    }

    /**
     * Writes all three modules' streams first and then all three category lists; these rows carry
     * only catalog data, and user state such as favourites goes through the preference update
     * methods.
     */
    fun persistAll() {
        database.getStreamDao().insertStreams(streamsToModels(liveStreams))
        database.getStreamDao().insertStreams(streamsToModels(movieStreams))
        database.getStreamDao().insertStreams(streamsToModels(seriesStreams))
        database.getStreamDao().insertCategories(categoriesToItems(liveCategories))
        database.getStreamDao().insertCategories(categoriesToItems(movieCategories))
        database.getStreamDao().insertCategories(categoriesToItems(seriesCategories))
    }

    /**
     * Module types outside 1 to 3 return without writing; otherwise restoreSavedState runs right
     * after the insert, as its documentation requires.
     */
    fun persistStreams(moduleType: Int) {
        val streams = when (moduleType) {
            1 -> liveStreams
            2 -> movieStreams
            3 -> seriesStreams
            else -> return
        }
        database.getStreamDao().insertStreams(streamsToModels(streams))
        restoreSavedState(moduleType)
    }

    /**
     * Puts the per-user state saved for this playlist (favourites, recently viewed, hidden, order,
     * resume positions) on a freshly downloaded module, as a start from the database shows it.
     * It reads the catalog rows just written, so it runs once the module is persisted.
     */
    fun restoreSavedState(moduleType: Int) {
        val (categories, streams) = when (moduleType) {
            1 -> liveCategories to liveStreams
            2 -> movieCategories to movieStreams
            else -> seriesCategories to seriesStreams
        }
        // Saved rows are keyed by id, so a category or stream missing from the database keeps its
        // freshly built values through the continue below.
        val savedCategories = database.getStreamDao().getCategories(playlistId, moduleType).associateBy { it.categoryId }
        for (category in categories) {
            val saved = savedCategories[category.categoryId] ?: continue
            category.streamCount = saved.streamCount
            category.isHidden = saved.isHidden
            category.listPosition = saved.listPosition
        }
        val savedStreams = database.getStreamDao().getStreams(playlistId, moduleType).associateBy { it.streamId }
        for (stream in streams) {
            val saved = savedStreams[stream.streamId] ?: continue
            stream.isFavorite = saved.isFavorite
            stream.isRecent = saved.isRecent
            stream.isHidden = saved.isHidden
            stream.listPosition = saved.listPosition
            stream.resumePosition = saved.resumePosition
            stream.lastPlayed = saved.lastPlayed
            stream.duration = saved.duration
            stream.progressTitle = saved.progressTitle
        }
        // Restored listPosition values can differ from the download order, so both lists are
        // re-sorted to match what a load from the database would show.
        categories.sortWith(compareBy { it.listPosition })
        streams.sortWith(compareBy { it.listPosition })
    }

    /**
     * Unlike persistStreams, this does not restore saved state after writing.
     */
    fun persistCategories(moduleType: Int) {
        val categories = when (moduleType) {
            1 -> liveCategories
            2 -> movieCategories
            3 -> seriesCategories
            else -> return
        }
        database.getStreamDao().insertCategories(categoriesToItems(categories))
    }

    /**
     * Each list is reloaded only when it is empty or reload is true, so a module that already has
     * cached data is not read again without reload; live streams go through loadLiveStreams with
     * the same rule.
     */
    fun loadFromDatabase(reload : Boolean) {
        if (liveCategories.isEmpty() || reload) {
            // Lists with zero or one element are left unsorted below because there is nothing to
            // order.
            val categories = database.getStreamDao().getCategories(playlistId, 1) as ArrayList<StreamCategory>
            liveCategories = categories
            if (liveCategories.size > 1) {
                liveCategories.sortWith(LiveCategoryComparator())
            }
        }
        loadLiveStreams(reload)
        if (movieCategories.isEmpty() || reload) {
            val categories = database.getStreamDao().getCategories(playlistId, 2) as ArrayList<StreamCategory>
            movieCategories = categories
            if (movieCategories.size > 1) {
                movieCategories.sortWith(MovieCategoryComparator())
            }
        }
        if (movieStreams.isEmpty() || reload) {
            val streams = database.getStreamDao().getStreams(playlistId, 2) as ArrayList<StreamInfo>
            movieStreams = streams
            if (movieStreams.size > 1) {
                movieStreams.sortWith(MovieStreamComparator())
            }
        }
        if (seriesCategories.isEmpty() || reload) {
            val categories = database.getStreamDao().getCategories(playlistId, 3) as ArrayList<StreamCategory>
            seriesCategories = categories
            if (seriesCategories.size > 1) {
                seriesCategories.sortWith(SeriesCategoryComparator())
            }
        }
        if (seriesStreams.isEmpty() || reload) {
            val streams = database.getStreamDao().getStreams(playlistId, 3) as ArrayList<StreamInfo>
            seriesStreams = streams
            if (seriesStreams.size > 1) {
                seriesStreams.sortWith(SeriesStreamComparator())
            }
        }
    }

    /**
     * Builds all three catalogs in temporary lists and swaps each into the fields only if that
     * module received at least one stream, so a module missing from the playlist keeps its
     * previous lists; the return value is true when any module got a stream.
     */
    fun parseM3uPlaylist(input: InputStream): Boolean {
        val tempLiveCategories = ArrayList<StreamCategory>()
        // The three built-in categories per module use fixed negative ids and take list positions
        // 1 to 3, which is why playlist categories start at position 4 below.
        val allLiveCategory = StreamCategory("-111", "All Channels", 0, playlistId, 1, false, 1)
        tempLiveCategories.add(allLiveCategory)
        tempLiveCategories.add(StreamCategory("-222", "Favorites", 0, playlistId, 1, false, 2))
        tempLiveCategories.add(StreamCategory("-333", "Recently Viewed", 0, playlistId, 1, false, 3))

        val tempMovieCategories = ArrayList<StreamCategory>()
        val allMovieCategory = StreamCategory("-1111", "All Movies", 0, playlistId, 2, false, 1)
        tempMovieCategories.add(allMovieCategory)
        tempMovieCategories.add(StreamCategory("-2222", "Favorites", 0, playlistId, 2, false, 2))
        tempMovieCategories.add(StreamCategory("-3333", "Recently Viewed", 0, playlistId, 2, false, 3))

        val tempSeriesCategories = ArrayList<StreamCategory>()
        val allSeriesCategory = StreamCategory("-11111", "All Series", 0, playlistId, 3, false, 1)
        tempSeriesCategories.add(allSeriesCategory)
        tempSeriesCategories.add(StreamCategory("-22222", "Favorites", 0, playlistId, 3, false, 2))
        tempSeriesCategories.add(StreamCategory("-33333", "Recently Viewed", 0, playlistId, 3, false, 3))

        val tempLiveStreams = ArrayList<StreamInfo>()
        val tempMovieStreams = ArrayList<StreamInfo>()
        val tempSeriesStreams = ArrayList<StreamInfo>()
        val now = Calendar.getInstance().timeInMillis
        // One categoryId counter is shared by all three modules and is incremented before use, so
        // the first playlist category of any type gets id "2", the next "3", and so on.
        var categoryId = 1
        // streamId is also shared across modules, starting at 0, so stream ids stay unique over
        // live, movies and series together.
        var streamId = 0
        var listPosition = 1
        var movieListPosition = 1
        var seriesListPosition = 1
        var liveCategory = 4
        var movieCategory = 4
        var seriesCategory = 4
        var lastGroup = ""
        var streamMovieCategory: StreamCategory? = null
        var streamSeriesCategory: StreamCategory? = null
        var streamLiveCategory: StreamCategory? = null

        try {
            val reader = BufferedReader(InputStreamReader(input))
            var line: String? = reader.readLine()
            // Lines before the first entry are skipped; running out of lines before one is an error
            while (line != null && !line.contains("tvg-name")) {
                line = reader.readLine()
            }
            while (line != null) {
                if (line.contains("tvg-name")) {
                    // The offsets skip the attribute name plus the following ="; for example in
                    // tvg-name="News" group-title="World", +10 past tvg-name lands on N and yields
                    // "News", and +13 past group-title (11 characters) yields "World".
                    val title = line.substring(line.indexOf("tvg-name") + 10)
                    val name = title.substring(0, title.indexOf("\""))
                    val group = line.substring(line.indexOf("group-title") + 13)
                    val groupTitle = group.substring(0, group.indexOf("\""))
                    var logoUrl = ""
                    if (line.contains("tvg-logo")) {
                        val logo = line.substring(line.indexOf("tvg-logo") + 10)
                        logoUrl = logo.substring(0, logo.indexOf("\""))
                    }
                    // The stream URL follows on the next line
                    val playUrl = reader.readLine()!!.trim()
                    // Movie markers are tested before the series marker, so a URL containing both
                    // "movie/" and "series/" is filed as a movie; anything matching neither is
                    // treated as live.
                    val isMovie = playUrl.contains("movie/") || playUrl.contains("=movie") || playUrl.contains("==movie") || playUrl.contains("vod/") || playUrl.contains("video/")
                    val isSeries = playUrl.contains("series/")
                    // The category of the entry's type is looked up (or created) for every entry.
                        if (isMovie) {
                            // Matching is by exact title, so a group title equal to a built-in
                            // name such as "Favorites" reuses that built-in category rather than
                            // creating one.
                            streamMovieCategory = findCategoryByName(tempMovieCategories, groupTitle)
                            if (streamMovieCategory == null) {
                                categoryId++
                                streamMovieCategory = StreamCategory(categoryId.toString(), groupTitle, 0, playlistId, 2, false, movieCategory)
                                tempMovieCategories.add(streamMovieCategory)
                                movieCategory++
                            }
                        } else if (isSeries) {
                            streamSeriesCategory = findCategoryByName(tempSeriesCategories, groupTitle)
                            if (streamSeriesCategory == null) {
                                categoryId++
                                streamSeriesCategory = StreamCategory(categoryId.toString(), groupTitle, 0, playlistId, 3, false, seriesCategory)
                                tempSeriesCategories.add(streamSeriesCategory)
                                seriesCategory++
                            }
                        } else {
                            streamLiveCategory = findCategoryByName(tempLiveCategories, groupTitle)
                            if (streamLiveCategory == null) {
                                categoryId++
                                streamLiveCategory = StreamCategory(categoryId.toString(), groupTitle, 0, playlistId, 1, false, liveCategory)
                                tempLiveCategories.add(streamLiveCategory)
                                liveCategory++
                            }
                        }
                        lastGroup = groupTitle
                    if (isMovie) {
                        // The category id is looked up again by lastGroup, which equals the group
                        // just resolved above; num and listPosition both take the module's running
                        // position, starting at 1.
                        val stream = StreamInfo(streamId++, movieListPosition, name, playUrl, logoUrl, findCategoryIdByName(tempMovieCategories, lastGroup), playlistId, "0", "0", 2, false, false, false, movieListPosition, 0, now, 0, "")
                        // Each stream counts toward its own category and toward the module's All
                        // category, so All ends with the total number of streams of that type.
                        streamMovieCategory!!.streamCount++
                        allMovieCategory.streamCount++
                        tempMovieStreams.add(stream)
                        movieListPosition++
                    } else if (isSeries) {
                        val stream = StreamInfo(streamId++, seriesListPosition, name, playUrl, logoUrl, findCategoryIdByName(tempSeriesCategories, lastGroup), playlistId, "0", "0", 3, false, false, false, seriesListPosition, 0, now, 0, "")
                        streamSeriesCategory!!.streamCount++
                        allSeriesCategory.streamCount++
                        tempSeriesStreams.add(stream)
                        seriesListPosition++
                    } else {
                        val stream = StreamInfo(streamId++, listPosition, name, playUrl, logoUrl, findCategoryIdByName(tempLiveCategories, lastGroup), playlistId, "0", "0", 1, false, false, false, listPosition, 0, now, 0, "")
                        streamLiveCategory!!.streamCount++
                        allLiveCategory.streamCount++
                        tempLiveStreams.add(stream)
                        listPosition++
                    }
                }
                line = reader.readLine()
            }
        } catch (ex: IOException) {
            // On an IOException the entries read so far are still applied below.
            ex.printStackTrace()
        }
        if (!tempLiveStreams.isEmpty()) {
            liveCategories = tempLiveCategories
            liveStreams = tempLiveStreams
        }
        if (!tempMovieStreams.isEmpty()) {
            movieCategories = tempMovieCategories
            movieStreams = tempMovieStreams
        }
        if (!tempSeriesStreams.isEmpty()) {
            seriesCategories = tempSeriesCategories
            seriesStreams = tempSeriesStreams
        }
        return !tempLiveStreams.isEmpty() || !tempMovieStreams.isEmpty() || !tempSeriesStreams.isEmpty()
    }

    /**
     * Builds the three built-in entries for the module, then appends the provider categories in
     * list order with positions from 4; null items are skipped without using a position, and a
     * moduleType other than 1 to 3 builds the list but stores it nowhere.
     */
    fun loadXtreamCategories(list: List<XtreamCategoryModel?>, playlistId: String, moduleType: Int) {
        val categories = ArrayList<StreamCategory>()
        val allId: Int
        val favoritesId: Int
        val recentId: Int
        val allLabel: String
        when (moduleType) {
            1 -> {
                allId = -111
                favoritesId = -222
                recentId = -333
                allLabel = "All Channels"
            }
            2 -> {
                allId = -1111
                favoritesId = -2222
                recentId = -3333
                allLabel = "All Movies"
            }
            else -> {
                allId = -11111
                favoritesId = -22222
                recentId = -33333
                allLabel = "All Series"
            }
        }
        categories.add(StreamCategory(allId.toString(), allLabel, 0, playlistId, moduleType, false, 1))
        categories.add(StreamCategory(favoritesId.toString(), "Favorites", 0, playlistId, moduleType, false, 2))
        categories.add(StreamCategory(recentId.toString(), "Recently Viewed", 0, playlistId, moduleType, false, 3))
        var listPosition = 4
        for (item in list) {
            if (item != null) {
                val category = StreamCategory(item.category_id, item.category_name, 0, playlistId, moduleType, false, listPosition)
                categories.add(category)
                listPosition++
            }
        }
        when (moduleType) {
            1 -> liveCategories = categories
            2 -> movieCategories = categories
            3 -> seriesCategories = categories
        }
    }

    /**
     * The moduleType argument is stamped on each stream, but the result always goes into
     * movieStreams; an empty result leaves the previous list in place.
     */
    fun loadXtreamMovies(list: List<XtreamMovieModel?>, playlistName: String, moduleType: Int) {
        val streams = ArrayList<StreamInfo>()
        val now = Calendar.getInstance().timeInMillis
        var listPosition = 1
        for (item in list) {
            if (item != null) {
                // A category_id that does not parse as an integer leaves the stream in category 0.
                var categoryId = 0
                try {
                    categoryId = item.category_id.toInt()
                } catch (ex: Exception) {
                }
                try {
                    // The playback URL is built from the static lastChannelName and
                    // lastPlaylistName of HomeBaseActivity, so those must refer to the current
                    // account before this runs.
                    val streamUrl = UrlConstants.makeMovieUrl(HomeBaseActivity.lastChannelName, HomeBaseActivity.lastPlaylistName, item.stream_id, item.container_extension)
                    val stream = StreamInfo(item.stream_id, item.num, item.name, streamUrl, item.stream_icon, categoryId, playlistName, item.added, item.rating, moduleType, false, false, false, listPosition++, 0, now, 0, "")
                    streams.add(stream)
                    // Counts go into the movie category list currently cached, so
                    // loadXtreamCategories for the same module should run first; otherwise
                    // categories[0] may not exist, and the stream stays added while the exception
                    // is printed.
                    incrementViewCount(categoryId, moduleType)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
        if (streams.size > 0) {
            movieStreams = streams
        }
    }

    /**
     * Mirrors loadXtreamMovies but uses series_id as the stream id, cover as the image,
     * last_modified as the added value, and stores into seriesStreams.
     */
    fun loadXtreamSeries(list: List<XtreamSeriesModel?>, playlistName: String, moduleType: Int) {
        val streams = ArrayList<StreamInfo>()
        val now = Calendar.getInstance().timeInMillis
        var listPosition = 1
        for (item in list) {
            if (item != null) {
                var categoryId = 0
                try {
                    categoryId = item.category_id.toInt()
                } catch (ex: Exception) {
                }
                try {
                    val streamUrl = UrlConstants.makeSeriesUrl(HomeBaseActivity.lastChannelName, HomeBaseActivity.lastPlaylistName, item.series_id.toString())
                    val stream = StreamInfo(item.series_id, item.num, item.name, streamUrl, item.cover, categoryId, playlistName, item.last_modified, item.rating, moduleType, false, false, false, listPosition++, 0, now, 0, "")
                    streams.add(stream)
                    incrementViewCount(categoryId, moduleType)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
        if (streams.size > 0) {
            seriesStreams = streams
        }
    }

    /**
     * Live channels get "0" for both added and rating, and the timestamp is taken per item rather
     * than once for the batch.
     */
    fun loadXtreamChannels(list: List<XtreamChannelModel?>, playlistName: String, moduleType: Int) {
        var listPosition = 1
        val streams = ArrayList<StreamInfo>()
        for (item in list) {
            if (item != null) {
                var categoryId = 0
                try {
                    categoryId = item.category_id.toInt()
                } catch (ex: Exception) {
                }
                try {
                    val streamUrl = UrlConstants.makeLiveUrl(HomeBaseActivity.lastChannelName, HomeBaseActivity.lastPlaylistName, item.stream_id)
                    val position = listPosition++
                    val now = Calendar.getInstance().timeInMillis
                    val stream = StreamInfo(item.stream_id, item.num, item.name, streamUrl, item.stream_icon, categoryId, playlistName, "0", "0", moduleType, false, false, false, position, 0, now, 0, "")
                    streams.add(stream)
                    incrementViewCount(categoryId, moduleType)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
        if (streams.isNotEmpty()) {
            liveStreams = streams
        }
    }

    /**
     * Returns the cached list when it is non-empty and reload is false, otherwise reads and sorts
     * the stored live rows first.
     */
    fun loadLiveStreams(reload : Boolean): ArrayList<StreamInfo> {
        if (liveStreams.isEmpty() || reload) {
            val streams = database.getStreamDao().getStreams(playlistId, 1) as ArrayList<StreamInfo>
            liveStreams = streams
            if (liveStreams.size > 1) {
                liveStreams.sortWith(Comparator<StreamInfo> { o1, o2 -> compareValues(o1.listPosition, o2.listPosition) })
            }
        }
        return liveStreams
    }

    fun saveCategory(streamCategory: StreamCategory) {
        database.getStreamDao().updateCategory(categoryToUpdate(streamCategory))
    }

    /**
     * Index 2 is the Recently Viewed entry in lists built by parseM3uPlaylist and
     * loadXtreamCategories, so this bumps that entry's count and writes only its preference row;
     * after a reorder by saved listPosition, index 2 is whichever category sorts third.
     */
    fun incrementCategoryViewCount(moduleType: Int) {
        val category = when (moduleType) {
            2 -> movieCategories[2]
            3 -> seriesCategories[2]
            1 -> liveCategories[2]
            else -> return
        }
        category.streamCount++
        database.getStreamDao().updateCategory(categoryToUpdate(category))
    }

    /**
     * Index 0 is the All entry in lists built here, so every call adds to the module total and
     * then to the first category whose numeric id matches.
     */
    fun incrementViewCount(streamCategoryId: Int, moduleType: Int) {
        val categories = when (moduleType) {
            1 -> liveCategories
            2 -> movieCategories
            else -> seriesCategories
        }
        categories[0].streamCount++
        for (category in categories) {
            var id = 0
            // Ids that do not parse count as 0, so a stream whose own category id failed to parse
            // (also 0) is counted on the first category with a non-numeric or "0" id.
            try {
                id = category.categoryId.toInt()
            } catch (ex: Exception) {
            }
            if (id == streamCategoryId) {
                category.streamCount++
                return
            }
        }
    }

    /**
     * 111 orders by provider num ascending, 112 by added newest first, 113 by rating highest
     * first, 114 by title A to Z and 115 by title Z to A, ignoring case; values that do not parse
     * count as 0, and any other code leaves the list unchanged.
     */
    fun sortStreams(streams: ArrayList<StreamInfo>, sortMethod: Int) {
        when (sortMethod) {
            111 -> if (streams.size > 1)
                streams.sortWith(Comparator<StreamInfo> { o1, o2 ->
                    compareValues(
                        o1.num,
                        o2.num
                    )
                })
            112 -> if (streams.size > 1)
                streams.sortWith(Comparator<StreamInfo> { o1, o2 ->
                    compareValues(
                        o2.added.toLongOrNull() ?: 0L,
                        o1.added.toLongOrNull() ?: 0L
                    )
                })
            113 -> if (streams.size > 1)
                streams.sortWith(Comparator<StreamInfo> { o1, o2 ->
                    compareValues(
                        o2.rating?.toDoubleOrNull() ?: 0.0,
                        o1.rating?.toDoubleOrNull() ?: 0.0
                    )
                })
            114 -> if (streams.size > 1)
                streams.sortWith(Comparator<StreamInfo> { o1, o2 ->
                    compareValues(
                        o1.title.lowercase(),
                        o2.title.lowercase()
                    )
                })
            115 -> if (streams.size > 1)
                streams.sortWith(Comparator<StreamInfo> { o1, o2 ->
                    compareValues(
                        o2.title.lowercase(),
                        o1.title.lowercase()
                    )
                })
        }
    }

    /**
     * Builds the same preference rows as streamToUpdate, but for a whole list in one DAO call.
     */
    fun updateStreams(streamList: List<StreamInfo>) {
        val items = ArrayList<StreamPreference>()
        for (stream in streamList) {
            items.add(StreamPreference(stream.streamId, stream.playlist, stream.moduleType, stream.isFavorite, stream.isRecent, stream.isHidden, stream.listPosition, stream.resumePosition, stream.lastPlayed, stream.duration, stream.progressTitle))
        }
        database.getStreamDao().updateStreams(items)
    }

    /**
     * The stream is looked up by id in the cached list and the cached instance is changed, not the
     * argument; the id must be present there, since filter(...)[0] throws
     * IndexOutOfBoundsException on an empty match.
     */
    fun markWatched(streamInfo: StreamInfo, moduleType: Int) {
        val streams = when (moduleType) {
            1 -> liveStreams
            2 -> movieStreams
            else -> seriesStreams
        }
        val stream = streams.filter { it.streamId == streamInfo.streamId }[0]
        stream.isRecent = true
        stream.lastPlayed = Calendar.getInstance().timeInMillis
        database.getStreamDao().updateStream(streamToUpdate(stream))
    }

    /**
     * Live streams copy only the resume position, while movies and series also copy duration; the
     * cached stream must exist as in markWatched, and module types outside 1 to 3 change nothing.
     */
    fun updateStreamInfo(streamInfo: StreamInfo, moduleType: Int) {
        when (moduleType) {
            1 -> {
                val stream = liveStreams.filter { it.streamId == streamInfo.streamId }[0]
                stream.resumePosition = streamInfo.resumePosition
                database.getStreamDao().updateStream(streamToUpdate(stream))
            }
            2 -> {
                val stream = movieStreams.filter { it.streamId == streamInfo.streamId }[0]
                stream.resumePosition = streamInfo.resumePosition
                stream.duration = streamInfo.duration
                database.getStreamDao().updateStream(streamToUpdate(stream))
            }
            3 -> {
                val stream = seriesStreams.filter { it.streamId == streamInfo.streamId }[0]
                stream.resumePosition = streamInfo.resumePosition
                stream.duration = streamInfo.duration
                database.getStreamDao().updateStream(streamToUpdate(stream))
            }
        }
    }

    fun savePlaylistState(playlistId: String) {
        // Called with the outgoing playlist's id before a switch; the cached rows carry that id
        // as their playlist, so writing them all keeps that playlist's lists.
        persistAll()
    }

    /**
     * Writes the given object's preference fields directly, without looking it up in the cached
     * lists.
     */
    fun saveStream(streamInfo: StreamInfo) {
        database.getStreamDao().updateStream(streamToUpdate(streamInfo))
    }

    /**
     * Returns -5 when no category has that exact title; a matching category whose id is not
     * numeric makes toInt throw NumberFormatException.
     */
    fun findCategoryIdByName(categories: ArrayList<StreamCategory>, categoryName: String): Int {
        for (category in categories) {
            if (category.title == categoryName) {
                return category.categoryId.toInt()
            }
        }
        return -5
    }

    /**
     * Returns the first category with that exact title, or null, which is the cue for
     * parseM3uPlaylist to create one.
     */
    fun findCategoryByName(categories: ArrayList<StreamCategory>, title: String): StreamCategory? {
        for (category in categories) {
            if (category.title == title) {
                return category
            }
        }
        return null
    }

    /**
     * Carries only count, hidden flag and position besides the id and playlist, so a category
     * update does not change its title or module.
     */
    fun categoryToUpdate(category: StreamCategory): CategoryPreference {
        return CategoryPreference(category.categoryId, category.streamCount, category.playlist, category.isHidden, category.listPosition)
    }

    /**
     * The catalog row has no hidden flag, so hiding a category is stored only through
     * categoryToUpdate.
     */
    fun categoriesToItems(streamCategories: List<StreamCategory>): List<CategoryInformation> {
        val items = ArrayList<CategoryInformation>()
        for (category in streamCategories) {
            items.add(CategoryInformation(category.categoryId, category.title, category.streamCount, category.playlist, category.moduleType, category.listPosition))
        }
        return items
    }

    /**
     * Only the user-state fields go into this row; catalog fields such as title and URL are
     * written by streamsToModels.
     */
    fun streamToUpdate(stream: StreamInfo): StreamPreference {
        return StreamPreference(stream.streamId, stream.playlist, stream.moduleType, stream.isFavorite, stream.isRecent, stream.isHidden, stream.listPosition, stream.resumePosition, stream.lastPlayed, stream.duration, stream.progressTitle)
    }

    fun streamsToModels(streamInfos: List<StreamInfo>): List<StreamInformation> {
        val items = ArrayList<StreamInformation>()
        for (stream in streamInfos) {
            // A null rating is stored as "0", which sortStreams then treats as the lowest rating.
            items.add(StreamInformation(stream.streamId, stream.num, stream.title, stream.url, stream.imgUrl, stream.catId, stream.playlist, stream.added, stream.rating ?: "0", stream.moduleType, stream.listPosition))
        }
        return items
    }

    companion object { @JvmField val lock = Any() }
}
