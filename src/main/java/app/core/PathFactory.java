/*
 * Groups small factory and sink callbacks in one class. createLine builds a path with one straight
 * segment. process reports every byte as handled. As an extractor output it returns a track that
 * discards data and ignores end-of-tracks and seek maps. get builds a new serial executor over a
 * fresh single-thread executor on each call, and j a new TreeMap. zza dispatches on the mode fixed
 * at construction.
 */
package app.core;

import android.graphics.Path;

import bytes.ByteProcessor;
import com.google.android.gms.internal.measurement.zzng;
import com.google.android.gms.internal.measurement.zzph;
import com.google.android.gms.internal.measurement.zzpn;
import com.google.android.gms.internal.measurement.zzpu;
import di.InstanceProvider;
import manager.ManagerTreeNode;
import media.DiscardingTrackOutput;
import media.ExtractorOutput;
import media.SeekMap;
import media.TrackOutput;
import support.SerialExecutor;

import java.util.TreeMap;
import java.util.concurrent.Executors;

public final class PathFactory implements ByteProcessor, ExtractorOutput, ManagerTreeNode, com.google.android.gms.measurement.internal.x, com.google.gson.internal.j_2, InstanceProvider {
    public static PathFactory INSTANCE;
    public final int mode;

    public PathFactory(int i) {
        this.mode = i;
    }

    public static Path createLine(float f, float f2, float f3, float f4) {
        Path path = new Path();
        // moveTo starts a new contour, so createLine(0, 0, 10, 5) yields one segment from (0,0) to
        // (10,5).
        path.moveTo(f, f2);
        path.lineTo(f3, f4);
        return path;
    }

    @Override
    public final int process(byte[] data, int offset, int length) {
        // Returning length tells callers that every byte from offset was processed, without any
        // being inspected.
        return length;
    }

    @Override
    public final void endTracks() {
    }

    @Override
    public final Object get() {
        // Each call starts a separate single-thread executor, so repeated calls never share a
        // worker thread.
        return new SerialExecutor(Executors.newSingleThreadExecutor(), 6);
    }

    @Override
    public final Object j() {
        return new TreeMap();
    }

    @Override
    public final TrackOutput track(int id, int type) {
        // A new discarding output is returned for every id and type, so samples written to any
        // track are dropped.
        return new DiscardingTrackOutput();
    }

    @Override
    public final void seekMap(SeekMap seekMap) {
    }

    @Override
    public final Object zza() {
        // Modes 8 to 14 each select one call, with modes 9 and 10 cast to int before boxing; other
        // modes take the default.
        switch (this.mode) {
            case 8:
                return zzpn.zzb();
            case 9:
                return (int) zzng.zzaj();
            case 10:
                return (int) zzng.zzk();
            case 11:
                return zzng.zzac();
            case 12:
                return zzph.zzb();
            case 13:
                return zzng.zzas();
            case 14:
                return zzng.zzbe();
            default:
                return zzpu.zze();
        }
    }
}
