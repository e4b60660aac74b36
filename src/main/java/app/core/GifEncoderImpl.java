/*
 * Bundles several small callback implementations in one class; the caller picks behaviour through
 * the interface it uses, and the int mode fixed at construction only decides what zza returns. As
 * a Glide resource encoder it writes a GIF drawable's raw source bytes to a file. The bitmap
 * methods allocate fresh bitmaps and recycle released ones at once. The DataStore corruption
 * handler rethrows the exception. The seek and cache-key methods do nothing or return fixed
 * values.
 */
package app.core;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.CorruptionHandler;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.engine.B_2;
import com.bumptech.glide.load.engine.bitmap_recycle.a_2;
import com.google.android.gms.internal.measurement.zzna;
import com.google.android.gms.internal.measurement.zzng;
import com.google.android.gms.internal.measurement.zznm;
import com.google.android.gms.internal.measurement.zzoe;
import com.google.android.gms.internal.measurement.zzpt;
import com.google.android.gms.internal.measurement.zzpu;
import gif.GifDrawable;
import gif.GifFrameLoader;
import kotlin.coroutines.Continuation;
import load.CacheKeyUpdater;
import load.Options;
import load.ResourceEncoder;
import media.ExtractorInput;
import media.SeekMap;
import media.UnseekableSeekMap;
import range.Endpoint;
import seek.Seeker;
import util.ByteBufferUtil;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;

public class GifEncoderImpl implements CacheKeyUpdater, CorruptionHandler, ResourceEncoder, Seeker, a_2, com.google.android.gms.measurement.internal.x {
    /**
     * Only zza reads this; the two-Endpoint constructor sets 17, which sends zza to its default
     * branch.
     */
    public final int mode;

    public GifEncoderImpl(int i) {
        this.mode = i;
    }

    @Override
    public long read(ExtractorInput input) {
        return -1L;
    }

    @Override
    public SeekMap createSeekMap() {
        return new UnseekableSeekMap(-9223372036854775807L);
    }

    @Override
    public void update(byte[] bArr, Object obj, MessageDigest messageDigest) {
    }

    @Override
    public Bitmap d(int i, int i2, Bitmap.Config config) {
        // A new bitmap is allocated on every call and nothing is reused, so d and e behave the
        // same.
        return Bitmap.createBitmap(i, i2, config);
    }

    @Override
    public Bitmap e(int i, int i2, Bitmap.Config config) {
        return Bitmap.createBitmap(i, i2, config);
    }

    @Override
    public void f(Bitmap bitmap) {
        // Recycled immediately rather than kept for later d or e calls, so the caller must not
        // draw with this bitmap afterwards.
        bitmap.recycle();
    }

    @Override
    public void g(int i) {
    }

    @Override
    public void h() {
    }

    @Override
    public Object handleCorruption(CorruptionException corruptionException, Continuation continuation) {
        // Never returns a replacement value; the original CorruptionException propagates as is.
        throw rethrowUnchecked(corruptionException);
    }

    @Override
    public void startSeek(long position) {
    }

    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        // SOURCE matches encodeToFile below, which writes the decoder's original bytes instead of
        // re-encoding frames.
        return EncodeStrategy.SOURCE;
    }

    @Override
    public boolean encodeToFile(Object obj, File file, Options options) {
        // The wrapper's get() must yield a GifDrawable whose frame loader is a GifFrameLoader, or
        // these casts throw ClassCastException.
        GifDrawable drawable = (GifDrawable) ((B_2) obj).get();
        boolean encoded = false;
        try {
            // The read-only view has its own position, so writing the file leaves the decoder's
            // buffer position untouched.
            ByteBufferUtil.toFile(((GifFrameLoader) drawable.state.frameLoader).decoder.data.asReadOnlyBuffer(), file);
            encoded = true;
            return true;
        } catch (IOException e) {
            // Level 5 is Log.WARN; the failure is logged only when that level is enabled for the
            // tag, and false is returned either way.
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
                return encoded;
            }
            return encoded;
        }
    }

    @Override
    public final Object zza() {
        // Modes 7 to 14 each pick one call; any other mode, including 17, takes the default. Mode
        // 12 is cast to int, so an Integer is boxed.
        switch (this.mode) {
            case 7:
                return zzng.zza();
            case 8:
                return zzpt.zzb();
            case 9:
                return zzna.zza();
            case 10:
                return zznm.zzc();
            case 11:
                return zzng.zzal();
            case 12:
                return (int) zzng.zzn();
            case 13:
                return zzng.zzbc();
            case 14:
                return zzoe.zzd();
            default:
                return zzpu.zzf();
        }
    }

    public GifEncoderImpl(Endpoint start, Endpoint end) {
        this.mode = 17;
        // getClass() is called only so that a null endpoint throws NullPointerException.
        start.getClass();
        end.getClass();
        if (!(0.0f <= 0.0f)) {
            throw new IllegalArgumentException();
        }
    }

    // Throws the given throwable without it having to be declared
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        // T is erased, so this cast does nothing at run time and the throwable leaves unchanged;
        // the RuntimeException return type only lets callers write throw rethrowUnchecked(...).
        throw (T) th;
    }
}
