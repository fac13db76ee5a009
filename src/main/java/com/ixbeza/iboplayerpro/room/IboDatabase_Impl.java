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

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IboDatabase_Impl extends IboDatabase {
    public volatile StreamDao _streamDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Whenever any CREATE statement or column list below changes, 5 and the two strings passed
        // with this callback must change as well. The first string is the same value that a()
        // writes into room_master_table.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The primary key is (playlist, streamId, moduleType), so one streamId may appear
                // once for each playlist and moduleType pair. imgUrl, catId and rating are the
                // only nullable columns.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `StreamInfo` (`streamId` INTEGER NOT NULL, `num` INTEGER NOT NULL, `title` TEXT NOT NULL, `url` TEXT NOT NULL, `imgUrl` TEXT, `catId` INTEGER, `playlist` TEXT NOT NULL, `added` TEXT NOT NULL, `rating` TEXT, `moduleType` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `isRecent` INTEGER NOT NULL, `isHidden` INTEGER NOT NULL, `listPosition` INTEGER NOT NULL, `resumePosition` INTEGER NOT NULL, `lastPlayed` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `progressTitle` TEXT NOT NULL, PRIMARY KEY(`playlist`, `streamId`, `moduleType`))");
                // moduleType is not part of this key. Two rows with the same categoryId in one
                // playlist therefore conflict even when their moduleType differs.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `StreamCategory` (`categoryId` TEXT NOT NULL, `title` TEXT NOT NULL, `streamCount` INTEGER NOT NULL, `playlist` TEXT NOT NULL, `moduleType` INTEGER NOT NULL, `isHidden` INTEGER NOT NULL, `listPosition` INTEGER NOT NULL, PRIMARY KEY(`playlist`, `categoryId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CategoryInformation` (`categoryId` TEXT NOT NULL, `title` TEXT NOT NULL, `streamCount` INTEGER NOT NULL, `playlist` TEXT NOT NULL, `moduleType` INTEGER NOT NULL, `listPosition` INTEGER NOT NULL, PRIMARY KEY(`playlist`, `categoryId`))");
                // CategoryPreference has the same (playlist, categoryId) key as
                // CategoryInformation but no title or moduleType column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CategoryPreference` (`categoryId` TEXT NOT NULL, `streamCount` INTEGER NOT NULL, `playlist` TEXT NOT NULL, `isHidden` INTEGER NOT NULL, `listPosition` INTEGER NOT NULL, PRIMARY KEY(`playlist`, `categoryId`))");
                // The columns match StreamInfo minus the preference and progress fields, except
                // that rating is NOT NULL here.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `StreamInformation` (`streamId` INTEGER NOT NULL, `num` INTEGER NOT NULL, `title` TEXT NOT NULL, `url` TEXT NOT NULL, `imgUrl` TEXT, `catId` INTEGER, `playlist` TEXT NOT NULL, `added` TEXT NOT NULL, `rating` TEXT NOT NULL, `moduleType` INTEGER NOT NULL, `listPosition` INTEGER NOT NULL, PRIMARY KEY(`playlist`, `streamId`, `moduleType`))");
                // The key matches StreamInformation, so each preference row pairs with at most one
                // StreamInformation row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `StreamPreference` (`streamId` INTEGER NOT NULL, `playlist` TEXT NOT NULL, `moduleType` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `isRecent` INTEGER NOT NULL, `isHidden` INTEGER NOT NULL, `listPosition` INTEGER NOT NULL, `resumePosition` INTEGER NOT NULL, `lastPlayed` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `progressTitle` TEXT NOT NULL, PRIMARY KEY(`playlist`, `streamId`, `moduleType`))");
                // INSERT OR REPLACE on the fixed id 42 keeps this table at one row. Running a()
                // again overwrites the hash instead of adding a second row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b6a7b827d85b07888d0b98eff0f470c4')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `StreamInfo`");
                _db.execSQL("DROP TABLE IF EXISTS `StreamCategory`");
                _db.execSQL("DROP TABLE IF EXISTS `CategoryInformation`");
                _db.execSQL("DROP TABLE IF EXISTS `CategoryPreference`");
                _db.execSQL("DROP TABLE IF EXISTS `StreamInformation`");
                _db.execSQL("DROP TABLE IF EXISTS `StreamPreference`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Checks each table against its expected columns in order. It returns at the first
            // mismatch, so tables after a failing one are not examined.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The arguments are the column name, type, not-null flag and key position, then a
                // null default. Key positions follow PRIMARY KEY order: playlist 1, streamId 2,
                // moduleType 3, and 0 for columns outside the key. The capacity 18 equals the
                // column count.
                final HashMap<String, TableInfo.Column> _columnsStreamInfo = new HashMap<String, TableInfo.Column>(18);
                _columnsStreamInfo.put("streamId", new TableInfo.Column("streamId", "INTEGER", true, 2, null, 1));
                _columnsStreamInfo.put("num", new TableInfo.Column("num", "INTEGER", true, 0, null, 1));
                _columnsStreamInfo.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsStreamInfo.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                // The not-null flag must agree with the CREATE statement. imgUrl, catId and rating
                // have no NOT NULL there, so they are false here.
                _columnsStreamInfo.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0, null, 1));
                _columnsStreamInfo.put("catId", new TableInfo.Column("catId", "INTEGER", false, 0, null, 1));
                _columnsStreamInfo.put("playlist", new TableInfo.Column("playlist", "TEXT", true, 1, null, 1));
                _columnsStreamInfo.put("added", new TableInfo.Column("added", "TEXT", true, 0, null, 1));
                // rating is false here but true for StreamInformation, matching the two CREATE
                // statements. Copying one block into the other would fail the check.
                _columnsStreamInfo.put("rating", new TableInfo.Column("rating", "TEXT", false, 0, null, 1));
                _columnsStreamInfo.put("moduleType", new TableInfo.Column("moduleType", "INTEGER", true, 3, null, 1));
                _columnsStreamInfo.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0, null, 1));
                _columnsStreamInfo.put("isRecent", new TableInfo.Column("isRecent", "INTEGER", true, 0, null, 1));
                _columnsStreamInfo.put("isHidden", new TableInfo.Column("isHidden", "INTEGER", true, 0, null, 1));
                _columnsStreamInfo.put("listPosition", new TableInfo.Column("listPosition", "INTEGER", true, 0, null, 1));
                _columnsStreamInfo.put("resumePosition", new TableInfo.Column("resumePosition", "INTEGER", true, 0, null, 1));
                _columnsStreamInfo.put("lastPlayed", new TableInfo.Column("lastPlayed", "INTEGER", true, 0, null, 1));
                _columnsStreamInfo.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                _columnsStreamInfo.put("progressTitle", new TableInfo.Column("progressTitle", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysStreamInfo = new HashSet<TableInfo.ForeignKey>(0);
                // Both sets stay empty because the CREATE statements declare no foreign keys and
                // no indices. Adding either requires an entry here.
                final HashSet<TableInfo.Index> _indicesStreamInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoStreamInfo = new TableInfo("StreamInfo", _columnsStreamInfo, _foreignKeysStreamInfo, _indicesStreamInfo);
                // Reads the table's actual structure from the open database so it can be compared
                // with the expected description.
                final TableInfo _existingStreamInfo = TableInfo.read(_db, "StreamInfo");
                if (!_infoStreamInfo.equals(_existingStreamInfo)) {
                    // The message carries both descriptions, so a mismatch shows the expected and
                    // found columns side by side.
                    return new RoomOpenHelper.ValidationResult(false, "StreamInfo(com.ixbeza.iboplayerpro.room.StreamInfo).\n"
                            + " Expected:\n" + _infoStreamInfo + "\n"
                            + " Found:\n" + _existingStreamInfo);
                }
                final HashMap<String, TableInfo.Column> _columnsStreamCategory = new HashMap<String, TableInfo.Column>(7);
                // Here categoryId is key position 2 and playlist is 1, matching PRIMARY
                // KEY(playlist, categoryId).
                _columnsStreamCategory.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 2, null, 1));
                _columnsStreamCategory.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsStreamCategory.put("streamCount", new TableInfo.Column("streamCount", "INTEGER", true, 0, null, 1));
                _columnsStreamCategory.put("playlist", new TableInfo.Column("playlist", "TEXT", true, 1, null, 1));
                // moduleType is 0 here, even though it is a key column in StreamInfo, because
                // StreamCategory's key leaves it out.
                _columnsStreamCategory.put("moduleType", new TableInfo.Column("moduleType", "INTEGER", true, 0, null, 1));
                _columnsStreamCategory.put("isHidden", new TableInfo.Column("isHidden", "INTEGER", true, 0, null, 1));
                _columnsStreamCategory.put("listPosition", new TableInfo.Column("listPosition", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysStreamCategory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesStreamCategory = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoStreamCategory = new TableInfo("StreamCategory", _columnsStreamCategory, _foreignKeysStreamCategory, _indicesStreamCategory);
                final TableInfo _existingStreamCategory = TableInfo.read(_db, "StreamCategory");
                if (!_infoStreamCategory.equals(_existingStreamCategory)) {
                    return new RoomOpenHelper.ValidationResult(false, "StreamCategory(com.ixbeza.iboplayerpro.room.StreamCategory).\n"
                            + " Expected:\n" + _infoStreamCategory + "\n"
                            + " Found:\n" + _existingStreamCategory);
                }
                final HashMap<String, TableInfo.Column> _columnsCategoryInformation = new HashMap<String, TableInfo.Column>(6);
                _columnsCategoryInformation.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 2, null, 1));
                _columnsCategoryInformation.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsCategoryInformation.put("streamCount", new TableInfo.Column("streamCount", "INTEGER", true, 0, null, 1));
                _columnsCategoryInformation.put("playlist", new TableInfo.Column("playlist", "TEXT", true, 1, null, 1));
                _columnsCategoryInformation.put("moduleType", new TableInfo.Column("moduleType", "INTEGER", true, 0, null, 1));
                _columnsCategoryInformation.put("listPosition", new TableInfo.Column("listPosition", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCategoryInformation = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCategoryInformation = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCategoryInformation = new TableInfo("CategoryInformation", _columnsCategoryInformation, _foreignKeysCategoryInformation, _indicesCategoryInformation);
                final TableInfo _existingCategoryInformation = TableInfo.read(_db, "CategoryInformation");
                if (!_infoCategoryInformation.equals(_existingCategoryInformation)) {
                    return new RoomOpenHelper.ValidationResult(false, "CategoryInformation(com.ixbeza.iboplayerpro.room.CategoryInformation).\n"
                            + " Expected:\n" + _infoCategoryInformation + "\n"
                            + " Found:\n" + _existingCategoryInformation);
                }
                final HashMap<String, TableInfo.Column> _columnsCategoryPreference = new HashMap<String, TableInfo.Column>(5);
                _columnsCategoryPreference.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 2, null, 1));
                _columnsCategoryPreference.put("streamCount", new TableInfo.Column("streamCount", "INTEGER", true, 0, null, 1));
                _columnsCategoryPreference.put("playlist", new TableInfo.Column("playlist", "TEXT", true, 1, null, 1));
                _columnsCategoryPreference.put("isHidden", new TableInfo.Column("isHidden", "INTEGER", true, 0, null, 1));
                _columnsCategoryPreference.put("listPosition", new TableInfo.Column("listPosition", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCategoryPreference = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCategoryPreference = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCategoryPreference = new TableInfo("CategoryPreference", _columnsCategoryPreference, _foreignKeysCategoryPreference, _indicesCategoryPreference);
                final TableInfo _existingCategoryPreference = TableInfo.read(_db, "CategoryPreference");
                if (!_infoCategoryPreference.equals(_existingCategoryPreference)) {
                    return new RoomOpenHelper.ValidationResult(false, "CategoryPreference(com.ixbeza.iboplayerpro.room.CategoryPreference).\n"
                            + " Expected:\n" + _infoCategoryPreference + "\n"
                            + " Found:\n" + _existingCategoryPreference);
                }
                final HashMap<String, TableInfo.Column> _columnsStreamInformation = new HashMap<String, TableInfo.Column>(11);
                _columnsStreamInformation.put("streamId", new TableInfo.Column("streamId", "INTEGER", true, 2, null, 1));
                _columnsStreamInformation.put("num", new TableInfo.Column("num", "INTEGER", true, 0, null, 1));
                _columnsStreamInformation.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsStreamInformation.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                _columnsStreamInformation.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0, null, 1));
                _columnsStreamInformation.put("catId", new TableInfo.Column("catId", "INTEGER", false, 0, null, 1));
                _columnsStreamInformation.put("playlist", new TableInfo.Column("playlist", "TEXT", true, 1, null, 1));
                _columnsStreamInformation.put("added", new TableInfo.Column("added", "TEXT", true, 0, null, 1));
                _columnsStreamInformation.put("rating", new TableInfo.Column("rating", "TEXT", true, 0, null, 1));
                // StreamInformation's key positions are the same as StreamInfo's: playlist 1,
                // streamId 2, moduleType 3.
                _columnsStreamInformation.put("moduleType", new TableInfo.Column("moduleType", "INTEGER", true, 3, null, 1));
                _columnsStreamInformation.put("listPosition", new TableInfo.Column("listPosition", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysStreamInformation = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesStreamInformation = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoStreamInformation = new TableInfo("StreamInformation", _columnsStreamInformation, _foreignKeysStreamInformation, _indicesStreamInformation);
                final TableInfo _existingStreamInformation = TableInfo.read(_db, "StreamInformation");
                if (!_infoStreamInformation.equals(_existingStreamInformation)) {
                    return new RoomOpenHelper.ValidationResult(false, "StreamInformation(com.ixbeza.iboplayerpro.room.StreamInformation).\n"
                            + " Expected:\n" + _infoStreamInformation + "\n"
                            + " Found:\n" + _existingStreamInformation);
                }
                final HashMap<String, TableInfo.Column> _columnsStreamPreference = new HashMap<String, TableInfo.Column>(11);
                _columnsStreamPreference.put("streamId", new TableInfo.Column("streamId", "INTEGER", true, 2, null, 1));
                _columnsStreamPreference.put("playlist", new TableInfo.Column("playlist", "TEXT", true, 1, null, 1));
                // StreamPreference uses the same three-part key order as StreamInformation.
                _columnsStreamPreference.put("moduleType", new TableInfo.Column("moduleType", "INTEGER", true, 3, null, 1));
                _columnsStreamPreference.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0, null, 1));
                _columnsStreamPreference.put("isRecent", new TableInfo.Column("isRecent", "INTEGER", true, 0, null, 1));
                _columnsStreamPreference.put("isHidden", new TableInfo.Column("isHidden", "INTEGER", true, 0, null, 1));
                _columnsStreamPreference.put("listPosition", new TableInfo.Column("listPosition", "INTEGER", true, 0, null, 1));
                _columnsStreamPreference.put("resumePosition", new TableInfo.Column("resumePosition", "INTEGER", true, 0, null, 1));
                _columnsStreamPreference.put("lastPlayed", new TableInfo.Column("lastPlayed", "INTEGER", true, 0, null, 1));
                _columnsStreamPreference.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                _columnsStreamPreference.put("progressTitle", new TableInfo.Column("progressTitle", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysStreamPreference = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesStreamPreference = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoStreamPreference = new TableInfo("StreamPreference", _columnsStreamPreference, _foreignKeysStreamPreference, _indicesStreamPreference);
                final TableInfo _existingStreamPreference = TableInfo.read(_db, "StreamPreference");
                if (!_infoStreamPreference.equals(_existingStreamPreference)) {
                    return new RoomOpenHelper.ValidationResult(false, "StreamPreference(com.ixbeza.iboplayerpro.room.StreamPreference).\n"
                            + " Expected:\n" + _infoStreamPreference + "\n"
                            + " Found:\n" + _existingStreamPreference);
                }
                // Reached only when all six tables matched.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "b6a7b827d85b07888d0b98eff0f470c4", "2e10dbb837a920d12ed96d58aa1a7cf6");
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build());
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Empty maps: there are no shadow tables and no views, so only the six tables below are
        // listed.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // These names must be exactly the tables created in a(). A table created there but left
        // out here would be missing from this list.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "StreamInfo","StreamCategory","CategoryInformation","CategoryPreference","StreamInformation","StreamPreference");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `StreamInfo`");
            _db.execSQL("DELETE FROM `StreamCategory`");
            _db.execSQL("DELETE FROM `CategoryInformation`");
            _db.execSQL("DELETE FROM `CategoryPreference`");
            _db.execSQL("DELETE FROM `StreamInformation`");
            _db.execSQL("DELETE FROM `StreamPreference`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No automatic migrations are supplied, which is consistent with f() returning an empty
        // set of specs.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // StreamDao is registered with an empty converter list because every column maps to a
        // plain INTEGER or TEXT type.
        _typeConvertersMap.put(StreamDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public StreamDao getStreamDao() {
        // _streamDao is volatile, so this unlocked read sees either null or a fully constructed
        // instance.
        if (_streamDao != null) {
            return _streamDao;
        } else {
            synchronized(this) {
                // The second check inside the lock stops two threads that both saw null from each
                // building their own StreamDaoImpl.
                if(_streamDao == null) {
                    _streamDao = new StreamDaoImpl(this);
                }
                return _streamDao;
            }
        }
    }
}
