/*
 * Routes calls from many unrelated interfaces to one collaborator stored in target, with kind
 * choosing the branch wherever a method switches. Each method casts target to the type it needs,
 * so an instance works only for the methods that match the object it was built with. The largest
 * part handles Matroska (EBML) parsing for an MkvExtractor: startElement resets state when an
 * element opens, parseIntegerElement records numeric values, and readElementData reads binary
 * payloads, including block headers and sample sizes. Other methods scan leading ID3 tags, build
 * content-info objects, report profile-install results, send Play services requests, and adjust
 * views, insets and menus.
 */
package app.dispatch2;

import app.accessibility.ViewAction;
import app.compat.PlatformContentInfo;
import app.compat.StateHolder;
import app.database.notes.BackupViewHolder;
import app.edit.EditTextWatcher;
import app.edit.WatcherEditableFactory;
import app.extractor.CryptoData;
import app.extractor.DefaultInput;
import app.extractor.UnseekableSeekMap;
import app.fido.CredentialCallback;
import app.fido.FidoClient;
import app.id3.FramePredicate;
import app.id3.Id3Decoder;
import app.input.PlatformInputContent;
import app.listeners.ByteArrayReader;
import app.listeners.Checks;
import app.listeners.DataBuffer;
import app.loaders.AssetFetcherFactory;
import app.loaders.AssetUriLoader;
import app.loaders.EmojiPaths;
import app.loaders.ModelCache;
import app.loaders.ModelLoader;
import app.loaders.MultiLoaderFactory;
import app.menu.CallbackToken;
import app.menu.MenuCallback;
import app.mkv.MkvExtractor;
import app.mkv.MkvTrack;
import app.mkv.VarintReader;
import app.platform.ContentInfoHelper;
import app.swipe.SwipeListener;
import app.telemetry.TelemetryClient;
import app.telemetry.TelemetryService;
import app.urls.UrlLoader;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;
import android.util.SparseArray;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.n0_2;
import androidx.core.view.p0;
import androidx.fragment.app.O_2;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.recyclerview.widget.V_2;
import androidx.recyclerview.widget.W_2;
import androidx.recyclerview.widget.w0_2;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.upstream.AssetDataSource$AssetDataSourceException;
import com.google.android.exoplayer2.upstream.ContentDataSource$ContentDataSourceException;
import com.google.android.exoplayer2.upstream.FileDataSource$FileDataSourceException;
import com.google.android.exoplayer2.upstream.HttpDataSource$HttpDataSourceException;
import com.google.android.exoplayer2.upstream.RawResourceDataSource$RawResourceDataSourceException;
import com.google.android.exoplayer2.upstream.UdpDataSource$UdpDataSourceException;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.internal.fido.zzp;
import com.google.android.gms.internal.fido.zzs;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One class holds all behaviours, so the meaning of target depends on which constructor built the
 * instance and which interface method is called; a call that does not match the stored object
 * fails with a ClassCastException.
 */
public class Dispatcher implements CachedSettings, com.google.android.gms.common.api.internal.r_2, EmojiPaths, AssetFetcherFactory, MenuCallback, androidx.appcompat.widget.r_2, androidx.core.view.q_2, androidx.core.view.c_2, androidx.profileinstaller.b_2, w0_2, ViewAction {

    /**
     * Holds the collaborator for the chosen role, such as an MkvExtractor, ByteArrayReader,
     * ContentInfo.Builder, layout manager, view or behaviour; it is null for kind 16 and may be
     * null for the Object constructor.
     */
    public Object target;
    /**
     * Selects the branch in createFactory, accept and advance; the other constructors set it to a
     * fixed value (1, 2, 11, 13 or 21).
     */
    public final int kind;

    /**
     * Kind 7 nests a Dispatcher(5), which gets the default ModelCache(500L). Kind 10 allocates a
     * 10-byte ByteArrayReader, which is exactly the header size that parseId3Metadata peeks into.
     * Kind 14 starts with an empty list, kind 16 leaves target null, and every other kind gets a
     * ModelCache with the value 500.
     */
    public Dispatcher(int kind) {
        this.kind = kind;
        switch (kind) {
            case 7:
                target = new Dispatcher(5);
                break;
            case 10:
                target = new ByteArrayReader(10);
                break;
            case 14:
                target = new ArrayList();
                break;
            case 16:
                break;
            default:
                target = new ModelCache(500L);
                break;
        }
    }

    @Override
    public int A() {
        // Delegates to the layout manager held in target.
        return ((V_2) target).G();
    }

    /**
     * Finds a child's bottom edge including its bottom decoration inset and bottom margin; for
     * example a child with bottom 200, inset 4 and margin 8 gives 212.
     */
    @Override
    public int D(View child) {
        // The margin is read through this same layout-params object, while the decoration inset
        // comes from field b of a second getLayoutParams call on the same child.
        W_2 lp = (W_2) child.getLayoutParams();
        ((V_2) target).getClass();
        return child.getBottom() + ((W_2) child.getLayoutParams()).b.bottom + ((ViewGroup.MarginLayoutParams) lp).bottomMargin;
    }

    @Override
    public ModelLoader createFactory(MultiLoaderFactory multiFactory) {
        // Kind 4 expects target to be an AssetManager and passes this instance as the fetcher
        // factory, so createFetcher below produces the fetchers. Any other kind expects target to
        // be another Dispatcher, which is wrapped by a UrlLoader.
        switch (kind) {
            case 4:
                return new AssetUriLoader(0, (AssetManager) target, this);
            default:
                return new UrlLoader((Dispatcher) target);
        }
    }

