/*
 * Holds one int, size, and one untyped object, data, whose meaning depends on how the instance was
 * built, and serves several unrelated interfaces through them. The uses are a lazily fetched codec
 * list, a bitmap compress format with a quality, a growable long array, a byte buffer for reading
 * variable-length unsigned integers, and a capped list of rollout assignments. Each method casts
 * data to the one type it expects. An instance must therefore only be used through the methods
 * that match the constructor or factory that set it up.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.Resource;
import com.google.android.exoplayer2.upstream.AssetDataSource$AssetDataSourceException;
import com.google.android.exoplayer2.upstream.ContentDataSource$ContentDataSourceException;
import com.google.android.exoplayer2.upstream.FileDataSource$FileDataSourceException;
import com.google.android.exoplayer2.upstream.HttpDataSource$HttpDataSourceException;
import com.google.android.exoplayer2.upstream.RawResourceDataSource$RawResourceDataSourceException;
import com.google.android.exoplayer2.upstream.UdpDataSource$UdpDataSourceException;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.encoders.proto.Protobuf$IntEncoding;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class DataBuffer implements mediacodec.CodecList, transition.TransitionFactory, transcode.ResourceTranscoder, accessibility.ViewCommand {

    public int size;
    public Object data;

    @Override
    public MediaCodecInfo getCodecInfoAt(int index) {
        // The codec array is fetched once from a MediaCodecList built with size as its kind, then
        // cached in data. getCodecCount fills the same cache, so either method may be called
        // first.
        if (((MediaCodecInfo[]) data) == null) {
            data = new MediaCodecList(size).getCodecInfos();
        }
        return ((MediaCodecInfo[]) data)[index];
    }

    @Override
    public boolean isFeatureRequired(String str, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return codecCapabilities.isFeatureRequired(str);
    }

    @Override
    public int getCodecCount() {
        if (((MediaCodecInfo[]) data) == null) {
            data = new MediaCodecList(size).getCodecInfos();
        }
        return ((MediaCodecInfo[]) data).length;
    }

    @Override
    public boolean isFeatureSupported(String str, String str2, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        // Only the feature name is checked against the capabilities; the second string is not
        // consulted.
        return codecCapabilities.isFeatureSupported(str);
    }

    public DataBuffer(int size) {
        this.size = size;
    }

    public DataBuffer(Object obj, int value) {
        this.data = obj;
        this.size = value;
    }

    /**
     * Only data is set here, and size stays 0; buildDescriptor later passes both to the
     * descriptor.
     */
    public static DataBuffer create() {
        DataBuffer dao = new DataBuffer();
        dao.data = Protobuf$IntEncoding.DEFAULT;
        return dao;
    }

    @Override
    public Resource transcode(Resource resource, load.Options options) {
        // data must hold a Bitmap.CompressFormat and size the quality. Mode 2 gives JPEG at 100.
        // The whole bitmap is compressed into memory before the bytes are wrapped as the result.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ((Bitmap) resource.get()).compress((Bitmap.CompressFormat) data, size, byteArrayOutputStream);
        resource.e();
        return new bytes.BytesResource(byteArrayOutputStream.toByteArray());
    }

    @Override
    public boolean perform(View view) {
        ((BottomSheetBehavior) data).I(this.size);
        // Always reports the view command as handled after passing size to the sheet behavior held
        // in data.
        return true;
    }

    @Override
    public boolean secureDecodersExplicit() {
        return true;
    }

    /**
     * The mode picks the configuration. Mode 1 sets size 255 with no data, and mode 2 sets JPEG at
     * quality 100. Mode 3 sets an 8-byte reader for readUint, and mode 8 sets an empty list capped
     * at 128 for setRolloutAssignments. Any other mode gives a 32-slot long array for appendLong.
     */
    public DataBuffer(int i, boolean flag) {
        long[] values;
        switch (i) {
            case 1 -> {
                this.size = 255;
                this.data = null;
            }
            case 2 -> {
                this.data = Bitmap.CompressFormat.JPEG;
                this.size = 100;
            }
            case 3 -> data = new ByteArrayReader(8);
            case 8 -> {
                data = new ArrayList<>();
                size = 128;
            }
            default -> {
                values = new long[32];
                data = values;
            }
        }
    }

    public DataBuffer() {
    }

    public void appendLong(long value) {
        long[] values = (long[]) data;
        int size = this.size;
        // Capacity doubles only when the array is full. With 32 slots and size 32, the array grows
        // to 64 and the value is stored at index 32.
        if (size == values.length) {
            data = Arrays.copyOf(values, size * 2);
        }
        long[] current = ((long[]) data);
        int index = this.size;
        this.size = index + 1;
        current[index] = value;
    }

    // Reads an unsigned integer whose byte length is given by the leading zero bits of its first byte.
    public long readUint(extractor.ExtractorInput input) throws AssetDataSource$AssetDataSourceException, ContentDataSource$ContentDataSourceException, FileDataSource$FileDataSourceException, HttpDataSource$HttpDataSourceException, RawResourceDataSource$RawResourceDataSourceException, UdpDataSource$UdpDataSourceException, EOFException, InterruptedIOException {
        ByteArrayReader byteArrayReader = (ByteArrayReader) data;
        byte[] buffer = byteArrayReader.data;
        int index = 0;
        input.readFully(buffer, 0, 1, false);
        int firstByte = byteArrayReader.data[0] & 0xff;
        // A zero first byte has no marker bit, so Long.MIN_VALUE is returned after one byte is
        // consumed, and size is not advanced.
        if (firstByte == 0) {
            return Long.MIN_VALUE;
        }
        int mask = 128;
        int extraBytes = 0;
        // Each zero bit above the first set bit adds one more byte to read. For a first byte of
        // 0x41, the loop stops at mask 64 with extraBytes 1.
        while ((firstByte & mask) == 0) {
            mask >>= 1;
            extraBytes++;
        }
        // The marker bit is cleared and the remaining bits become the high part of the value. For
        // example, 0x41 followed by 0x02 gives 1, then (1 << 8) + 2 = 258.
        long value = (~mask) & firstByte;
        // At most seven extra bytes follow, for a first byte of 0x01, so the 8-byte buffer from
        // mode 3 holds the whole encoding at offsets 0 to 7.
        input.readFully(byteArrayReader.data, 1, extraBytes, false);
        while (index < extraBytes) {
            byte[] bytes = byteArrayReader.data;
            value = (bytes[index + 1] & 0xff) + (value << 8);
            index++;
        }
        // size totals the bytes consumed by all successful reads on this instance.
        this.size += extraBytes + 1;
        return value;
    }

    public proto.ProtobufDescriptor buildDescriptor() {
        return new proto.ProtobufDescriptor(this.size, (Protobuf$IntEncoding) data);
    }

    @Override
    public transition.Transition build(DataSource dataSource, boolean isFirstResource) {
        // Memory-cache hits get no transition. Any other source gets one TimedTransition built
        // from size on first use and reused afterwards.
        if (dataSource == DataSource.MEMORY_CACHE) {
            return transition.NoTransition.INSTANCE;
        }
        if (((animation.TimedTransition) data) == null) {
            data = new animation.TimedTransition(this.size);
        }
        return ((animation.TimedTransition) data);
    }

    public synchronized List getSnapshot() {
        // The list is copied under the instance lock, so a later setRolloutAssignments call does
        // not change a snapshot already returned.
        return Collections.unmodifiableList(new ArrayList((ArrayList) this.data));
    }

    public long getLong(int i) {
        // The bounds come from size, not the array length, so spare capacity past the last
        // appended value is rejected.
        if (i >= 0 && i < this.size) {
            return ((long[]) this.data)[i];
        }
        throw new IndexOutOfBoundsException(android.support.v4.media.session.d.u(i, "Invalid index ", ", size is ").append(this.size).toString());
    }

    public synchronized boolean setRolloutAssignments(List list) {
        ((ArrayList) data).clear();
        if (list.size() > this.size) {
            Log.w("FirebaseCrashlytics", "Ignored 0 entries when adding rollout assignments. Maximum allowable: " + this.size, null);
            List subList = list.subList(0, this.size);
            return ((ArrayList) this.data).addAll(subList);
        }
        return ((ArrayList) this.data).addAll(list);
    }

    public boolean isSet() {
        // True only while data holds a non-null value.
        return ((state.StoredValue) data) != null;
    }
}
