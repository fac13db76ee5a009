package app.stream;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Hand-written in the shape of Room's generated DAO code (no room-compiler). Every value goes in
 * as a bound parameter. Preference rows are written with INSERT OR REPLACE (upsert): nothing else
 * creates them. Reads join the catalog table with the preference table; without a preference row
 * the per-user columns read false/0/"" and the catalog's count and position are kept.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StreamDaoImpl implements StreamDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<StreamInformation> __insertionAdapterOfStreamInformation;

    private final EntityInsertionAdapter<CategoryInformation> __insertionAdapterOfCategoryInformation;

    private final EntityInsertionAdapter<StreamPreference> __insertionAdapterOfStreamPreference;

    private final EntityInsertionAdapter<CategoryPreference> __insertionAdapterOfCategoryPreference;

    public StreamDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfStreamInformation = new EntityInsertionAdapter<StreamInformation>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `StreamInformation` (`streamId`,`num`,`title`,`url`,`imgUrl`,`catId`,`playlist`,`added`,`rating`,`moduleType`,`listPosition`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StreamInformation value) {
                stmt.bindLong(1, value.streamId);
                stmt.bindLong(2, value.num);
                bindText(stmt, 3, value.title);
                bindText(stmt, 4, value.url);
                bindText(stmt, 5, value.imgUrl);
                if (value.catId == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.catId);
                }
                bindText(stmt, 7, value.playlist);
                bindText(stmt, 8, value.added);
                bindText(stmt, 9, value.rating);
                stmt.bindLong(10, value.moduleType);
                stmt.bindLong(11, value.listPosition);
            }
        };
        this.__insertionAdapterOfCategoryInformation = new EntityInsertionAdapter<CategoryInformation>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `CategoryInformation` (`categoryId`,`title`,`streamCount`,`playlist`,`moduleType`,`listPosition`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CategoryInformation value) {
                bindText(stmt, 1, value.categoryId);
                bindText(stmt, 2, value.title);
                stmt.bindLong(3, value.streamCount);
                bindText(stmt, 4, value.playlist);
                stmt.bindLong(5, value.moduleType);
                stmt.bindLong(6, value.listPosition);
            }
        };
        this.__insertionAdapterOfStreamPreference = new EntityInsertionAdapter<StreamPreference>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `StreamPreference` (`streamId`,`playlist`,`moduleType`,`isFavorite`,`isRecent`,`isHidden`,`listPosition`,`resumePosition`,`lastPlayed`,`duration`,`progressTitle`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StreamPreference value) {
                stmt.bindLong(1, value.streamId);
                bindText(stmt, 2, value.playlist);
                stmt.bindLong(3, value.moduleType);
                stmt.bindLong(4, value.isFavorite ? 1 : 0);
                stmt.bindLong(5, value.isRecent ? 1 : 0);
                stmt.bindLong(6, value.isHidden ? 1 : 0);
                stmt.bindLong(7, value.listPosition);
                stmt.bindLong(8, value.resumePosition);
                stmt.bindLong(9, value.lastPlayed);
                stmt.bindLong(10, value.duration);
                bindText(stmt, 11, value.progressTitle);
            }
        };
        this.__insertionAdapterOfCategoryPreference = new EntityInsertionAdapter<CategoryPreference>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `CategoryPreference` (`categoryId`,`streamCount`,`playlist`,`isHidden`,`listPosition`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CategoryPreference value) {
                bindText(stmt, 1, value.categoryId);
                stmt.bindLong(2, value.streamCount);
                bindText(stmt, 3, value.playlist);
                stmt.bindLong(4, value.isHidden ? 1 : 0);
                stmt.bindLong(5, value.listPosition);
            }
        };
    }

    static void bindText(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public void insertStreams(final List<StreamInformation> streams) {
        insertAll(__insertionAdapterOfStreamInformation, streams);
    }

    @Override
    public void insertCategories(final List<CategoryInformation> categories) {
        insertAll(__insertionAdapterOfCategoryInformation, categories);
    }

    @Override
    public void updateCategory(final CategoryPreference category) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCategoryPreference.insert(category);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateStreams(final List<StreamPreference> streams) {
        insertAll(__insertionAdapterOfStreamPreference, streams);
    }

    @Override
    public void updateStream(final StreamPreference stream) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfStreamPreference.insert(stream);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    private <T> void insertAll(EntityInsertionAdapter<T> adapter, List<T> rows) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            adapter.insert(rows);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<StreamCategory> getCategories(final String playlist, final int moduleType) {
        final String _sql = "SELECT c.`categoryId`, c.`title`, COALESCE(p.`streamCount`, c.`streamCount`) AS `streamCount`, c.`playlist`, c.`moduleType`, COALESCE(p.`isHidden`, 0) AS `isHidden`, COALESCE(p.`listPosition`, c.`listPosition`) AS `listPosition` FROM `CategoryInformation` AS c LEFT JOIN `CategoryPreference` AS p ON p.`playlist` = c.`playlist` AND p.`categoryId` = c.`categoryId` WHERE c.`playlist` = ? AND c.`moduleType` = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindString(1, playlist);
        _statement.bindLong(2, moduleType);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfStreamCount = CursorUtil.getColumnIndexOrThrow(_cursor, "streamCount");
            final int _cursorIndexOfPlaylist = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist");
            final int _cursorIndexOfModuleType = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleType");
            final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
            final int _cursorIndexOfListPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "listPosition");
            final ArrayList<StreamCategory> _result = new ArrayList<StreamCategory>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new StreamCategory(
                        _cursor.getString(_cursorIndexOfCategoryId),
                        _cursor.getString(_cursorIndexOfTitle),
                        _cursor.getInt(_cursorIndexOfStreamCount),
                        _cursor.getString(_cursorIndexOfPlaylist),
                        _cursor.getInt(_cursorIndexOfModuleType),
                        _cursor.getInt(_cursorIndexOfIsHidden) != 0,
                        _cursor.getInt(_cursorIndexOfListPosition)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<StreamInfo> getStreams(final String playlist, final int moduleType) {
        final String _sql = "SELECT s.`streamId`, s.`num`, s.`title`, s.`url`, s.`imgUrl`, s.`catId`, s.`playlist`, s.`added`, s.`rating`, s.`moduleType`, COALESCE(p.`isFavorite`, 0) AS `isFavorite`, COALESCE(p.`isRecent`, 0) AS `isRecent`, COALESCE(p.`isHidden`, 0) AS `isHidden`, COALESCE(p.`listPosition`, s.`listPosition`) AS `listPosition`, COALESCE(p.`resumePosition`, 0) AS `resumePosition`, COALESCE(p.`lastPlayed`, 0) AS `lastPlayed`, COALESCE(p.`duration`, 0) AS `duration`, COALESCE(p.`progressTitle`, '') AS `progressTitle` FROM `StreamInformation` AS s LEFT JOIN `StreamPreference` AS p ON p.`playlist` = s.`playlist` AND p.`streamId` = s.`streamId` AND p.`moduleType` = s.`moduleType` WHERE s.`playlist` = ? AND s.`moduleType` = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindString(1, playlist);
        _statement.bindLong(2, moduleType);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "streamId");
            final int _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
            final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "catId");
            final int _cursorIndexOfPlaylist = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist");
            final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "added");
            final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
            final int _cursorIndexOfModuleType = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleType");
            final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
            final int _cursorIndexOfIsRecent = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecent");
            final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
            final int _cursorIndexOfListPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "listPosition");
            final int _cursorIndexOfResumePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "resumePosition");
            final int _cursorIndexOfLastPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayed");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfProgressTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "progressTitle");
            final ArrayList<StreamInfo> _result = new ArrayList<StreamInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new StreamInfo(
                        _cursor.getInt(_cursorIndexOfStreamId),
                        _cursor.getInt(_cursorIndexOfNum),
                        _cursor.getString(_cursorIndexOfTitle),
                        _cursor.getString(_cursorIndexOfUrl),
                        _cursor.isNull(_cursorIndexOfImgUrl) ? null : _cursor.getString(_cursorIndexOfImgUrl),
                        _cursor.isNull(_cursorIndexOfCatId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfCatId)),
                        _cursor.getString(_cursorIndexOfPlaylist),
                        _cursor.getString(_cursorIndexOfAdded),
                        _cursor.isNull(_cursorIndexOfRating) ? null : _cursor.getString(_cursorIndexOfRating),
                        _cursor.getInt(_cursorIndexOfModuleType),
                        _cursor.getInt(_cursorIndexOfIsFavorite) != 0,
                        _cursor.getInt(_cursorIndexOfIsRecent) != 0,
                        _cursor.getInt(_cursorIndexOfIsHidden) != 0,
                        _cursor.getInt(_cursorIndexOfListPosition),
                        _cursor.getLong(_cursorIndexOfResumePosition),
                        _cursor.getLong(_cursorIndexOfLastPlayed),
                        _cursor.getLong(_cursorIndexOfDuration),
                        _cursor.getString(_cursorIndexOfProgressTitle)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