    @Override
    public androidx.core.view.f_2 a() {
        // Builds the platform ContentInfo from the builder in target, so j, k and setExtras must
        // be called before this to take effect.
        return new androidx.core.view.f_2(new PlatformContentInfo(((ContentInfo.Builder) target).build()));
    }

    @Override
    public void accept(Object obj, Object obj2) {
        // Kind 3 sends the TelemetryData in target through the telemetry service. Every other kind
        // sends the PublicKeyCredentialCreationOptions in target to the FIDO service, which the
        // constructor with kind 13 sets up.
        switch (kind) {
            case 3:
                com.google.android.gms.common.internal.f_2 telemetryClient = (TelemetryClient) obj;
                TaskCompletionSource source = (TaskCompletionSource) obj2;
                zaa service = (TelemetryService) telemetryClient.getService();
                // The parcel is written with the telemetry data and sent as transaction code 1,
                // then the task completes with a null result right away, so the task does not wait
                // for any reply from the service.
                Parcel parcel = service.zaa();
                zac.zac(parcel, (TelemetryData) target);
                service.zad(1, parcel);
                source.setResult(null);
                break;
            default:
                com.google.android.gms.common.internal.f_2 fidoClient = (zzp) obj;
                // Here the task is passed into the callback rather than completed directly, so its
                // result comes from the FIDO service reply.
                CredentialCallback callback = new CredentialCallback((TaskCompletionSource) obj2);
                ((zzs) fidoClient.getService()).zzc(callback, (PublicKeyCredentialCreationOptions) target);
                break;
        }
    }

    @Override
    public boolean onMenuItemSelected(CallbackToken callbackToken, MenuItem menuItem) {
        // Listener L is expected to be another Dispatcher whose target is a Toolbar; with no
        // listener set, the selection is reported as not handled.
        androidx.appcompat.widget.r_2 listener = ((ActionMenuView) target).L;
        if (listener == null) {
            return false;
        }
        // Walks the Toolbar's copy-on-write listener list and returns true at the first entry
        // whose check returns true; an empty list yields false.
        Iterator it = ((CopyOnWriteArrayList) ((Toolbar) ((Dispatcher) listener).target).R.c).iterator();
        while (it.hasNext()) {
            if (((O_2) it.next()).a.p()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void c(int resultCode, Serializable result) {
        String str;
        switch (resultCode) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                str = "";
                break;
        }
        // Codes 6, 7 and 8 log at error level with result cast to Throwable, so callers must pass
        // a Throwable (or null) for them; other codes ignore result.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", str, (Throwable) result);
        } else {
            Log.d("ProfileInstaller", str);
        }
        ((ProfileInstallReceiver) target).setResultCode(resultCode);
    }

    @Override
    public void applyDisplay(HomeOptionsListener homeOptionsListener) {
        // Passes the WindowManager's current default display to the listener each time it is
        // called.
        homeOptionsListener.onDisplayChanged(((WindowManager) target).getDefaultDisplay());
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean advance(View view) {
        // Kind 28 moves the pager back one page; every other kind treats target as a
        // SwipeDismissBehavior and slides the view off screen.
        switch (kind) {
            case 28:
                // If the pager is on page 0 this computes -1; whether that index is accepted is
                // left to the pager.
                int currentItem = ((ViewPager2) view).getCurrentItem() - 1;
                ViewPager2 viewPager2 = (ViewPager2) ((BackupViewHolder) target).pager;
                // The jump, with smooth scrolling, runs only when the pager's C flag is set, yet
                // true is returned either way.
                if (viewPager2.C) {
                    viewPager2.b(currentItem, true);
                }
                return true;
            default:
                SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) target;
                // If the behaviour's check on the view fails, nothing moves and false is returned.
                if (!swipeDismissBehavior.w(view)) {
                    return false;
                }
                // Layout direction 1 is right-to-left. Direction 0 in RTL, or direction 1 in LTR,
                // moves the view left by its width; all other cases move it right. For example a
                // 300-pixel view with direction 0 in LTR shifts +300.
                boolean rtl = view.getLayoutDirection() == 1;
                int direction = swipeDismissBehavior.e_2;
                view.offsetLeftAndRight((direction == 0 && rtl) || (direction == 1 && !rtl) ? -view.getWidth() : view.getWidth());
                // Hides the view fully before the dismiss callback, so the listener sees an
                // already invisible view.
                view.setAlpha(0.0f);
                SwipeListener swipeListener = swipeDismissBehavior.b;
                if (swipeListener != null) {
                    swipeListener.onDismiss(view);
                }
                return true;
        }
    }

    @Override
    public void g() {
        // Logs a fixed diagnostic line and takes no other action.
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public p0 h(View view, p0 insets) {
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) target;
        // Work is done only when the insets differ from the stored ones, so repeated delivery of
        // equal insets causes no relayout.
        if (!Objects.equals(coordinatorLayout.y, insets)) {
            coordinatorLayout.y = insets;
            // A positive system-window top inset makes the layout draw, so it can paint under the
            // status bar; with no such inset and no background, drawing is skipped.
            boolean z = insets.d() > 0;
            coordinatorLayout.z = z;
            coordinatorLayout.setWillNotDraw(!z && coordinatorLayout.getBackground() == null);
            n0_2 impl = insets.a;
            if (!impl.m()) {
                int childCount = coordinatorLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = coordinatorLayout.getChildAt(i);
                    if (childAt.getFitsSystemWindows() && ((androidx.coordinatorlayout.widget.e) childAt.getLayoutParams()).a != null && impl.m()) {
                        break;
                    }
                }
            }
            // A relayout is requested once per change of insets, after the state above is updated.
            coordinatorLayout.requestLayout();
        }
        // The same insets object is returned, so nothing is consumed for the children.
        return insets;
    }

