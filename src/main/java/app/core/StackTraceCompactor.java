/*
 * compact shortens stack traces that loop, keeping at most ten consecutive copies of a repeating
 * run of frames. It scans once and records the last index of each frame. When a frame recurs and
 * every frame since its previous occurrence repeats exactly, the whole run is either copied or
 * skipped as a block. The other methods forward version lookups to ModuleVersions, delegate
 * component creation to AnalyticsConnectorRegistrar, build a TreeSet, or dispatch zza on mode.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.internal.measurement.zzng;
import com.google.android.gms.internal.measurement.zznm;
import com.google.android.gms.internal.measurement.zznx;
import com.google.android.gms.internal.measurement.zzpn;
import com.google.android.gms.internal.measurement.zzqa;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;
import components.ComponentFactory;
import crash.StackTraceTrimmingStrategy;
import modules.ModuleVersions;
import modules.VersionSource;
import registry.ComponentContainer;

import java.util.HashMap;
import java.util.TreeSet;

public final class StackTraceCompactor implements VersionSource, ComponentFactory, com.google.android.gms.measurement.internal.x, com.google.gson.internal.j_2, io.grpc.h_2, StackTraceTrimmingStrategy {
    public final int mode;

    public StackTraceCompactor(int i) {
        this.mode = i;
    }

    @Override
    public int getLocalVersion(Context context, String moduleId) {
        return ModuleVersions.getLocalVersion(context, moduleId);
    }

    @Override
    public StackTraceElement[] compact(StackTraceElement[] stackTrace) {
        int next;
        // Holds only the frame at the start of each step; frames inside a copied or skipped run
        // are not recorded.
        HashMap lastIndices = new HashMap();
        // In the worst case every frame is kept, so the buffer matches the input length and is
        // trimmed at the end.
        StackTraceElement[] trimmed = new StackTraceElement[stackTrace.length];
        int size = 0;
        // The first pass of frames counts as copy 1, and any frame copied on its own resets the
        // count to 1.
        int repeatCount = 1;
        for (int index = 0; index < stackTrace.length; index = next + 1) {
            StackTraceElement element = stackTrace[index];
            Integer previous = (Integer) lastIndices.get(element);
            copied:
            {
                if (previous != null) {
                    int previousIndex = previous.intValue();
                    int period = index - previousIndex;
                    // The candidate run from index to index+period-1 must fit inside the array;
                    // otherwise the frame is copied alone.
                    if (index + period <= stackTrace.length) {
                        int offset = 0;
                        while (true) {
                            if (offset >= period) {
                                int length = index - previous.intValue();
                                // A repeated cycle is copied only while it has repeated fewer than 10 times
                                if (repeatCount < 10) {
                                    System.arraycopy(stackTrace, index, trimmed, size, length);
                                    size += length;
                                    repeatCount++;
                                }
                                // Moves past the run whether it was copied or skipped; the loop's
                                // +1 lands on the first frame after it.
                                next = (length - 1) + index;
                                break copied;
                            }
                            // A mismatch means the recurrence is not a whole cycle, so the frame
                            // falls through and is copied alone.
                            if (!stackTrace[previousIndex + offset].equals(stackTrace[index + offset])) {
                                break;
                            }
                            offset++;
                        }
                    }
                }
                trimmed[size] = stackTrace[index];
                size++;
                repeatCount = 1;
                next = index;
            }
            // Stored after handling, so the next match measures its period from this occurrence.
            lastIndices.put(element, Integer.valueOf(index));
        }
        StackTraceElement[] result = new StackTraceElement[size];
        System.arraycopy(trimmed, 0, result, 0, size);
        // When nothing was dropped, the input array itself is returned. For example, the pair A,B
        // repeated 12 times keeps 20 of 24 frames: the first pair is copied frame by frame, pairs
        // 2 to 10 as blocks, and pairs 11 and 12 are skipped.
        return size < stackTrace.length ? result : stackTrace;
    }

    @Override
    public int getRemoteVersion(Context context, String moduleId, boolean z) {
        return ModuleVersions.getRemoteVersion(context, moduleId, z);
    }

    @Override
    public Object create(ComponentContainer container) {
        return AnalyticsConnectorRegistrar._lambda$getComponents$0(container);
    }

    @Override
    public Object j() {
        return new TreeSet();
    }

    @Override
    public final Object zza() {
        // Modes 7 to 14 each select one call, and other modes take the default; mode 11 and the
        // default are cast to int.
        switch (this.mode) {
            case 7:
                return zzpn.zzi();
            case 8:
                return zznx.zzc();
            case 9:
                return zznm.zzb();
            case 10:
                return zzng.zzu();
            case 11:
                return (int) zzng.zzm();
            case 12:
                return zzng.zzz();
            case 13:
                return zzng.zzaz();
            case 14:
                return zzqa.zza();
            default:
                return (int) zzng.zzan();
        }
    }
}
