package app.stream;

/**
 * Room row of table CategoryPreference: the per-user part of a category (hidden flag, order,
 * count). Same column order as the table.
 */
public final class CategoryPreference {

    public final String categoryId;
    public final int streamCount;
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