    @Override
    public int i() {
        V_2 layoutManager = (V_2) target;
        // Returns the layout manager's field o minus the value from its D().
        return layoutManager.o - layoutManager.D();
    }

    @Override
    public void j(Uri uri) {
        // Sets the link URI on the builder in target; the change shows up only when a() builds the
        // content info.
        ContentInfoHelper.setLinkUri((ContentInfo.Builder) target, uri);
    }

    @Override
    public void k(int flags) {
        // Like j, this changes only the pending builder, not any ContentInfo already built by a().
        ContentInfoHelper.setFlags((ContentInfo.Builder) target, flags);
    }

    /**
     * Reads the binary payload of one element of contentSize bytes, selected by id. Block ids 161
     * and 163 run a state machine stored on the extractor: blockState 0 reads the track-number
     * varint, 1 reads the header and lacing sizes, and 2 writes samples. Because blockState and
     * blockSampleIndex live on the extractor, a later call continues from where they point rather
     * than starting over.
     */
    public void readElementData(int id, int contentSize, DefaultInput input) throws ParserException, AssetDataSource$AssetDataSourceException, ContentDataSource$ContentDataSourceException, FileDataSource$FileDataSourceException, HttpDataSource$HttpDataSourceException, RawResourceDataSource$RawResourceDataSourceException, UdpDataSource$UdpDataSourceException, EOFException, InterruptedIOException {
        MkvExtractor extractor = (MkvExtractor) target;
        SparseArray tracks = extractor.tracks;
        int scratchLength = 4;
        // scratchLength counts header bytes already held in scratch: 2 timecode bytes, 1 flags
        // byte and 1 frame-count byte, which is why it starts at 4 for laced blocks.
        if (id == 161 || id == 163) {
            ByteArrayReader scratch = extractor.scratch;
            if (extractor.blockState == 0) {
                VarintReader varintReader = extractor.varintReader;
                extractor.blockTrackNumber = (int) varintReader.readUnsignedVarint(input, false, true, 8);
                extractor.blockTrackNumberLength = varintReader.length;
                // The duration is reset to the unset marker, Long.MIN_VALUE + 1, so a value from
                // an earlier block is never reused.
                extractor.blockDurationUs = -9223372036854775807L;
                extractor.blockState = 1;
                scratch.reset(0);
            }
            MkvTrack track = (MkvTrack) tracks.get(extractor.blockTrackNumber);
            // Blocks for tracks never declared are skipped whole, counting only the track-number
            // bytes already consumed, and the state returns to 0 for the next block.
            if (track == null) {
                input.skipFully(contentSize - extractor.blockTrackNumberLength);
                extractor.blockState = 0;
                return;
            }
            // This only null-checks the track output; a track without an output throws here.
            track.output.getClass();
            if (extractor.blockState == 1) {
                extractor.readScratch(input, 3);
                // Lacing mode from the block header flags
                int lacing = (scratch.data[2] & 6) >> 1;
                // Without lacing there is one sample filling the rest of the payload. For example
                // contentSize 100 with a 1-byte track number gives 100 - 1 - 3 = 96 bytes.
                if (lacing == 0) {
                    extractor.blockSampleCount = 1;
                    int[] sizes = extractor.blockSampleSizes;
                    if (sizes == null) {
                        sizes = new int[1];
                    } else if (sizes.length < 1) {
                        // The sizes array is reused between blocks and grows only when too small,
                        // to at least double its length or the needed count.
                        sizes = new int[Math.max(sizes.length * 2, 1)];
                    }
                    extractor.blockSampleSizes = sizes;
                    sizes[0] = (contentSize - extractor.blockTrackNumberLength) - 3;
                } else {
                    extractor.readScratch(input, 4);
                    // The stored byte holds the frame count minus one, so 0 means one sample and
                    // 255 means 256.
                    int sampleCount = (scratch.data[3] & 255) + 1;
                    extractor.blockSampleCount = sampleCount;
                    int[] sizes = extractor.blockSampleSizes;
                    if (sizes == null) {
                        sizes = new int[sampleCount];
                    } else if (sizes.length < sampleCount) {
                        sizes = new int[Math.max(sizes.length * 2, sampleCount)];
                    }
                    extractor.blockSampleSizes = sizes;
                    // Lacing 2 splits the payload evenly. For example contentSize 101, a 1-byte
                    // track number and 4 samples give 96 / 4 = 24 bytes each; any remainder from
                    // the integer division is dropped.
                    if (lacing == 2) {
                        int totalSize = (contentSize - extractor.blockTrackNumberLength) - 4;
                        int count = extractor.blockSampleCount;
                        Arrays.fill(sizes, 0, count, totalSize / count);
                    } else if (lacing == 1) {
                        int sampleIndex = 0;
                        int totalSamplesSize = 0;
                        int lastIndex;
                        while (true) {
                            lastIndex = extractor.blockSampleCount - 1;
                            if (sampleIndex >= lastIndex) {
                                break;
                            }
                            extractor.blockSampleSizes[sampleIndex] = 0;
                            while (true) {
                                int next = scratchLength + 1;
                                extractor.readScratch(input, next);
                                int byteValue = scratch.data[scratchLength] & 255;
                                int size = extractor.blockSampleSizes[sampleIndex] += byteValue;
                                if (byteValue != 255) {
                                    totalSamplesSize += size;
                                    sampleIndex++;
                                    // scratchLength moves forward with every size byte consumed,
                                    // so it counts all header bytes read when the last size is
                                    // derived.
                                    scratchLength = next;
                                    break;
                                }
                                scratchLength = next;
                            }
                        }
                        // The last sample takes whatever payload is left after the track number,
                        // the header bytes and the other samples. For example 200 - 1 - 6 - 150 =
                        // 43.
                        extractor.blockSampleSizes[lastIndex] = ((contentSize - extractor.blockTrackNumberLength) - scratchLength) - totalSamplesSize;
                    } else if (lacing == 3) {
                        int sampleIndex = 0;
                        int totalSamplesSize = 0;
                        int lastIndex;
                        while (true) {
                            lastIndex = extractor.blockSampleCount - 1;
                            if (sampleIndex >= lastIndex) {
                                break;
                            }
                            extractor.blockSampleSizes[sampleIndex] = 0;
                            int next = scratchLength + 1;
                            extractor.readScratch(input, next);
                            // A zero first byte has no length marker bit and is rejected before
                            // decoding.
                            if (scratch.data[scratchLength] == 0) {
                                throw ParserException.createForMalformedContainer("No valid varint length mask found", null);
                            }
                            int maskIndex = 0;
                            long readValue;
                            while (true) {
                                if (maskIndex >= 8) {
                                    readValue = 0L;
                                    scratchLength = next;
                                    break;
                                }
                                int lengthMask = 1 << 7 - maskIndex;
                                if ((scratch.data[scratchLength] & lengthMask) == 0) {
                                    maskIndex++;
                                    continue;
                                }
                                int end = next + maskIndex;
                                extractor.readScratch(input, end);
                                // The marker bit is cleared from the first byte, then the
                                // following bytes are appended big-endian; for example 0x40 0x05
                                // gives maskIndex 1 and value 5.
                                readValue = scratch.data[scratchLength] & 255 & ~lengthMask;
                                for (; next < end; next++) {
                                    readValue = (readValue << 8) | (scratch.data[next] & 255);
                                }
                                // Sizes after the first are signed differences
                                if (sampleIndex > 0) {
                                    // Subtracting 2^(7n+6)-1 for an n+1-byte varint centres the
                                    // range on zero. For example the single byte 0x81 gives 1 - 63
                                    // = -62, which is then added to the previous size.
                                    readValue -= (1L << ((maskIndex * 7) + 6)) - 1L;
                                }
                                scratchLength = end;
                                break;
                            }
                            // A decoded size or difference outside the int range is rejected
                            // before the cast, so a wrapped size is never stored.
                            if (readValue < -2147483648L || readValue > 2147483647L) {
                                throw ParserException.createForMalformedContainer("EBML lacing sample size out of range.", null);
                            }
                            int size = (int) readValue;
                            int[] sampleSizes = extractor.blockSampleSizes;
                            if (sampleIndex != 0) {
                                size += sampleSizes[sampleIndex - 1];
                            }
                            sampleSizes[sampleIndex] = size;
                            totalSamplesSize += size;
                            sampleIndex++;
                        }
                        // As with lacing 1, the last sample size is whatever payload remains after
                        // the header and the decoded sizes.
                        extractor.blockSampleSizes[lastIndex] = ((contentSize - extractor.blockTrackNumberLength) - scratchLength) - totalSamplesSize;
                    } else {
                        throw ParserException.createForMalformedContainer("Unexpected lacing value: " + lacing, null);
                    }
                }
                byte[] header = scratch.data;
                // The relative timecode is a signed 16-bit value. header[0] is a signed byte
                // shifted left, so bytes 0xFF 0xFE give -2 before scaling. It is added to the
                // cluster's start time.
                extractor.blockTimeUs = extractor.clusterTimecodeUs + extractor.scaleTimecodeToUs((header[1] & 255) | (header[0] << 8));
                // The flag is 1 for tracks of type 2, and for id 163 blocks whose flags byte has
                // its top bit set; every other case gets 0.
                extractor.blockFlags = track.type != 2 && (id != 163 || (scratch.data[2] & 128) != 128) ? 0 : 1;
                extractor.blockState = 2;
                extractor.blockSampleIndex = 0;
            }
            // For id 163 each sample is written and committed at once, spaced by the track's
            // default duration converted from ns to us. For example sample 2 with 20,000,000 ns
            // lands 40,000 us after blockTimeUs.
            if (id == 163) {
                while (true) {
                    int sampleIndex = extractor.blockSampleIndex;
                    if (sampleIndex >= extractor.blockSampleCount) {
                        break;
                    }
                    int sampleSize = extractor.writeSampleData(input, track, extractor.blockSampleSizes[sampleIndex], false);
                    extractor.commitSample(track, extractor.blockTimeUs + ((extractor.blockSampleIndex * track.defaultSampleDurationNs) / 1000), extractor.blockFlags, sampleSize, 0);
                    extractor.blockSampleIndex++;
                }
                extractor.blockState = 0;
                return;
            }
            // For id 161 samples are only written, and each returned size is stored back.
            // blockState stays 2, so block-additional data (id 165) can still attach before the
            // commit that the code here does not perform.
            while (true) {
                int sampleIndex = extractor.blockSampleIndex;
                if (sampleIndex >= extractor.blockSampleCount) {
                    return;
                }
                int[] sampleSizes = extractor.blockSampleSizes;
                sampleSizes[sampleIndex] = extractor.writeSampleData(input, track, sampleSizes[sampleIndex], true);
                extractor.blockSampleIndex++;
            }
        } else if (id == 165) {
            // Additional data counts only while a block header is parsed (state 2); otherwise the
            // payload is neither read nor skipped here.
            if (extractor.blockState == 2) {
                MkvTrack track = (MkvTrack) tracks.get(extractor.blockTrackNumber);
                // The data is kept only when the additional id is 4 and the codec is V_VP9; any
                // other additional data is skipped.
                if (extractor.blockAdditionalId == 4 && "V_VP9".equals(track.codecId)) {
                    ByteArrayReader additionalData = extractor.blockAdditionalData;
                    additionalData.reset(contentSize);
                    input.readFully(additionalData.data, 0, contentSize, false);
                } else {
                    input.skipFully(contentSize);
                }
            }
        } else if (id == 16877) {
            extractor.assertInTrackEntry(id);
            MkvTrack track = extractor.currentTrack;
            int blockAddIdType = track.blockAddIdType;
            // Only the two listed type codes store these bytes as the track's Dolby Vision
            // configuration; any other type skips the payload.
            if (blockAddIdType == 1685485123 || blockAddIdType == 1685480259) {
                byte[] configBytes = new byte[contentSize];
                track.dolbyVisionConfigBytes = configBytes;
                input.readFully(configBytes, 0, contentSize, false);
                return;
            }
            input.skipFully(contentSize);
        } else if (id == 16981) {
            extractor.assertInTrackEntry(id);
            byte[] strippedBytes = new byte[contentSize];
            extractor.currentTrack.sampleStrippedBytes = strippedBytes;
            input.readFully(strippedBytes, 0, contentSize, false);
        } else if (id != 18402) {
            if (id == 21419) {
                ByteArrayReader seekEntryIdBytes = extractor.seekEntryIdBytes;
                // The ID is read right-aligned into a zeroed 4-byte buffer, so shorter IDs gain
                // leading zeros. For example 2 bytes 0x12 0x34 become 0x1234.
                Arrays.fill(seekEntryIdBytes.data, (byte) 0);
                input.readFully(seekEntryIdBytes.data, 4 - contentSize, contentSize, false);
                seekEntryIdBytes.setPosition(0);
                extractor.seekEntryId = (int) seekEntryIdBytes.readUnsignedInt();
            } else if (id != 25506) {
                if (id == 30322) {
                    extractor.assertInTrackEntry(id);
                    byte[] projectionData = new byte[contentSize];
                    extractor.currentTrack.projectionData = projectionData;
                    input.readFully(projectionData, 0, contentSize, false);
                    return;
                }
                // Any id not handled above is treated as malformed, so every binary element routed
                // here must be listed.
                throw ParserException.createForMalformedContainer("Unexpected id: " + id, null);
            } else {
                extractor.assertInTrackEntry(id);
                byte[] codecPrivate = new byte[contentSize];
                extractor.currentTrack.codecPrivate = codecPrivate;
                input.readFully(codecPrivate, 0, contentSize, false);
            }
        } else {
            // Unlike the other track fields, the key ID is read before the track-entry check.
            byte[] encryptionKeyId = new byte[contentSize];
            input.readFully(encryptionKeyId, 0, contentSize, false);
            extractor.assertInTrackEntry(id);
            extractor.currentTrack.cryptoData = new CryptoData(1, encryptionKeyId, 0, 0);
        }
    }

