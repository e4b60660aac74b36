/*
 * Combines a request-manager factory, a map factory and the mode-based zza supplier in one class.
 * build passes its glide instance, lifecycle, tree node and context straight to a new
 * com.bumptech.glide.k_2. j returns a new LinkedTreeMap on each call. zza picks its result from
 * mode, which is fixed at construction.
 */
package app.core;

import android.content.Context;
import android.os.PowerManager;

import com.google.android.gms.internal.measurement.zzng;
import com.google.android.gms.internal.measurement.zznm;
import com.google.android.gms.internal.measurement.zznr;
import com.google.android.gms.internal.measurement.zzoe;
import com.google.android.gms.internal.measurement.zzpn;
import com.google.android.gms.internal.measurement.zzpu;
import com.google.gson.internal.LinkedTreeMap;
import common.Component;
import manager.Lifecycle;
import manager.ManagerTreeNode;
import manager.RequestManagerFactory;

public final class ResourceFactory implements RequestManagerFactory, Component, com.google.android.gms.measurement.internal.x, com.google.gson.internal.j_2 {
    public static ResourceFactory INSTANCE;
    public final int mode;

    public ResourceFactory(int i) {
        this.mode = i;
    }

    @Override
    public com.bumptech.glide.k_2 build(com.bumptech.glide.b_2 glide, Lifecycle lifecycle, ManagerTreeNode treeNode, Context context) {
        return new com.bumptech.glide.k_2(glide, lifecycle, treeNode, context);
    }

    @Override
    public Object j() {
        return new LinkedTreeMap();
    }

    @Override
    public final Object zza() {
        // Modes 8 to 14 each choose one call; any other mode, including the 7 set by the Context
        // constructor, takes the default.
        switch (this.mode) {
            case 8:
                return zzpn.zzl();
            case 9:
                return zznr.zzc();
            case 10:
                return zzng.zzau();
            case 11:
                return zznm.zzd();
            case 12:
                return zzng.zzd();
            case 13:
                return zzng.zzay();
            case 14:
                return zzoe.zzc();
            default:
                return zzpu.zzc();
        }
    }

    public ResourceFactory(Context context) {
        // Fixed at 7 for this constructor. A null context throws NullPointerException on the next
        // line.
        this.mode = 7;
        PowerManager systemService = (PowerManager) context.getApplicationContext().getSystemService("power");
    }
}
