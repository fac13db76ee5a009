/*
 * Room entity storing per-stream state within a playlist, namely favorite, recent and hidden
 * flags, list position, resume position, last-played time, duration and a progress title, keyed by
 * playlist, streamId and moduleType. It has no title or url of its own; those sit in
 * StreamInformation under the same key, and StreamInfo carries both field sets. Equality, hashing
 * and toString cover all eleven fields.
 */
package app.stream;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * Only the three key fields are final; every flag, position and time can be reassigned after an
 * object is built.
 */
@Entity(primaryKeys = {"playlist", "streamId", "moduleType"})
public final class StreamPreference {

    public final int streamId;

    @NonNull
    public final String playlist;
    public final int moduleType;
    public boolean isFavorite;
    public boolean isRecent;
    public boolean isHidden;
    public int listPosition;
    public long resumePosition;
    public long lastPlayed;
    public long duration;

    @NonNull
    public String progressTitle;

    public StreamPreference(
            int streamId,
            String playlist,
            int moduleType,
            boolean isFavorite,
            boolean isRecent,
            boolean isHidden,
            int listPosition,
            long resumePosition,
            long lastPlayed,
            long duration,
            String progressTitle) {

        // playlist and progressTitle are the only reference fields, and both are rejected here if
        // null, so equals and hashCode need no null guards for them.
        Intrinsics.checkNotNullParameter(playlist, "playlist");
        Intrinsics.checkNotNullParameter(progressTitle, "progressTitle");

        this.streamId = streamId;
        this.playlist = playlist;
        this.moduleType = moduleType;
        this.isFavorite = isFavorite;
        this.isRecent = isRecent;
        this.isHidden = isHidden;
        this.listPosition = listPosition;
        this.resumePosition = resumePosition;
        this.lastPlayed = lastPlayed;
        this.duration = duration;
        this.progressTitle = progressTitle;
    }

    // Compares the key and every state field, so a preference read before a resumePosition update
    // no longer equals one read after it.
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof StreamPreference)) {
            return false;
        }
        StreamPreference streamPreference = (StreamPreference) object;
        if (this.streamId != streamPreference.streamId) {
            return false;
        }
        if (!Objects.equals(this.playlist, streamPreference.playlist)) {
            return false;
        }
        if (this.moduleType != streamPreference.moduleType) {
            return false;
        }
        if (this.isFavorite != streamPreference.isFavorite) {
            return false;
        }
        if (this.isRecent != streamPreference.isRecent) {
            return false;
        }
        if (this.isHidden != streamPreference.isHidden) {
            return false;
        }
        if (this.listPosition != streamPreference.listPosition) {
            return false;
        }
        if (this.resumePosition != streamPreference.resumePosition) {
            return false;
        }
        if (this.lastPlayed != streamPreference.lastPlayed) {
            return false;
        }
        if (this.duration != streamPreference.duration) {
            return false;
        }
        if (!Objects.equals(this.progressTitle, streamPreference.progressTitle)) {
            return false;
        }
        return true;
    }

    // Folds the fields with multiplier 31 in equals order, booleans as 1 or 0 and longs as
    // high-XOR-low ints; instances must not be mutated while held in a hashed set or used as a map
    // key.
    public final int hashCode() {
        int result = (this.streamId * 31 + this.playlist.hashCode()) * 31;
        // Worked start: streamId 1, a playlist hashing to 0 and moduleType 2 give (1 * 31 + 0) *
        // 31 = 961, then (961 + 2) * 31 = 29853 before the favorite flag is added.
        int result2 = ((result + this.moduleType) * 31) + (this.isFavorite ? 1 : 0);
        int result3 = (result2 * 31) + (this.isRecent ? 1 : 0);
        int result4 = (result3 * 31) + (this.isHidden ? 1 : 0);
        int result5 = (((result4 * 31) + this.listPosition) * 31) + ((int) (this.resumePosition ^ (this.resumePosition >>> 32)));
        int result6 = ((result5 * 31) + ((int) (this.lastPlayed ^ (this.lastPlayed >>> 32)))) * 31;
        // j and duration2 are the same value, so duration is folded exactly like resumePosition
        // and lastPlayed.
        long j = this.duration;
        long duration2 = this.duration;
        return (((((result6 + ((int) (j ^ (duration2 >>> 32)))) * 31) + this.progressTitle.hashCode())));
    }

    // Prints all fields in declaration order inside StreamPreference(...).
    public final String toString() {
        StringBuilder sb = new StringBuilder("StreamPreference(streamId=");
        sb.append(this.streamId);
        sb.append(", playlist=");
        sb.append(this.playlist);
        sb.append(", moduleType=");
        sb.append(this.moduleType);
        sb.append(", isFavorite=");
        sb.append(this.isFavorite);
        sb.append(", isRecent=");
        sb.append(this.isRecent);
        sb.append(", isHidden=");
        sb.append(this.isHidden);
        sb.append(", listPosition=");
        sb.append(this.listPosition);
        sb.append(", resumePosition=");
        sb.append(this.resumePosition);
        sb.append(", lastPlayed=");
        sb.append(this.lastPlayed);
        sb.append(", duration=");
        sb.append(this.duration);
        sb.append(", progressTitle=");
        return sb.append(this.progressTitle).append(')').toString();
    }
}