    /**
     * Stores one numeric element value on the extractor or its current track. The version and
     * algorithm checks accept only their one supported value, or range, and throw otherwise. Track
     * fields call assertInTrackEntry first, so they must arrive inside a track entry opened by
     * startElement.
     */
    public void parseIntegerElement(int id, long value) throws ParserException {
        MkvExtractor extractor = (MkvExtractor) target;
        extractor.getClass();
        // ContentEncodingOrder must be 0 and ContentEncodingScope must be 1 (the branches at the
        // end); any other value throws.
        if (id != 20529) {
            if (id != 20530) {
                boolean flag = false;
                switch (id) {
                    case 131:
                        extractor.assertInTrackEntry(id);
                        extractor.currentTrack.type = (int) value;
                        return;
                    case 136:
                        extractor.assertInTrackEntry(id);
                        MkvTrack track = extractor.currentTrack;
                        // Only the value 1 sets the flag; 0 and any other value clear it.
                        if (value == 1) {
                            flag = true;
                        }
                        track.flagDefault = flag;
                        return;
                    case 155:
                        // Timecode values are converted to microseconds through the extractor's
                        // timecode scale, so the scale element has to precede them to matter.
                        extractor.blockDurationUs = extractor.scaleTimecodeToUs(value);
                        return;
                    case 159:
                        extractor.assertInTrackEntry(id);
                        extractor.currentTrack.channelCount = (int) value;
                        return;
                    case 176:
                        extractor.assertInTrackEntry(id);
                        extractor.currentTrack.width = (int) value;
                        return;
                    case 179:
                        extractor.assertInCues(id);
                        extractor.cueTimesUs.add(extractor.scaleTimecodeToUs(value));
                        return;
                    case 186:
                        extractor.assertInTrackEntry(id);
                        extractor.currentTrack.height = (int) value;
                        return;
                    case 215:
                        extractor.assertInTrackEntry(id);
                        extractor.currentTrack.number = (int) value;
                        return;
                    case 231:
                        extractor.clusterTimecodeUs = extractor.scaleTimecodeToUs(value);
                        return;
                    case 238:
                        extractor.blockAdditionalId = (int) value;
                        return;
                    case 241:
                        // Only the first cluster position inside each cue point is kept;
                        // startElement clears seenClusterPosition when the next cue point opens.
                        if (!extractor.seenClusterPosition) {
                            extractor.assertInCues(id);
                            extractor.cueClusterPositions.add(value);
                            extractor.seenClusterPosition = true;
                            return;
                        }
                        return;
                    case 251:
                        extractor.blockHasReferenceBlock = true;
                        return;
                    case 16871:
                        extractor.assertInTrackEntry(id);
                        extractor.currentTrack.blockAddIdType = (int) value;
                        return;
                    case 16980:
                        if (value == 3) {
                            return;
                        }
                        throw ParserException.createForMalformedContainer("ContentCompAlgo " + value + " not supported", null);
                    case 17029:
                        if (value < 1 || value > 2) {
                            throw ParserException.createForMalformedContainer("DocTypeReadVersion " + value + " not supported", null);
                        }
                        return;
                    case 17143:
                        if (value == 1) {
                            return;
                        }
                        throw ParserException.createForMalformedContainer("EBMLReadVersion " + value + " not supported", null);
                    case 18401:
                        if (value == 5) {
                            return;
                        }
                        throw ParserException.createForMalformedContainer("ContentEncAlgo " + value + " not supported", null);
                    case 18408:
                        if (value == 1) {
                            return;
                        }
                        throw ParserException.createForMalformedContainer("AESSettingsCipherMode " + value + " not supported", null);
                    case 21420:
                        // The stored position is relative to the segment content start, so adding
                        // segmentContentPosition gives an absolute offset; the segment element
                        // must be seen first.
                        extractor.seekEntryPosition = value + extractor.segmentContentPosition;
                        return;
                    case 21432:
                        int stereoMode = (int) value;
                        extractor.assertInTrackEntry(id);
                        // The file's stereo values are remapped to internal codes: 0 to 0, 1 to 2,
                        // 3 to 1 and 15 to 3. Any other value leaves the field unchanged.
                        if (stereoMode == 0) {
                            extractor.currentTrack.stereoMode = 0;
                            return;
                        }
                        if (stereoMode == 1) {
                            extractor.currentTrack.stereoMode = 2;
                            return;
                        } else if (stereoMode == 3) {
                            extractor.currentTrack.stereoMode = 1;
                            return;
                        } else if (stereoMode == 15) {
                            extractor.currentTrack.stereoMode = 3;
                            return;
                        } else {
                            return;
                        }
                    case 21680:
                        extractor.assertInTrackEntry(id);
                        extractor.currentTrack.displayWidth = (int) value;
                        return;
                    case 21682:
                        extractor.assertInTrackEntry(id);
                        extractor.currentTrack.displayUnit = (int) value;
                        return;
                    case 21690:
                        extractor.assertInTrackEntry(id);
                        extractor.currentTrack.displayHeight = (int) value;
                        return;
                    case 21930:
                        extractor.assertInTrackEntry(id);
                        MkvTrack forcedTrack = extractor.currentTrack;
                        if (value == 1) {
                            flag = true;
                        }
                        forcedTrack.flagForced = flag;
                        return;
                    case 21998:
                        extractor.assertInTrackEntry(id);
                        extractor.currentTrack.maxBlockAdditionId = (int) value;
                        return;
                    case 22186:
                        extractor.assertInTrackEntry(id);
                        extractor.currentTrack.codecDelayNs = value;
                        return;
                    case 22203:
                        extractor.assertInTrackEntry(id);
                        extractor.currentTrack.seekPreRollNs = value;
                        return;
                    case 25188:
                        extractor.assertInTrackEntry(id);
                        extractor.currentTrack.audioBitDepth = (int) value;
                        return;
                    case 30114:
                        extractor.discardPaddingNs = value;
                        return;
                    case 30321:
                        extractor.assertInTrackEntry(id);
                        int projectionType = (int) value;
                        // Only projection types 0 to 3 are stored, each unchanged; other values
                        // keep the default of -1 set in startElement.
                        if (projectionType == 0) {
                            extractor.currentTrack.projectionType = 0;
                            return;
                        } else if (projectionType == 1) {
                            extractor.currentTrack.projectionType = 1;
                            return;
                        } else if (projectionType == 2) {
                            extractor.currentTrack.projectionType = 2;
                            return;
                        } else if (projectionType == 3) {
                            extractor.currentTrack.projectionType = 3;
                            return;
                        } else {
                            return;
                        }
                    case 2352003:
                        extractor.assertInTrackEntry(id);
                        extractor.currentTrack.defaultSampleDurationNs = (int) value;
                        return;
                    case 2807729:
                        extractor.timecodeScale = value;
                        return;
                    default:
                        // Ids from 21945 to 21949 are checked in a second switch only after the
                        // first one fails to match.
                        switch (id) {
                            case 21945:
                                extractor.assertInTrackEntry(id);
                                int colorRange = (int) value;
                                // The range values are swapped: file value 1 stores 2, file value
                                // 2 stores 1, and any other value keeps the default.
                                if (colorRange != 1) {
                                    if (colorRange != 2) {
                                        return;
                                    }
                                    extractor.currentTrack.colorRange = 1;
                                    return;
                                }
                                extractor.currentTrack.colorRange = 2;
                                return;
                            case 21946:
                                extractor.assertInTrackEntry(id);
                                // A -1 result from ColorCodes means there is no mapping, so the
                                // default stays in place.
                                int colorTransfer = ColorCodes.toColorTransfer((int) value);
                                if (colorTransfer != -1) {
                                    extractor.currentTrack.colorTransfer = colorTransfer;
                                    return;
                                }
                                return;
                            case 21947:
                                extractor.assertInTrackEntry(id);
                                MkvTrack colorTrack = extractor.currentTrack;
                                // hasColorInfo is set even when the colour space has no mapping
                                // and is not stored.
                                colorTrack.hasColorInfo = true;
                                int colorSpace = ColorCodes.toColorSpace((int) value);
                                if (colorSpace != -1) {
                                    colorTrack.colorSpace = colorSpace;
                                    return;
                                }
                                return;
                            case 21948:
                                extractor.assertInTrackEntry(id);
                                extractor.currentTrack.maxContentLuminance = (int) value;
                                return;
                            case 21949:
                                extractor.assertInTrackEntry(id);
                                extractor.currentTrack.maxFrameAverageLuminance = (int) value;
                                return;
                            default:
                                return;
                        }
                }
            } else if (value == 1) {
                return;
            } else {
                throw ParserException.createForMalformedContainer("ContentEncodingScope " + value + " not supported", null);
            }
        } else if (value == 0) {
            return;
        } else {
            throw ParserException.createForMalformedContainer("ContentEncodingOrder " + value + " not supported", null);
        }
    }

