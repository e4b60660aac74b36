/*
 * Combines several provider callbacks in one class. create asks the collector for a loader from
 * UrlModel to InputStream and returns it wrapped in a FontChosenFlowCollector. get returns the
 * shared Constants.DEFAULT. zza dispatches on the mode fixed at construction. No state is kept
 * besides mode.
 */
package app.core;

import com.google.android.gms.internal.measurement.zznf;
import com.google.android.gms.internal.measurement.zzng;
import com.google.android.gms.internal.measurement.zznr;
import com.google.android.gms.internal.measurement.zzpn;
import common.Component;
import di.InstanceProvider;
import loader.FolderLayoutFlowCollector;
import loader.FontChosenFlowCollector;
import loader.LoaderFactory;
import loader.ModelLoader;
import loader.UrlModel;
import values.Constants;

import java.io.InputStream;

public final class ModelLoaderFactory implements InstanceProvider, LoaderFactory, Component, com.google.android.gms.common.api.internal.s_2, com.google.android.gms.measurement.internal.x {
    public final int mode;

    public ModelLoaderFactory(int i) {
        this.mode = i;
    }

    @Override
    public final ModelLoader create(FolderLayoutFlowCollector folderLayoutFlowCollector) {
        // The inner loader is built from the collector first; the wrapper then receives it
        // together with the constant 1.
        return new FontChosenFlowCollector(folderLayoutFlowCollector.build(UrlModel.class, InputStream.class), 1);
    }

    @Override
    public final Object get() {
        return Constants.DEFAULT;
    }

    @Override
    public final Object zza() {
        // Modes 8 to 14 each choose one call, and every other mode takes the default; mode 12 is
        // cast to int, so an Integer is returned.
        switch (this.mode) {
            case 8:
                return zznr.zzd();
            case 9:
                return zznf.zza();
            case 10:
                return zzng.zzaq();
            case 11:
                return zzng.zzt();
            case 12:
                return (int) zzng.zzl();
            case 13:
                return zzng.zzav();
            case 14:
                return zzpn.zzc();
            default:
                return zzng.zzaw();
        }
    }
}
