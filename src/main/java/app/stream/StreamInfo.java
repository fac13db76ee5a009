/*
 * Room entity describing one stream in a playlist together with its state: favorite, recent and
 * hidden flags, list position, resume position, last-played time, duration and a progress title.
 * Its key is playlist, streamId and moduleType, the same key StreamInformation and
 * StreamPreference use, and its fields are the union of theirs, so values from those two can be
 * matched by key into one object. Equality, hashing and toString cover all eighteen fields, and
 * LastPlayedComparator sorts these objects by lastPlayed.
 */
package app.stream;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * The key fields are final; title, url, imgUrl and the flag and playback fields are not, so those
 * can be changed after construction.
 */
@Entity(primaryKeys = {"playlist", "streamId", "moduleType"})
public final class StreamInfo {

    public final int streamId;
    public final int num;

    @NonNull
    public String title;

    @NonNull
    public String url;

    // imgUrl, catId and rating may be null: the constructor leaves them unchecked, and equals and
    // hashCode guard them.
    public String imgUrl;

    public final Integer catId;

    @NonNull
    public final String playlist;

    @NonNull
    public final String added;

    public final String rating;
    public final int moduleType;
    public boolean isFavorite;
    public boolean isRecent;
    public boolean isHidden;
    // resumePosition, lastPlayed and duration are plain longs with no unit enforced by this class;
    // lastPlayed alone drives the order of LastPlayedComparator.
    public int listPosition;
    public long resumePosition;
    public long lastPlayed;
    public long duration;

    @NonNull
    public String progressTitle;

    public StreamInfo(
            int streamId,
            int num,
            String title,
            String url,
            String imgUrl,
            Integer catId,
            String playlist,
            String added,
            String rating,
            int moduleType,
            boolean isFavorite,
            boolean isRecent,
            boolean isHidden,
            int listPosition,
            long resumePosition,
            long lastPlayed,
            long duration,
            String progressTitle) {

        // Only these five strings are null-checked; a null here fails construction with an
        // exception naming the parameter.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(playlist, "playlist");
        Intrinsics.checkNotNullParameter(added, "added");
        Intrinsics.checkNotNullParameter(progressTitle, "progressTitle");

        this.streamId = streamId;
        this.num = num;
        this.title = title;
        this.url = url;
        this.imgUrl = imgUrl;
        this.catId = catId;
        this.playlist = playlist;
        this.added = added;
        this.rating = rating;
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

    // Rejects a null value with the same check the constructor uses, so progressTitle stays
    // non-null for hashCode.
    public final void setProgressTitle(String progressTitle) {
        Intrinsics.checkNotNullParameter(progressTitle, "<set-?>");
        this.progressTitle = progressTitle;
    }

    // Compares every field, including the mutable flags and playback times, so updating
    // resumePosition or lastPlayed makes a copy taken earlier no longer equal.
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof StreamInfo)) {
            return false;
        }
        StreamInfo streamInfo = (StreamInfo) object;
        if (this.streamId != streamInfo.streamId) {
            return false;
        }
        if (this.num != streamInfo.num) {
            return false;
        }
        if (!Objects.equals(this.title, streamInfo.title)) {
            return false;
        }
        if (!Objects.equals(this.url, streamInfo.url)) {
            return false;
        }
        if (!Objects.equals(this.imgUrl, streamInfo.imgUrl)) {
            return false;
        }
        if (!Objects.equals(this.catId, streamInfo.catId)) {
            return false;
        }
        if (!Objects.equals(this.playlist, streamInfo.playlist)) {
            return false;
        }
        if (!Objects.equals(this.added, streamInfo.added)) {
            return false;
        }
        if (!Objects.equals(this.rating, streamInfo.rating)) {
            return false;
        }
        if (this.moduleType != streamInfo.moduleType) {
            return false;
        }
        if (this.isFavorite != streamInfo.isFavorite) {
            return false;
        }
        if (this.isRecent != streamInfo.isRecent) {
            return false;
        }
        if (this.isHidden != streamInfo.isHidden) {
            return false;
        }
        if (this.listPosition != streamInfo.listPosition) {
            return false;
        }
        if (this.resumePosition != streamInfo.resumePosition) {
            return false;
        }
        if (this.lastPlayed != streamInfo.lastPlayed) {
            return false;
        }
        if (this.duration != streamInfo.duration) {
            return false;
        }
        if (!Objects.equals(this.progressTitle, streamInfo.progressTitle)) {
            return false;
        }
        return true;
    }

    // Folds the fields in equals order with multiplier 31, using 0 for null optional fields and 1
    // or 0 for each flag; because many fields are mutable, an instance must not change while it is
    // a key in a hashed collection.
    public final int hashCode() {
        int result = ((this.streamId * 31) + this.num) * 31;
        int result3 = (result + this.title.hashCode()) * 31;
        int result4 = (result3 + this.url.hashCode()) * 31;
        String str = this.imgUrl;
        int result5 = (result4 + (str != null ? str.hashCode() : 0)) * 31;
        Integer num = this.catId;
        int result6 = (((result5 + (num != null ? num.hashCode() : 0)) * 31 + this.playlist.hashCode()) * 31);
        int result7 = (result6 + this.added.hashCode()) * 31;
        String str2 = this.rating;
        int result8 = (result7 + (str2 != null ? str2.hashCode() : 0)) * 31;
        int result9 = this.moduleType;
        int result10 = ((result8 + result9) * 31) + (this.isFavorite ? 1 : 0);
        int result11 = (result10 * 31) + (this.isRecent ? 1 : 0);
        int result12 = (result11 * 31) + (this.isHidden ? 1 : 0);
        // Each long is folded to an int by XORing its high 32 bits into its low 32, so
        // 0x1_0000_0002 gives 2 ^ 1 = 3.
        int result13 = (((result12 * 31) + this.listPosition) * 31) + ((int) (this.resumePosition ^ (this.resumePosition >>> 32)));
        int result14 = ((result13 * 31) + ((int) (this.lastPlayed ^ (this.lastPlayed >>> 32)))) * 31;
        // j and duration2 both hold duration, so this is the same high-into-low fold used for the
        // other longs.
        long j = this.duration;
        long duration2 = this.duration;
        return (((((result14 + ((int) (j ^ (duration2 >>> 32)))) * 31) + this.progressTitle.hashCode())));
    }

    // Prints every field in declaration order inside StreamInfo(...), with each value in its
    // default text form.
    public final String toString() {
        StringBuilder sb = new StringBuilder("StreamInfo(streamId=");
        sb.append(this.streamId);
        sb.append(", num=");
        sb.append(this.num);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", url=");
        sb.append(this.url);
        sb.append(", imgUrl=");
        sb.append(this.imgUrl);
        sb.append(", catId=");
        sb.append(this.catId);
        sb.append(", playlist=");
        sb.append(this.playlist);
        sb.append(", added=");
        sb.append(this.added);
        sb.append(", rating=");
        sb.append(this.rating);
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