    @Override
    public int n(View view) {
        // Finds the child's top edge less its top decoration inset and top margin; for example top
        // 50, inset 4 and margin 6 give 40.
        ViewGroup.MarginLayoutParams marginLayoutParams = (W_2) view.getLayoutParams();
        ((V_2) target).getClass();
        return view.getTop() - ((W_2) view.getLayoutParams()).b.top - marginLayoutParams.topMargin;
    }

    /**
     * Peeks past consecutive ID3 tags at the current read point and decodes only the first with
     * the given frame predicate. Target must be a ByteArrayReader of at least 10 bytes to hold
     * each tag header. Returns null when no tag is found.
     */
    public Metadata parseId3Metadata(DefaultInput input, FramePredicate framePredicate) throws AssetDataSource$AssetDataSourceException, ContentDataSource$ContentDataSourceException, FileDataSource$FileDataSourceException, HttpDataSource$HttpDataSourceException, RawResourceDataSource$RawResourceDataSourceException, UdpDataSource$UdpDataSourceException, EOFException, InterruptedIOException {
        ByteArrayReader byteArrayReader = (ByteArrayReader) target;
        int peekedBytes = 0;
        Metadata metadata = null;
        while (true) {
            try {
                // Running out of input while peeking a header ends the scan as if no more tags
                // follow, instead of propagating the EOFException.
                input.peekFully(byteArrayReader.data, 0, 10, false);
            } catch (EOFException unused) {
                break;
            }
            byteArrayReader.setPosition(0);
            // 4801587 is the "ID3" tag header
            if (byteArrayReader.readUnsignedInt24() != 4801587) {
                break;
            }
            byteArrayReader.skipBytes(3);
            // The size is a synch-safe integer of 7 bits per byte, and the 10-byte header is added
            // to it. For example size bytes 00 00 02 01 give 257, so the tag spans 267 bytes.
            int framesLength = byteArrayReader.readSynchSafeInt();
            int tagLength = framesLength + 10;
            if (metadata == null) {
                byte[] tag = new byte[tagLength];
                System.arraycopy(byteArrayReader.data, 0, tag, 0, 10);
                input.peekFully(tag, 10, framesLength, false);
                metadata = new Id3Decoder(framePredicate).decode(tag, tagLength);
            } else {
                // Later tags are peeked over without decoding so their lengths still count toward
                // peekedBytes.
                input.advancePeekPosition(framesLength, false);
            }
            peekedBytes += tagLength;
        }
        // The peek position is reset and then advanced past all tags found. The read position
        // itself is not moved, so callers can skip exactly peekedBytes afterwards.
        input.peekPosition = 0;
        input.advancePeekPosition(peekedBytes, false);
        return metadata;
    }

