package app.stream;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * Room row of table CategoryPreference: the per-user part of a category (hidden flag, order,
 * count). Same column order as the table.
 */
@Entity(primaryKeys = {"playlist", "categoryId"})
public final class CategoryPreference {

    @NonNull
    public final String categoryId;
    public final int streamCount;
    @NonNull
    public final String playlist;
    public final boolean isHidden;
    public final int listPosition;

    public CategoryPreference(String categoryId, int streamCount, String playlist, boolean isHidden, int listPosition) {
        this.categoryId = categoryId;
        this.streamCount = streamCount;
        this.playlist = playlist;
        this.isHidden = isHidden;
        this.listPosition = listPosition;
    }
}
