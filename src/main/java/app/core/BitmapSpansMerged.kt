/*
 * Answers several library interfaces from one class whose int kind selects the behaviour. It
 * covers a module version choice that compares local and remote versions, a value supplier keyed
 * by kind and a package signature lookup. It also makes a fresh Holder or an empty LinkedHashSet.
 * Its remaining interface methods have empty bodies, so calling them has no effect.
 */
package app.core

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import callback.EventCallback
import com.google.android.gms.internal.measurement.zzng
import com.google.android.gms.internal.measurement.zzns
import com.google.android.gms.internal.measurement.zznx
import com.google.android.gms.internal.measurement.zzow
import com.google.android.gms.internal.measurement.zzpn
import com.google.android.gms.internal.measurement.zzpz
import model.Holder
import modules.VersionPolicy
import modules.VersionSource
import provider.ValueSupplier
import selection.VersionSelection
import java.util.LinkedHashSet

// Out of the build: what R8 merged into BitmapSpans from libraries (Play services measurement
// suppliers, a module version policy, Glide and gRPC interfaces). Nothing in the app calls it; it
// needs those libraries' internal classes. BitmapSpans itself (the editor's highlight spans) is built.
// Its supertypes were:
// open class BitmapSpans(@JvmField val kind: Int ):ValueSupplier,VersionPolicy,EventCallback,kotlin.coroutines.h_2,
//     com.bumptech.glide.load.resource.bitmap.n_2,com.google.android.gms.measurement.internal.x,
//     com.google.gson.internal.j_2,io.grpc.h_2 {
// 
    override fun selectVersion(context: Context, str: String, exch: VersionSource): VersionSelection {
        val h = VersionSelection((0x00).toByte(), 4)
        h.localVersion = exch.getLocalVersion(context, str)
        h.remoteVersion = exch.getRemoteVersion(context, str, true)
        // 0 means both versions are 0, -1 means local is at least remote, and 1 means remote is
        // newer. Example: local 3 and remote 5 give 1.
        val codeToReturn: Int = when {
            h.localVersion == 0 && h.remoteVersion == 0 -> 0
            // Both versions being 0 is caught by the line above first. Without it, 0 and 0 would
            // satisfy this test and give -1.
            h.localVersion >= h.remoteVersion -> -1
            else -> 1
        }
        h.selection = codeToReturn
        return h
    }

    override fun b(obj: Any?) {}

    @Throws(PackageManager.NameNotFoundException::class)
    open fun getSignatures(manager: PackageManager, packageName: String): Array<Signature>? {
        return manager.getPackageInfo(
            packageName, PackageManager.GET_SIGNATURES
        ).signatures
    }

    override fun i() {}

    override fun zza(): Any? {
        // Values of kind outside 7 to 14 all fall back to zzow.zzb().
        return when (kind) {
            7 -> zzns.zza()
            8 -> zznx.zza()
            9 -> zzpn.zzg()
            10 -> zzng.zzad()
            // Kinds 11 and 12 narrow their values to Int, unlike the other branches.
            11 -> zzng.zzh().toInt()
            12 -> zzng.zzc().toInt()
            13 -> zzpn.zzd()
            14 -> zzpz.zzb()
            else -> {
                zzow.zzb()
            }
        }
    }
    override fun get():Any{
       // A new Holder is made on every call, so no two callers share one.
       return Holder(1)
    }
    override fun j() : Any {
        // A new set is also made per call, and it keeps insertion order.
        return LinkedHashSet<Any?>()
    }
    override fun d(bm: Bitmap, pool: com.bumptech.glide.load.engine.bitmap_recycle.a_2) {}