    @Override
    public com.bumptech.glide.load.data.e createFetcher(AssetManager assetManager, String path) {
        // Every path gets a new fetcher of type 1 over the given AssetManager.
        return new com.bumptech.glide.load.data.j_2(assetManager, path, 1);
    }

    @Override
    public void onPrepareMenu(CallbackToken callbackToken) {
        // Forwards menu preparation to the ActionMenuView's callback G when one is set; otherwise
        // the call does nothing.
        MenuCallback callback = ((ActionMenuView) target).G;
        if (callback != null) {
            callback.onPrepareMenu(callbackToken);
        }
    }

    public void focusEditor() {
        // Target is the view to focus and may be null, in which case the call does nothing.
        View targetView = (View) target;
        if (targetView == null) {
            return;
        }
        View view;
        // A text-editor view, or any view in edit mode, takes focus itself. Otherwise the view
        // already focused in its window is used.
        if (targetView.isInEditMode() || targetView.onCheckIsTextEditor()) {
            targetView.requestFocus();
            view = targetView;
        } else {
            view = targetView.getRootView().findFocus();
        }
        if (view == null) {
            // Falls back to the window's content view when nothing has focus.
            view = targetView.getRootView().findViewById(android.R.id.content);
        }
        // The action is posted only while the chosen view's window has focus; otherwise nothing
        // happens.
        if (view == null || !view.hasWindowFocus()) {
            return;
        }
        view.post(new androidx.core.view.t_2(view, 0));
    }

