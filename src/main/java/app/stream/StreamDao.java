/*
 * Keeps catalog rows and per-user rows in separate tables and reads them back merged through LEFT
 * JOINs keyed by playlist and id. Replacing catalog rows on a refresh therefore leaves hidden
 * flags, favourites, order and resume state alone. Each read returns merged StreamCategory or
 * StreamInfo objects for one playlist and one module type.
 */
package app.stream;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Room DAO of IboDatabase. Inserts write the catalog tables (StreamInformation,
 * CategoryInformation); updates write the per-user tables (StreamPreference, CategoryPreference)
 * as upserts, since nothing else creates their rows; reads return catalog rows joined with their
 * per-user rows (catalog values where no per-user row exists).
 */
@Dao
public interface StreamDao {

    /**
     * REPLACE deletes and reinserts a row whose primary key already exists, so a re-fetched
     * catalog overwrites the old rows instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertStreams(List<StreamInformation> streams);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCategories(List<CategoryInformation> categories);

    /**
     * A category with no preference row reads as not hidden, with the catalog's count and
     * position. If a preference row exists, its values win: catalog listPosition 4 with preference
     * 1 gives 1.
     */
    @Query("SELECT c.`categoryId`, c.`title`, COALESCE(p.`streamCount`, c.`streamCount`) AS `streamCount`, c.`playlist`, c.`moduleType`, COALESCE(p.`isHidden`, 0) AS `isHidden`, COALESCE(p.`listPosition`, c.`listPosition`) AS `listPosition` FROM `CategoryInformation` AS c LEFT JOIN `CategoryPreference` AS p ON p.`playlist` = c.`playlist` AND p.`categoryId` = c.`categoryId` WHERE c.`playlist` = :playlist AND c.`moduleType` = :moduleType")
    List<StreamCategory> getCategories(String playlist, int moduleType);

    /**
     * Stream preferences match on moduleType as well as playlist and streamId. Missing preference
     * values read as 0, or as an empty progressTitle, and listPosition falls back to the
     * catalog's.
     */
    @Query("SELECT s.`streamId`, s.`num`, s.`title`, s.`url`, s.`imgUrl`, s.`catId`, s.`playlist`, s.`added`, s.`rating`, s.`moduleType`, COALESCE(p.`isFavorite`, 0) AS `isFavorite`, COALESCE(p.`isRecent`, 0) AS `isRecent`, COALESCE(p.`isHidden`, 0) AS `isHidden`, COALESCE(p.`listPosition`, s.`listPosition`) AS `listPosition`, COALESCE(p.`resumePosition`, 0) AS `resumePosition`, COALESCE(p.`lastPlayed`, 0) AS `lastPlayed`, COALESCE(p.`duration`, 0) AS `duration`, COALESCE(p.`progressTitle`, '') AS `progressTitle` FROM `StreamInformation` AS s LEFT JOIN `StreamPreference` AS p ON p.`playlist` = s.`playlist` AND p.`streamId` = s.`streamId` AND p.`moduleType` = s.`moduleType` WHERE s.`playlist` = :playlist AND s.`moduleType` = :moduleType")
    List<StreamInfo> getStreams(String playlist, int moduleType);

    /**
     * This inserts rather than updates. The first call creates the preference row and later calls
     * replace the whole row, so every field must be filled, not only the one being changed.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void updateCategory(CategoryPreference category);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void updateStreams(List<StreamPreference> streams);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void updateStream(StreamPreference stream);
}
