/*
 * Room entity for one stream category within a playlist, keyed by playlist plus categoryId,
 * holding its title, stream count, module type, hidden flag and list position. Equality, hashing
 * and the text form use all seven fields, and CategoryPositionComparator sorts these objects by
 * listPosition.
 */
package app.stream;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * The composite key lets the same categoryId exist once per playlist; equals also compares the
 * non-key fields, so two objects with one key but different titles are unequal.
 */
@Entity(primaryKeys = {"playlist", "categoryId"})
public final class StreamCategory {

    @NonNull
    public final String categoryId;

    @NonNull
    public String title;
    public int streamCount;

    @NonNull
    public String playlist;
    public int moduleType;
    public boolean isHidden;
    public int listPosition;

    public StreamCategory(
            String categoryId,
            String title,
            int streamCount,
            String playlist,
            int moduleType,
            boolean isHidden,
            int listPosition) {

        // A null for any of the three string arguments fails here with an exception naming the
        // parameter, which is why hashCode calls their hashCode without null guards.
        Intrinsics.checkNotNullParameter(categoryId, "categoryId");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(playlist, "playlist");

        this.categoryId = categoryId;
        this.title = title;
        this.streamCount = streamCount;
        this.playlist = playlist;
        this.moduleType = moduleType;
        this.isHidden = isHidden;
        this.listPosition = listPosition;
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof StreamCategory)) {
            return false;
        }
        StreamCategory streamCategory = (StreamCategory) object;
        if (!Objects.equals(this.categoryId, streamCategory.categoryId)) {
            return false;
        }
        if (!Objects.equals(this.title, streamCategory.title)) {
            return false;
        }
        if (this.streamCount != streamCategory.streamCount) {
            return false;
        }
        if (!Objects.equals(this.playlist, streamCategory.playlist)) {
            return false;
        }
        if (this.moduleType != streamCategory.moduleType) {
            return false;
        }
        if (this.isHidden != streamCategory.isHidden) {
            return false;
        }
        if (this.listPosition != streamCategory.listPosition) {
            return false;
        }
        return true;
    }

    // Standard fold with multiplier 31 over the fields in equals order; title, streamCount and the
    // other non-final fields can change, so a category must not be modified while held in a
    // hash-based set or used as a map key.
    public final int hashCode() {
        int result = this.categoryId.hashCode();
        int result4 = (result * 31 + this.title.hashCode()) * 31;
        int result5 = (result4 + this.streamCount) * 31;
        int result6 = ((result5 + this.playlist.hashCode()) * 31 + this.moduleType) * 31;
        // The flag contributes 1 when hidden and 0 otherwise; the next line yields the same value,
        // so true gives 1 either way.
        int result7 = this.isHidden ? 1 : 0;
        int result8 = result7 != 0 ? 1 : result7;
        return ((result6 + result8) * 31) + this.listPosition;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("StreamCategory(categoryId=");
        sb.append(this.categoryId);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", streamCount=");
        sb.append(this.streamCount);
        sb.append(", playlist=");
        sb.append(this.playlist);
        sb.append(", moduleType=");
        sb.append(this.moduleType);
        sb.append(", isHidden=");
        sb.append(this.isHidden);
        sb.append(", listPosition=");
        sb.append(this.listPosition);
        sb.append(')');
        return sb.toString();
    }
}