    /**
     * Resets or creates extractor state when a master element opens, keyed by id; startPosition
     * and dataPosition matter only for the segment element. The extractor output must already be
     * set, or the null check throws before any id is handled.
     */
    public void startElement(long startPosition, long dataPosition, int id) throws ParserException {
        MkvExtractor extractor = (MkvExtractor) target;
        Checks.checkNotNull(extractor.extractorOutput);
        if (id == 160) {
            // Each block group starts with no reference block and zero discard padding, so values
            // from the previous group do not carry over.
            extractor.blockHasReferenceBlock = false;
            extractor.discardPaddingNs = 0L;
            return;
        }
        if (id == 174) {
            // A fresh track gets its defaults here, since parseIntegerElement only overwrites the
            // fields that appear: -1 marks unset sizes, colour and chromaticity values, plus one
            // channel, 8000 Hz and language "eng".
            MkvTrack track = new MkvTrack();
            track.width = -1;
            track.height = -1;
            track.displayWidth = -1;
            track.displayHeight = -1;
            track.displayUnit = 0;
            track.projectionType = -1;
            track.projectionPoseYaw = 0.0f;
            track.projectionPosePitch = 0.0f;
            track.projectionPoseRoll = 0.0f;
            track.projectionData = null;
            track.stereoMode = -1;
            track.hasColorInfo = false;
            track.colorSpace = -1;
            track.colorTransfer = -1;
            track.colorRange = -1;
            track.maxContentLuminance = 1000;
            track.maxFrameAverageLuminance = 200;
            track.primaryRChromaticityX = -1.0f;
            track.primaryRChromaticityY = -1.0f;
            track.primaryGChromaticityX = -1.0f;
            track.primaryGChromaticityY = -1.0f;
            track.primaryBChromaticityX = -1.0f;
            track.primaryBChromaticityY = -1.0f;
            track.whitePointChromaticityX = -1.0f;
            track.whitePointChromaticityY = -1.0f;
            track.maxMasteringLuminance = -1.0f;
            track.minMasteringLuminance = -1.0f;
            track.channelCount = 1;
            track.audioBitDepth = -1;
            track.sampleRate = 8000;
            track.codecDelayNs = 0L;
            track.seekPreRollNs = 0L;
            track.flagDefault = true;
            track.language = "eng";
            extractor.currentTrack = track;
            return;
        }
        if (id == 187) {
            extractor.seenClusterPosition = false;
            return;
        }
        if (id == 19899) {
            extractor.seekEntryId = -1;
            extractor.seekEntryPosition = -1L;
            return;
        }
        // Marks the current track as encrypted; the key ID itself arrives later through
        // readElementData.
        if (id == 20533) {
            extractor.assertInTrackEntry(id);
            extractor.currentTrack.hasContentEncryption = true;
            return;
        }
        if (id == 21968) {
            extractor.assertInTrackEntry(id);
            extractor.currentTrack.hasColorInfo = true;
            return;
        }
        if (id != 408125543) {
            if (id == 475249515) {
                // Each cues element starts new, empty lists of cue times and cluster positions,
                // dropping any earlier ones.
                extractor.cueTimesUs = new DataBuffer(0, false);
                extractor.cueClusterPositions = new DataBuffer(0, false);
                return;
            } else if (id == 524531317 && !extractor.sentSeekMap) {
                if (extractor.seekForCuesEnabled && extractor.cuesContentPosition != -1) {
                    extractor.seekForCues = true;
                    return;
                } else {
                    extractor.extractorOutput.seekMap(new UnseekableSeekMap(extractor.durationUs));
                    extractor.sentSeekMap = true;
                    return;
                }
            } else {
                return;
            }
        }
        long segmentContentPosition = extractor.segmentContentPosition;
        // A second segment at a different start position is rejected; seeing the same segment
        // start again is allowed.
        if (segmentContentPosition != -1 && segmentContentPosition != startPosition) {
            throw ParserException.createForMalformedContainer("Multiple Segment elements not supported", null);
        }
        extractor.segmentContentPosition = startPosition;
        // The segment's dataPosition argument is stored as its size field without change.
        extractor.segmentContentSize = dataPosition;
    }

