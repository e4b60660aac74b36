/*
 * Parcelable creator that rebuilds ExoPlayer Metadata through its Parcel constructor and allocates
 * Metadata arrays of the requested size, with null elements.
 */
package app.media.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.metadata.Metadata;

public final class MetadataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new Metadata(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Metadata[size];
    }
}
