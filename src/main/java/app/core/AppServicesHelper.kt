/*
 * Collects several unrelated behaviours behind one class whose `type` field selects the result of
 * `zza`, while the other overrides return fixed values or do nothing. `wrapComponents` rebuilds a
 * registrar's component list so that each named component gets a `WrapperFactory` around it. The
 * settings override and `createDefaultSettings` build settings from constants and the wall clock.
 * The companion turns strings and files into okio `Path` values and checks for the main thread.
 */
package app.core

import android.os.Looper
import com.google.android.gms.internal.measurement.zzng
import com.google.android.gms.internal.measurement.zzoe
import com.google.android.gms.internal.measurement.zzop
import com.google.android.gms.internal.measurement.zzph
import com.google.android.gms.internal.measurement.zzpt
import com.google.android.gms.internal.measurement.zzpu
import com.google.firebase.components.ComponentRegistrar
import components.Component
import config.Defaults
import crash.SessionSettings
import factory.WrapperFactory
import inject.Provider
import okio.Path
import org.json.JSONObject
import java.io.File
import java.io.Serializable
import java.util.ArrayList

class AppServicesHelper(
  @JvmField val type: Int,
) : Provider,
  androidx.profileinstaller.b_2,
  com.google.android.gms.measurement.internal.x,
  com.google.firebase.crashlytics.internal.settings.c_2 {
  override fun c(
    code: Int,
    data: Serializable?,
  ) {
  }

  /**
   * Returns a new list in the same order and of the same size as `componentRegistrar.components`.
   * A component with a null name is added unchanged. A named one is copied with all its other
   * fields kept, but its factory is replaced by a `WrapperFactory` that holds the original
   * component.
   */
  fun wrapComponents(componentRegistrar: ComponentRegistrar): List<Any?> {
    val list = ArrayList<Any?>()
    for (component in componentRegistrar.components) {
      var registrar: Any? = component
      val name = component.name
      if (name != null) {
        val wrapperFactory = WrapperFactory(9, name, component)
        registrar =
          Component(
            name,
            component.interfaces,
            component.dependencies,
            component.instantiation,
            component.type,
            wrapperFactory,
            component.events,
          )
      }
      list.add(registrar)
    }
    return list
  }

  /**
   * Ignores `json`, so every call returns fresh defaults from `createDefaultSettings`.
   */
  override fun f(
    timeProvider: CurrentTimeProvider,
    json: JSONObject,
  ): com.google.firebase.crashlytics.internal.settings.a_2 = createDefaultSettings(timeProvider)

  override fun g() {
  }

  /**
   * Returns `Defaults.DEFAULT` whatever the value of `type`.
   */
  override fun get(): Any? = Defaults.DEFAULT

  /**
   * The result depends only on `type`: 8 to 14 each pick their own call, and any other value falls
   * to the `else` branch. Type 11 narrows its value to `Int`.
   */
  override fun zza(): Any? =
    when (type) {
      8 -> zzpt.zza()
      9 -> zzop.zza()
      10 -> zzng.zzab()
      11 -> zzng.zzao().toInt()
      12 -> zzph.zza()
      13 -> zzng.zzf()
      14 -> zzoe.zzb()
      else -> zzpu.zzd()
    }

  companion object {
    @JvmStatic
    fun createDefaultSettings(timeProvider: CurrentTimeProvider): com.google.firebase.crashlytics.internal.settings.a_2 {
      val sessionSettings = SessionSettings(8)
      val featureFlags = com.bumptech.glide.load.engine.k_2(true, false, false)
      // The settings expire one hour after now.
      val expiresAtMillis = System.currentTimeMillis() + 3600000
      return com.google.firebase.crashlytics.internal.settings.a_2(
        expiresAtMillis,
        sessionSettings,
        featureFlags,
        10.0,
        1.2,
        60,
      )
    }

    @JvmStatic
    fun toPath(
      path: String,
      normalize: Boolean,
    ): Path {
      // Writes the string into a fresh okio buffer, then hands that buffer and `normalize` to `d`
      // to produce the `Path`.
      val buffer = okio.h_2()
      buffer.P0(path)
      return okio.internal.c_2.d(buffer, normalize)
    }

    /**
     * Always passes `normalize = false`, so the path is kept exactly as `File.toString` writes it.
     */
    @JvmStatic
    fun File.fileToPath(): Path = toPath(toString(), false)

    /** Returns whether the current thread is the main thread. */
    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
  }
}
