/*
 * Gathers many small callbacks in one class; the int mode only decides what zza returns. Its main
 * work is creating decoders: createAdapter obtains a MediaCodec through createCodec, then
 * configures and starts it inside separate trace sections and returns it wrapped as the
 * CodecAdapter result. On failure, a codec that was already created is released before the error
 * propagates. Other methods point a metadata retriever or extractor at a file descriptor, build a
 * ConcurrentHashMap, map level numbers, read Entry fields, or do nothing.
 */
package app.core;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;

import codec.CodecAdapter;
import codec.CodecAdapterFactory;
import codec.CodecConfiguration;
import com.bumptech.glide.load.resource.bitmap.A_2;
import com.google.android.gms.internal.measurement.zzng;
import com.google.android.gms.internal.measurement.zzny;
import com.google.android.gms.internal.measurement.zzod;
import com.google.android.gms.internal.measurement.zzph;
import com.google.android.gms.internal.measurement.zzpn;
import manager.ActivityRegistrar;
import media.Session;
import support.Entry;
import timing.TimeSource;
import trace.Tracing;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public final class MediaCodecHelper implements Session, ActivityRegistrar, CodecAdapterFactory, A_2, com.google.android.gms.measurement.internal.x, com.google.gson.internal.j_2, TimeSource {
    /**
     * Fixed at construction and read only by zza; the boolean constructor always sets 1.
     */
    public final int mode;

    public MediaCodecHelper(int i) {
        this.mode = i;
    }

    public static MediaCodec createCodec(CodecConfiguration configuration) throws IOException {
        // Fails with NullPointerException before any trace section opens when codecInfo is null.
        configuration.codecInfo.getClass();
        String codecName = configuration.codecInfo.name;
        // This section covers only creation; configure and start get their own sections in
        // createAdapter.
        Tracing.beginSection("createCodec:" + codecName);
        MediaCodec codec = MediaCodec.createByCodecName(codecName);
        Tracing.endSection();
        return codec;
    }

    @Override
    public final void release() {
    }

    @Override
    public final String getName() {
        return null;
    }

    @Override
    public final void register(Activity activity) {
    }

    @Override
    public final long adjust(long time) {
        // Returns the time unchanged; no offset or scaling is applied.
        return time;
    }

    @Override
    public final void record(String name, long time) {
    }

    @Override
    public final void g(MediaMetadataRetriever mediaMetadataRetriever, Object obj) {
        // obj must be a ParcelFileDescriptor, otherwise a ClassCastException is thrown.
        mediaMetadataRetriever.setDataSource(((ParcelFileDescriptor) obj).getFileDescriptor());
    }

    @Override
    public CodecAdapter createAdapter(CodecConfiguration configuration) throws IOException {
        try {
            // Declared outside the inner try so the catch can tell whether a codec exists that
            // must be released.
            MediaCodec mediaCodec = null;
            try {
                mediaCodec = createCodec(configuration);
                Tracing.beginSection("configureCodec");
                // Flags 0 configures the codec as a decoder, not an encoder.
                mediaCodec.configure(configuration.mediaFormat, configuration.surface, configuration.crypto, 0);
                Tracing.endSection();
                Tracing.beginSection("startCodec");
                // Started before wrapping, so the returned adapter receives a codec that is
                // already executing.
                mediaCodec.start();
                Tracing.endSection();
                return new com.google.common.reflect.v_2(mediaCodec);
            } catch (IOException | RuntimeException e) {
                // Null means createCodec itself failed and there is nothing to free; otherwise the
                // codec is released before the exception is rethrown.
                if (mediaCodec != null) {
                    mediaCodec.release();
                }
                throw e;
            }
        } catch (Throwable th) {
            // Lets any throwable, including the checked IOException rethrown above, leave
            // unchanged.
            throw rethrowUnchecked(th);
        }
    }

    @Override
    public void i(MediaExtractor mediaExtractor, Object obj) throws IOException {
        mediaExtractor.setDataSource(((ParcelFileDescriptor) obj).getFileDescriptor());
    }

    @Override
    public final Object j() {
        // Returns a new empty map on each call, so callers never share instances.
        return new ConcurrentHashMap();
    }

    public int mapLevel(int i) {
        // 7 maps to 6 and every other input to 3; for example, mapLevel(2) returns 3.
        return i == 7 ? 6 : 3;
    }

    public int getCount(Object obj) {
        // obj must be an Entry, otherwise a ClassCastException is thrown; isEnabled has the same
        // requirement.
        return ((Entry) obj).count;
    }

    public boolean isEnabled(Object obj) {
        return ((Entry) obj).enabled;
    }

    @Override
    public final Object zza() {
        // Modes 8 to 14 each pick one call, and any other mode, including 1, takes the default;
        // modes 10, 13 and 14 are cast to int before boxing.
        switch (this.mode) {
            case 8:
                return zzpn.zzj();
            case 9:
                return zzod.zzb();
            case 10:
                return (int) zzng.zzak();
            case 11:
                return zzng.zzr();
            case 12:
                return zzph.zze();
            case 13:
                return (int) zzng.zzq();
            case 14:
                return (int) zzng.zzo();
            default:
                return zzny.zzb();
        }
    }

    public MediaCodecHelper(boolean z) {
        // The boolean argument is ignored, and mode is always 1.
        this.mode = 1;
    }

    // Throws the given throwable without it having to be declared
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
