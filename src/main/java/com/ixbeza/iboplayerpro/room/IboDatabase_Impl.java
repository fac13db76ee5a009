/*
 * Supplies the concrete IboDatabase: it defines the six tables, checks an existing database
 * against that layout and hands out one shared StreamDao. Method d builds a callback whose a
 * method passes CREATE TABLE statements to _db.r. Its b method compares an expected description of
 * each table with the one b1.c_2.a returns, and d then wraps that callback with the config's
 * Context and name. Methods c, e, f and g return the table names, an empty list, an empty set and
 * a map keyed by StreamDao. Table names, columns and the version number recur across these methods
 * and must change together.
 */
package com.ixbeza.iboplayerpro.room;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.stream.StreamDao;
import app.stream.StreamDaoImpl;

import app.db.h_2;
import app.db.n_2;
import app.db.q_2;

/**
 * Final subclass of IboDatabase; its only state is the lazily created StreamDao below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class IboDatabase_Impl extends IboDatabase {
    // Null until the first getStreamDao call, then the one StreamDaoImpl every later call returns;
    // volatile so a thread that skips the lock in getStreamDao still sees a fully built object.
    public volatile StreamDao _streamDao;

    // Builds the open callback from the schema code below, rejects a config without a Context, and
    // returns a new d1.b_2 made from the Context, the database name, that callback and false.
    @Override
    public c1.c_2 d(h_2 config) {
        // The 5 passed here equals the version in IboDatabase's @Database annotation, so raising
        // one means raising the other.
        final q_2 _openCallback = new q_2(config, new q_2.a_2(5) {
            @Override
            public void a(c1.a_2 _db) {
                // StreamInfo rows are unique per playlist, stream id and module type together, so
                // one stream id may appear once for each playlist and module type; imgUrl, catId
                // and rating are its only nullable columns.
                _db.r("CREATE TABLE IF NOT EXISTS `StreamInfo` (`streamId` INTEGER NOT NULL, `num` INTEGER NOT NULL, `title` TEXT NOT NULL, `url` TEXT NOT NULL, `imgUrl` TEXT, `catId` INTEGER, `playlist` TEXT NOT NULL, `added` TEXT NOT NULL, `rating` TEXT, `moduleType` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `isRecent` INTEGER NOT NULL, `isHidden` INTEGER NOT NULL, `listPosition` INTEGER NOT NULL, `resumePosition` INTEGER NOT NULL, `lastPlayed` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `progressTitle` TEXT NOT NULL, PRIMARY KEY(`playlist`, `streamId`, `moduleType`))");
                // Categories are keyed by playlist and category id only, so moduleType is outside
                // the key and two module types cannot share a category id within one playlist.
                _db.r("CREATE TABLE IF NOT EXISTS `StreamCategory` (`categoryId` TEXT NOT NULL, `title` TEXT NOT NULL, `streamCount` INTEGER NOT NULL, `playlist` TEXT NOT NULL, `moduleType` INTEGER NOT NULL, `isHidden` INTEGER NOT NULL, `listPosition` INTEGER NOT NULL, PRIMARY KEY(`playlist`, `categoryId`))");
                // Same key as StreamCategory, but without the isHidden column.
                _db.r("CREATE TABLE IF NOT EXISTS `CategoryInformation` (`categoryId` TEXT NOT NULL, `title` TEXT NOT NULL, `streamCount` INTEGER NOT NULL, `playlist` TEXT NOT NULL, `moduleType` INTEGER NOT NULL, `listPosition` INTEGER NOT NULL, PRIMARY KEY(`playlist`, `categoryId`))");
                // Has no title or moduleType column; keyed by playlist and category id like the
                // two category tables above.
                _db.r("CREATE TABLE IF NOT EXISTS `CategoryPreference` (`categoryId` TEXT NOT NULL, `streamCount` INTEGER NOT NULL, `playlist` TEXT NOT NULL, `isHidden` INTEGER NOT NULL, `listPosition` INTEGER NOT NULL, PRIMARY KEY(`playlist`, `categoryId`))");
                // Shares StreamInfo's key, its first ten columns and listPosition, but rating is
                // NOT NULL here and the favourite, recent, hidden and playback columns are absent.
                _db.r("CREATE TABLE IF NOT EXISTS `StreamInformation` (`streamId` INTEGER NOT NULL, `num` INTEGER NOT NULL, `title` TEXT NOT NULL, `url` TEXT NOT NULL, `imgUrl` TEXT, `catId` INTEGER, `playlist` TEXT NOT NULL, `added` TEXT NOT NULL, `rating` TEXT NOT NULL, `moduleType` INTEGER NOT NULL, `listPosition` INTEGER NOT NULL, PRIMARY KEY(`playlist`, `streamId`, `moduleType`))");
                // Holds StreamInfo's remaining per-stream columns (flags, list position, resume,
                // last-played and duration values, progress title) under the same three-column
                // key, with no title or url.
                _db.r("CREATE TABLE IF NOT EXISTS `StreamPreference` (`streamId` INTEGER NOT NULL, `playlist` TEXT NOT NULL, `moduleType` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `isRecent` INTEGER NOT NULL, `isHidden` INTEGER NOT NULL, `listPosition` INTEGER NOT NULL, `resumePosition` INTEGER NOT NULL, `lastPlayed` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `progressTitle` TEXT NOT NULL, PRIMARY KEY(`playlist`, `streamId`, `moduleType`))");
                // IF NOT EXISTS on each statement leaves any table that already has that name
                // unchanged rather than failing.
                _db.r("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Writes row id 42 with the same hash string that is passed as the first string
                // argument after this callback; OR REPLACE lets a repeated run overwrite the row
                // instead of failing on the primary key.
                _db.r("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b6a7b827d85b07888d0b98eff0f470c4')");
            }

            // Checks the six tables in declaration order and returns at the first mismatch, so
            // later tables go unchecked. For each table it builds the expected columns and empty
            // foreign-key and index sets, then compares the resulting b1.c_2 with the one b1.c_2.a
            // returns for that table name.
            @Override
            public q_2.b_2 b(c1.a_2 _db) {
                // The initial capacity 18 is the StreamInfo column count, and the map holds one
                // entry per column of its CREATE statement.
                final HashMap<String, b1.c_2.a_2> _columnsStreamInfo = new HashMap<String, b1.c_2.a_2>(18);
                // Arguments mirror the CREATE statement: the boolean is true exactly for NOT NULL
                // columns, and the int is the column's place in PRIMARY KEY(playlist, streamId,
                // moduleType), 0 outside the key; so playlist gets 1, streamId 2, moduleType 3 and
                // num 0.
                _columnsStreamInfo.put("streamId", new b1.c_2.a_2("streamId", "INTEGER", true, 2, null, 1));
                _columnsStreamInfo.put("num", new b1.c_2.a_2("num", "INTEGER", true, 0, null, 1));
                _columnsStreamInfo.put("title", new b1.c_2.a_2("title", "TEXT", true, 0, null, 1));
                _columnsStreamInfo.put("url", new b1.c_2.a_2("url", "TEXT", true, 0, null, 1));
                // false because imgUrl is declared without NOT NULL.
                _columnsStreamInfo.put("imgUrl", new b1.c_2.a_2("imgUrl", "TEXT", false, 0, null, 1));
                _columnsStreamInfo.put("catId", new b1.c_2.a_2("catId", "INTEGER", false, 0, null, 1));
                _columnsStreamInfo.put("playlist", new b1.c_2.a_2("playlist", "TEXT", true, 1, null, 1));
                _columnsStreamInfo.put("added", new b1.c_2.a_2("added", "TEXT", true, 0, null, 1));
                // rating is nullable in StreamInfo, unlike StreamInformation, where the matching
                // entry passes true.
                _columnsStreamInfo.put("rating", new b1.c_2.a_2("rating", "TEXT", false, 0, null, 1));
                _columnsStreamInfo.put("moduleType", new b1.c_2.a_2("moduleType", "INTEGER", true, 3, null, 1));
                _columnsStreamInfo.put("isFavorite", new b1.c_2.a_2("isFavorite", "INTEGER", true, 0, null, 1));
                _columnsStreamInfo.put("isRecent", new b1.c_2.a_2("isRecent", "INTEGER", true, 0, null, 1));
                _columnsStreamInfo.put("isHidden", new b1.c_2.a_2("isHidden", "INTEGER", true, 0, null, 1));
                _columnsStreamInfo.put("listPosition", new b1.c_2.a_2("listPosition", "INTEGER", true, 0, null, 1));
                _columnsStreamInfo.put("resumePosition", new b1.c_2.a_2("resumePosition", "INTEGER", true, 0, null, 1));
                _columnsStreamInfo.put("lastPlayed", new b1.c_2.a_2("lastPlayed", "INTEGER", true, 0, null, 1));
                _columnsStreamInfo.put("duration", new b1.c_2.a_2("duration", "INTEGER", true, 0, null, 1));
                _columnsStreamInfo.put("progressTitle", new b1.c_2.a_2("progressTitle", "TEXT", true, 0, null, 1));
                // Both sets stay empty because none of the CREATE statements declares a foreign
                // key or an index.
                final HashSet<b1.c_2.b_2> _foreignKeysStreamInfo = new HashSet<b1.c_2.b_2>(0);
                final HashSet<b1.c_2.d_2> _indicesStreamInfo = new HashSet<b1.c_2.d_2>(0);
                final b1.c_2 _infoStreamInfo = new b1.c_2("StreamInfo", _columnsStreamInfo, _foreignKeysStreamInfo, _indicesStreamInfo);
                final b1.c_2 _existingStreamInfo = b1.c_2.a(_db, "StreamInfo");
                // A mismatch stops the check here and returns false with a message holding both
                // descriptions, converted to text by string concatenation.
                if (!_infoStreamInfo.equals(_existingStreamInfo)) {
                    return new q_2.b_2(false, "StreamInfo(com.ixbeza.iboplayerpro.room.StreamInfo).\n"
                            + " Expected:\n" + _infoStreamInfo + "\n"
                            + " Found:\n" + _existingStreamInfo);
                }
                // Capacity 7 matches the StreamCategory columns; moduleType gets 0 here because it
                // is outside this table's two-column key.
                final HashMap<String, b1.c_2.a_2> _columnsStreamCategory = new HashMap<String, b1.c_2.a_2>(7);
                // categoryId is 2 and playlist 1, following the PRIMARY KEY(playlist, categoryId)
                // order.
                _columnsStreamCategory.put("categoryId", new b1.c_2.a_2("categoryId", "TEXT", true, 2, null, 1));
                _columnsStreamCategory.put("title", new b1.c_2.a_2("title", "TEXT", true, 0, null, 1));
                _columnsStreamCategory.put("streamCount", new b1.c_2.a_2("streamCount", "INTEGER", true, 0, null, 1));
                _columnsStreamCategory.put("playlist", new b1.c_2.a_2("playlist", "TEXT", true, 1, null, 1));
                _columnsStreamCategory.put("moduleType", new b1.c_2.a_2("moduleType", "INTEGER", true, 0, null, 1));
                _columnsStreamCategory.put("isHidden", new b1.c_2.a_2("isHidden", "INTEGER", true, 0, null, 1));
                _columnsStreamCategory.put("listPosition", new b1.c_2.a_2("listPosition", "INTEGER", true, 0, null, 1));
                final HashSet<b1.c_2.b_2> _foreignKeysStreamCategory = new HashSet<b1.c_2.b_2>(0);
                final HashSet<b1.c_2.d_2> _indicesStreamCategory = new HashSet<b1.c_2.d_2>(0);
                final b1.c_2 _infoStreamCategory = new b1.c_2("StreamCategory", _columnsStreamCategory, _foreignKeysStreamCategory, _indicesStreamCategory);
                final b1.c_2 _existingStreamCategory = b1.c_2.a(_db, "StreamCategory");
                if (!_infoStreamCategory.equals(_existingStreamCategory)) {
                    return new q_2.b_2(false, "StreamCategory(com.ixbeza.iboplayerpro.room.StreamCategory).\n"
                            + " Expected:\n" + _infoStreamCategory + "\n"
                            + " Found:\n" + _existingStreamCategory);
                }
                // Same pattern for CategoryInformation's six columns, keyed by playlist then
                // categoryId.
                final HashMap<String, b1.c_2.a_2> _columnsCategoryInformation = new HashMap<String, b1.c_2.a_2>(6);
                _columnsCategoryInformation.put("categoryId", new b1.c_2.a_2("categoryId", "TEXT", true, 2, null, 1));
                _columnsCategoryInformation.put("title", new b1.c_2.a_2("title", "TEXT", true, 0, null, 1));
                _columnsCategoryInformation.put("streamCount", new b1.c_2.a_2("streamCount", "INTEGER", true, 0, null, 1));
                _columnsCategoryInformation.put("playlist", new b1.c_2.a_2("playlist", "TEXT", true, 1, null, 1));
                _columnsCategoryInformation.put("moduleType", new b1.c_2.a_2("moduleType", "INTEGER", true, 0, null, 1));
                _columnsCategoryInformation.put("listPosition", new b1.c_2.a_2("listPosition", "INTEGER", true, 0, null, 1));
                final HashSet<b1.c_2.b_2> _foreignKeysCategoryInformation = new HashSet<b1.c_2.b_2>(0);
                final HashSet<b1.c_2.d_2> _indicesCategoryInformation = new HashSet<b1.c_2.d_2>(0);
                final b1.c_2 _infoCategoryInformation = new b1.c_2("CategoryInformation", _columnsCategoryInformation, _foreignKeysCategoryInformation, _indicesCategoryInformation);
                final b1.c_2 _existingCategoryInformation = b1.c_2.a(_db, "CategoryInformation");
                if (!_infoCategoryInformation.equals(_existingCategoryInformation)) {
                    return new q_2.b_2(false, "CategoryInformation(com.ixbeza.iboplayerpro.room.CategoryInformation).\n"
                            + " Expected:\n" + _infoCategoryInformation + "\n"
                            + " Found:\n" + _existingCategoryInformation);
                }
                // CategoryPreference has five columns and no title or moduleType entry, matching
                // its CREATE statement.
                final HashMap<String, b1.c_2.a_2> _columnsCategoryPreference = new HashMap<String, b1.c_2.a_2>(5);
                _columnsCategoryPreference.put("categoryId", new b1.c_2.a_2("categoryId", "TEXT", true, 2, null, 1));
                _columnsCategoryPreference.put("streamCount", new b1.c_2.a_2("streamCount", "INTEGER", true, 0, null, 1));
                _columnsCategoryPreference.put("playlist", new b1.c_2.a_2("playlist", "TEXT", true, 1, null, 1));
                _columnsCategoryPreference.put("isHidden", new b1.c_2.a_2("isHidden", "INTEGER", true, 0, null, 1));
                _columnsCategoryPreference.put("listPosition", new b1.c_2.a_2("listPosition", "INTEGER", true, 0, null, 1));
                final HashSet<b1.c_2.b_2> _foreignKeysCategoryPreference = new HashSet<b1.c_2.b_2>(0);
                final HashSet<b1.c_2.d_2> _indicesCategoryPreference = new HashSet<b1.c_2.d_2>(0);
                final b1.c_2 _infoCategoryPreference = new b1.c_2("CategoryPreference", _columnsCategoryPreference, _foreignKeysCategoryPreference, _indicesCategoryPreference);
                final b1.c_2 _existingCategoryPreference = b1.c_2.a(_db, "CategoryPreference");
                if (!_infoCategoryPreference.equals(_existingCategoryPreference)) {
                    return new q_2.b_2(false, "CategoryPreference(com.ixbeza.iboplayerpro.room.CategoryPreference).\n"
                            + " Expected:\n" + _infoCategoryPreference + "\n"
                            + " Found:\n" + _existingCategoryPreference);
                }
                // StreamInformation uses StreamInfo's three-column key numbering across its eleven
                // columns.
                final HashMap<String, b1.c_2.a_2> _columnsStreamInformation = new HashMap<String, b1.c_2.a_2>(11);
                _columnsStreamInformation.put("streamId", new b1.c_2.a_2("streamId", "INTEGER", true, 2, null, 1));
                _columnsStreamInformation.put("num", new b1.c_2.a_2("num", "INTEGER", true, 0, null, 1));
                _columnsStreamInformation.put("title", new b1.c_2.a_2("title", "TEXT", true, 0, null, 1));
                _columnsStreamInformation.put("url", new b1.c_2.a_2("url", "TEXT", true, 0, null, 1));
                _columnsStreamInformation.put("imgUrl", new b1.c_2.a_2("imgUrl", "TEXT", false, 0, null, 1));
                _columnsStreamInformation.put("catId", new b1.c_2.a_2("catId", "INTEGER", false, 0, null, 1));
                _columnsStreamInformation.put("playlist", new b1.c_2.a_2("playlist", "TEXT", true, 1, null, 1));
                _columnsStreamInformation.put("added", new b1.c_2.a_2("added", "TEXT", true, 0, null, 1));
                // true, since rating is NOT NULL in this table.
                _columnsStreamInformation.put("rating", new b1.c_2.a_2("rating", "TEXT", true, 0, null, 1));
                _columnsStreamInformation.put("moduleType", new b1.c_2.a_2("moduleType", "INTEGER", true, 3, null, 1));
                _columnsStreamInformation.put("listPosition", new b1.c_2.a_2("listPosition", "INTEGER", true, 0, null, 1));
                final HashSet<b1.c_2.b_2> _foreignKeysStreamInformation = new HashSet<b1.c_2.b_2>(0);
                final HashSet<b1.c_2.d_2> _indicesStreamInformation = new HashSet<b1.c_2.d_2>(0);
                final b1.c_2 _infoStreamInformation = new b1.c_2("StreamInformation", _columnsStreamInformation, _foreignKeysStreamInformation, _indicesStreamInformation);
                final b1.c_2 _existingStreamInformation = b1.c_2.a(_db, "StreamInformation");
                if (!_infoStreamInformation.equals(_existingStreamInformation)) {
                    return new q_2.b_2(false, "StreamInformation(com.ixbeza.iboplayerpro.room.StreamInformation).\n"
                            + " Expected:\n" + _infoStreamInformation + "\n"
                            + " Found:\n" + _existingStreamInformation);
                }
                // StreamPreference has eleven columns; its three key columns are listed first and
                // carry 2, 1 and 3, as in StreamInfo.
                final HashMap<String, b1.c_2.a_2> _columnsStreamPreference = new HashMap<String, b1.c_2.a_2>(11);
                _columnsStreamPreference.put("streamId", new b1.c_2.a_2("streamId", "INTEGER", true, 2, null, 1));
                _columnsStreamPreference.put("playlist", new b1.c_2.a_2("playlist", "TEXT", true, 1, null, 1));
                _columnsStreamPreference.put("moduleType", new b1.c_2.a_2("moduleType", "INTEGER", true, 3, null, 1));
                _columnsStreamPreference.put("isFavorite", new b1.c_2.a_2("isFavorite", "INTEGER", true, 0, null, 1));
                _columnsStreamPreference.put("isRecent", new b1.c_2.a_2("isRecent", "INTEGER", true, 0, null, 1));
                _columnsStreamPreference.put("isHidden", new b1.c_2.a_2("isHidden", "INTEGER", true, 0, null, 1));
                _columnsStreamPreference.put("listPosition", new b1.c_2.a_2("listPosition", "INTEGER", true, 0, null, 1));
                _columnsStreamPreference.put("resumePosition", new b1.c_2.a_2("resumePosition", "INTEGER", true, 0, null, 1));
                _columnsStreamPreference.put("lastPlayed", new b1.c_2.a_2("lastPlayed", "INTEGER", true, 0, null, 1));
                _columnsStreamPreference.put("duration", new b1.c_2.a_2("duration", "INTEGER", true, 0, null, 1));
                _columnsStreamPreference.put("progressTitle", new b1.c_2.a_2("progressTitle", "TEXT", true, 0, null, 1));
                final HashSet<b1.c_2.b_2> _foreignKeysStreamPreference = new HashSet<b1.c_2.b_2>(0);
                final HashSet<b1.c_2.d_2> _indicesStreamPreference = new HashSet<b1.c_2.d_2>(0);
                final b1.c_2 _infoStreamPreference = new b1.c_2("StreamPreference", _columnsStreamPreference, _foreignKeysStreamPreference, _indicesStreamPreference);
                final b1.c_2 _existingStreamPreference = b1.c_2.a(_db, "StreamPreference");
                if (!_infoStreamPreference.equals(_existingStreamPreference)) {
                    return new q_2.b_2(false, "StreamPreference(com.ixbeza.iboplayerpro.room.StreamPreference).\n"
                            + " Expected:\n" + _infoStreamPreference + "\n"
                            + " Found:\n" + _existingStreamPreference);
                }
                // Reached only when all six tables matched; the null means no message.
                return new q_2.b_2(true, null);
            }
        }, "b6a7b827d85b07888d0b98eff0f470c4", "2e10dbb837a920d12ed96d58aa1a7cf6");
        // The Context is read from config.b and the name from config.c; only the Context is
        // checked, so a null name is passed on unchanged.
        final Context context = config.b;
        final String name = config.c;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final d1.c_2 openHelperFactory = (d1.c_2) config.a;
        return new d1.b_2(context, name, _openCallback, false);
    }

    // Lists the six tables in the same order as the entity list and the CREATE statements, with
    // empty maps passed for the shadow-table and view-table arguments.
    @Override
    public n_2 c() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new n_2(this, _shadowTablesMap, _viewTables, "StreamInfo","StreamCategory","CategoryInformation","CategoryPreference","StreamInformation","StreamPreference");
    }

    // Ignores the map it is given and returns a fixed-size empty list from Arrays.asList, so
    // callers cannot add to it.
    @Override
    public List<a1.b_2> e(
            Map<Class<? extends a1.a_2>, a1.a_2> autoMigrationSpecs) {
        return Arrays.asList();
    }

    // Returns a new, empty, modifiable HashSet on each call.
    @Override
    public Set<Class<? extends a1.a_2>> f() {
        final HashSet<Class<? extends a1.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends a1.a_2>>();
        return _autoMigrationSpecsSet;
    }

    // Returns a fresh map whose only key is StreamDao.class, paired with an immutable empty list
    // from Collections.emptyList.
    @Override
    public Map<Class<?>, List<Class<?>>> g() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(StreamDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    // Double-checked lazy creation: the unlocked read serves every call after the first, and the
    // second read inside synchronized(this) stops two threads that both saw null from each
    // building a StreamDaoImpl.
    @Override
    public StreamDao getStreamDao() {
        if (_streamDao != null) {
            return _streamDao;
        } else {
            // Locks on the database object itself, so other code synchronizing on this instance
            // also waits here.
            synchronized(this) {
                if(_streamDao == null) {
                    _streamDao = new StreamDaoImpl(this);
                }
                return _streamDao;
            }
        }
    }
}