    @Override
    public void setExtras(Bundle bundle) {
        // Adds the extras to the pending ContentInfo builder; they appear in the object built by
        // a().
        ContentInfoHelper.setExtras((ContentInfo.Builder) target, bundle);
    }

    @Override
    public View x(int i) {
        // Delegates to the layout manager's u with the same index.
        return ((V_2) target).u(i);
    }

    /**
     * Keeps only the creation options for accept's FIDO branch; the client argument is not stored.
     */
    public Dispatcher(FidoClient fidoClient, PublicKeyCredentialCreationOptions publicKeyCredentialCreationOptions) {
        this.kind = 13;
        target = publicKeyCredentialCreationOptions;
    }


    public Dispatcher(ClipData clipData, int source) {
        this.kind = 21;
        // Wraps the clip in a ContentInfo builder that j, k, setExtras and a() then work on.
        this.target = ContentInfoHelper.newBuilder(clipData, source);
    }

    public Dispatcher(Context context) {
        this.kind = 2;
        StateHolder holder = new StateHolder(context, 7);
        this.target = holder;
    }

    public Dispatcher(Uri uri, ClipDescription clipDescription, Uri uri2) {
        this.kind = 1;
        // From API 25 the platform-backed input content is used; older versions fall back to a
        // wrapper of type 3 holding the same URIs and description.
        this.target = (Build.VERSION.SDK_INT >= 25) ? new PlatformInputContent(uri, clipDescription, uri2) : new com.google.common.reflect.v_2(uri, 3, clipDescription, uri2);
    }

    /**
     * Attaches a text watcher to the edit text and installs one shared editable factory for all
     * instances; the holder in target keeps both the view and its watcher.
     */
    public Dispatcher(EditText editText) {
        this.kind = 11;
        androidx.credentials.f_2.k(editText, "editText cannot be null");
        StateHolder holder = new StateHolder();
        holder.first = editText;
        EditTextWatcher watcher = new EditTextWatcher(editText);
        holder.second = watcher;
        editText.addTextChangedListener(watcher);
        // Double-checked locking creates the shared factory once. Failure to load the
        // change-watcher class is ignored, so the factory is still published without it.
        if (WatcherEditableFactory.instance == null) {
            synchronized (WatcherEditableFactory.lock) {
                if (WatcherEditableFactory.instance == null) {
                    WatcherEditableFactory factory = new WatcherEditableFactory();
                    try {
                        WatcherEditableFactory.watcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, WatcherEditableFactory.class.getClassLoader());
                    } catch (Throwable unused) {
                    }
                    WatcherEditableFactory.instance = factory;
                }
            }
        }
        editText.setEditableFactory(WatcherEditableFactory.instance);
        this.target = holder;
    }

    /**
     * Stores any collaborator under a caller-chosen kind with no checks; the caller must pair them
     * so later casts succeed.
     */
    public Dispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
