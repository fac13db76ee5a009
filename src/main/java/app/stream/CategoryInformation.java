package app.stream;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * Room row of table CategoryInformation: the catalog part of a category (per-user state is in
 * CategoryPreference). Same column order as the table.
 */
@Entity(primaryKeys = {"playlist", "categoryId"})
public final class CategoryInformation {

    @NonNull
    public final String categoryId;
    @NonNull
    public final String title;
    public final int streamCount;
    @NonNull
    public final String playlist;
    public final int moduleType;
    public final int listPosition;

    public CategoryInformation(String categoryId, String title, int streamCount, String playlist, int moduleType, int listPosition) {
        this.categoryId = categoryId;
        this.title = title;
        this.streamCount = streamCount;
        this.playlist = playlist;
        this.moduleType = moduleType;
        this.listPosition = listPosition;
    }
}
