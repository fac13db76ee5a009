/*
 * Room entity holding a stream's catalog data within a playlist: number, title, url, image,
 * category id, added text, rating, module type and list position, keyed by playlist, streamId and
 * moduleType. It carries none of the favorite, recent, hidden or playback fields that
 * StreamPreference and StreamInfo have. Equality, hashing and toString cover all eleven fields.
 */
package app.stream;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * Same three-column key as StreamInfo and StreamPreference, so a row here and a row there with
 * equal playlist, streamId and moduleType share one key.
 */
@Entity(primaryKeys = {"playlist", "streamId", "moduleType"})
public final class StreamInformation {

    public final int streamId;
    public final int num;

    @NonNull
    public String title;

    @NonNull
    public String url;

    // imgUrl and catId are nullable; equals compares them with Objects.equals and hashCode
    // substitutes 0 for them.
    public String imgUrl;

    public final Integer catId;

    @NonNull
    public final String playlist;

    @NonNull
    public final String added;

    @NonNull
    public final String rating;
    public final int moduleType;
    public int listPosition;

    public StreamInformation(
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
            int listPosition) {

        // A null title, url, playlist or added fails construction with an exception naming the
        // parameter.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(playlist, "playlist");
        Intrinsics.checkNotNullParameter(added, "added");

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
        this.listPosition = listPosition;
    }

    // Compares all eleven fields, not only the key, so two objects for the same stream differ once
    // title, url or listPosition diverge.
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof StreamInformation)) {
            return false;
        }
        StreamInformation streamInformation = (StreamInformation) object;
        if (this.streamId != streamInformation.streamId) {
            return false;
        }
        if (this.num != streamInformation.num) {
            return false;
        }
        if (!Objects.equals(this.title, streamInformation.title)) {
            return false;
        }
        if (!Objects.equals(this.url, streamInformation.url)) {
            return false;
        }
        if (!Objects.equals(this.imgUrl, streamInformation.imgUrl)) {
            return false;
        }
        if (!Objects.equals(this.catId, streamInformation.catId)) {
            return false;
        }
        if (!Objects.equals(this.playlist, streamInformation.playlist)) {
            return false;
        }
        if (!Objects.equals(this.added, streamInformation.added)) {
            return false;
        }
        if (!Objects.equals(this.rating, streamInformation.rating)) {
            return false;
        }
        if (this.moduleType != streamInformation.moduleType) {
            return false;
        }
        if (this.listPosition != streamInformation.listPosition) {
            return false;
        }
        return true;
    }

    // Folds the fields with multiplier 31 in equals order; title, url, imgUrl and listPosition can
    // change after construction, so an instance must not be mutated while it sits in a hashed
    // collection.
    public final int hashCode() {
        int result31 = ((this.streamId * 31) + this.num) * 31;
        int result = (result31 + this.title.hashCode()) * 31;
        int result2 = (result + this.url.hashCode()) * 31;
        String str = this.imgUrl;
        int result6 = (result2 + (str != null ? str.hashCode() : 0)) * 31;
        Integer num = this.catId;
        int result7 = (((result6 + (num != null ? num.hashCode() : 0)) * 31 + this.playlist.hashCode()) * 31);
        int result4 = (result7 + this.added.hashCode()) * 31;
        // The last terms fold rating, then moduleType, then listPosition: if result4 plus rating's
        // hash is 0, moduleType 2 and listPosition 5 give (0 * 31 + 2) * 31 + 5 = 67.
        return ((result4 + this.rating.hashCode()) * 31 + this.moduleType) * 31 + this.listPosition;
    }

    // The text form lists every field in declaration order inside StreamInformation(...).
    public final String toString() {
        StringBuilder sb = new StringBuilder("StreamInformation(streamId=");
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
        sb.append(", listPosition=");
        sb.append(this.listPosition);
        sb.append(')');
        return sb.toString();
    }
}
