/*
 * Gathers several unrelated callbacks in one class behind the interfaces it implements. It holds a
 * request hook that resends some HTTP methods as POST with an X-HTTP-Method-Override header, a
 * logger for numbered install result codes, and an insets handler that adds inset amounts to
 * stored padding. It also holds a parser that builds Settings from a JSON object, with defaults
 * for absent keys. The constructor's kind is the only per-instance state, and only zza reads it.
 * The companion holds path helpers and a volatile instance slot.
 */
package app.core

import android.util.Log
import android.view.View
import androidx.core.view.WindowInsetsCompat
import callback.ResultListener
import com.google.android.gms.internal.measurement.zzng
import com.google.android.gms.internal.measurement.zznx
import com.google.android.gms.internal.measurement.zzoq
import com.google.android.gms.internal.measurement.zzpc
import com.google.android.gms.internal.measurement.zzpu
import com.google.api.client.http.EmptyContent
import com.google.api.client.http.HttpRequest
import com.google.api.client.http.UrlEncodedContent
import com.google.firebase.crashlytics.internal.settings.Settings
import com.google.firebase.crashlytics.internal.settings.SettingsJsonTransform
import okio.Path
import org.json.JSONException
import org.json.JSONObject
import settings.SessionData
import transport.NetTransport
import java.io.Serializable
import java.util.Arrays

class HomeOptionsListener(@JvmField val kind: Int) : com.google.api.client.http.j_2, com.google.api.client.http.p_2,
    androidx.profileinstaller.b_2, ResultListener, com.google.android.gms.measurement.internal.f_2,
    com.google.android.gms.measurement.internal.x, SettingsJsonTransform,
    com.google.android.material.internal.o_2 {

    companion object{
        /**
         * Volatile so a value written on one thread is seen by reads on other threads without
         * locking.
         */
        @JvmField
        @Volatile
        var instance:HomeOptionsListener? = null
        /**
         * Compares case-insensitively, so a path whose b() ends in "Foo.CLASS" gives false.
         */
        @JvmStatic
        fun isNotClassFile(path: Path): Boolean {
            return !path.b().endsWith(".class", ignoreCase = true)
        }
        // Убираем префикс base и приводим разделители к '/'
        @JvmStatic
        fun relativize(path: Path, base: Path): Path {
            // removePrefix strips base only when the string starts with it exactly, otherwise the
            // whole path stays. Backslashes are replaced after that, so base must match the
            // original separators; e.g. base "/a" and path "/a\b\c.txt" give "/b/c.txt".
            return okio.internal.f_2.e_2.e(
                path.toString()
                    .removePrefix(base.toString())
                    .replace('\\', '/')
            )
        }
    }

    /**
     * Decides whether to resend as POST. POST never is, and a GET is when the string from k.d() is
     * longer than 2048 characters. Any other method, a shorter GET included, is whenever
     * binarySearch does not find it in NetTransport.METHODS_WITH_BODY. That negative result is
     * only meaningful if the array is sorted.
     */
    override fun a(request: HttpRequest) {
        val method = request.j
        val methodNeedsOverride = when {
            // POST-запросы изначально поддерживают тело
            method == "POST" -> false

            // GET-запросы с длинным URL заменяем на POST
            method == "GET" && request.k.d().length > 2048 -> true

            // Остальные методы проверяем по списку методов, поддерживаемых транспортом
            else -> Arrays.binarySearch(NetTransport.METHODS_WITH_BODY, method) < 0
        }
        if (methodNeedsOverride) {
            // Taken before d("POST") so the override header carries the method the request had.
            val originalMethod = request.j
            request.d("POST") // Подменяем метод
            request.b.m(originalMethod, "X-HTTP-Method-Override")

            // For a GET, a clone of k becomes the UrlEncodedContent's d and k is then cleared.
            // Other methods keep any existing h and get EmptyContent only when h is null.
            if (originalMethod == "GET") {
                val content = request.k.clone()
                val urlEncodedContent = UrlEncodedContent(com.google.api.client.http.A_2.a)
                urlEncodedContent.d = content
                request.h = urlEncodedContent
                request.k.clear()
            } else if (request.h == null) {
                request.h = EmptyContent()
            }
        }
    }

    /**
     * Returns null whatever the arguments.
     */
    override fun b(s1: String?, s2: String?): String? {
        return null
    }

    override fun c(resultcode: Int, original: Serializable?) {
        // Codes 1 to 8, 10 and 11 map to a name; 9 and any other code log an empty string.
        val event = when(resultcode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are logged as errors with original as the throwable, so for them
        // original must be a Throwable or null or the cast throws; other codes go to the debug log
        // without it.
        if (resultcode == 6 || resultcode == 7 || resultcode == 8) {
            Log.e("ProfileInstaller", event, original as Throwable?)
        } else {
            Log.d("ProfileInstaller", event)
        }    }
    // Добавляем системные отступы к сохранённым с учётом направления письма
    override fun d(v: View, insets: WindowInsetsCompat, padding: com.google.android.material.internal.p_2): WindowInsetsCompat {
        // padding is changed in place, so each call adds to what earlier calls added. insets.a()
        // goes to padding.d, and padding.b stays. setPaddingRelative takes the first value as
        // start, so in left-to-right b() goes to padding.a and c() to padding.c, and in
        // right-to-left they swap. E.g. LTR with b 10, c 20 and padding a 5, c 5 gives a 15, c 25.
        // The insets are returned unchanged.
        padding.d += insets.a()
        val isRtl = v.layoutDirection == View.LAYOUT_DIRECTION_RTL
        val left = insets.b()
        val right = insets.c()
        padding.a += if (isRtl) right else left
        padding.c += if (isRtl) left else right
        v.setPaddingRelative(padding.a, padding.b, padding.c, padding.d)
        return insets
    }

    override fun e(request: HttpRequest) {
        // Assigns this object to the request's a_3; nothing else on the request changes.
        request.a_3 = this
    }

    override fun g() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Missing keys fall back to defaults: cache 3600 seconds, upload rate 10.0, backoff base 1.2,
     * step 60 seconds, 8 exception events, collect_reports true and the other two flags false.
     * features must be present as an object or getJSONObject throws JSONException.
     */
    @Throws(JSONException::class)
    override fun f(ltan: ThemeCheckedListener, settingsJson: JSONObject): Settings {
        val settingsVersion = settingsJson.optInt("settings_version", 0)
        val cacheDuration = settingsJson.optInt("cache_duration", 3600)

        val onDemandUploadRatePerMinute = settingsJson.optDouble("on_demand_upload_rate_per_minute", 10.0)
        val onDemandBackoffBase = settingsJson.optDouble("on_demand_backoff_base", 1.2)
        val onDemandBackoffStepDurationSeconds = settingsJson.optInt("on_demand_backoff_step_duration_seconds", 60)

        // A present session key must hold an object or getJSONObject throws; a missing
        // max_custom_exception_events inside it still falls back to 8.
        val sessionData = if (settingsJson.has("session")) {
            val sessionObject = settingsJson.getJSONObject("session")
            SessionData(sessionObject.optInt("max_custom_exception_events", 8))
        } else {
            // Reading from an empty object always yields the default, 8.
            SessionData(JSONObject().optInt("max_custom_exception_events", 8))
        }

        val featuresObject = settingsJson.getJSONObject("features")
        val featuresData = com.bumptech.glide.load.engine.k_2(
            featuresObject.optBoolean("collect_reports", true),
            featuresObject.optBoolean("collect_anrs", false),
            featuresObject.optBoolean("collect_build_ids", false)
        )

        // Вычисляем время истечения: если в settingsJson есть "expires_at", используем его,
        // иначе вычисляем как текущее время + cache_duration (cache_duration в секундах)

        val expiresAtMillis = if (settingsJson.has("expires_at")) {
            // expires_at is taken as given, with no unit conversion.
            settingsJson.optLong("expires_at")
        } else {
            // Converted to Long before multiplying so large durations do not overflow Int; the
            // default 3600 gives now plus 3,600,000 ms.
            cacheDuration.toLong() * 1000L + System.currentTimeMillis()
        }
        return Settings(
            expiresAtMillis,
            sessionData,
            featuresData,
            onDemandUploadRatePerMinute,
            onDemandBackoffBase,
            onDemandBackoffStepDurationSeconds
        )
    }

    /**
     * Builds a new A_2 on every call.
     */
    override fun o(): Any {
        return com.bumptech.glide.load.engine.A_2() }

    override fun zza(): Any {
        // Kinds 8 to 14 each call their own method; any other kind, 0 included, falls to
        // zzpu.zzb().
        return when (kind) {
            8 -> {
                zznx.zzb()
            }
            9 ->{
                zzoq.zza()
            }
            10 ->{
                zzng.zzb()
            }
            11 -> {
                zzng.zzg()
            }
            12 -> {
                // Only this branch converts its result, to Int, before it is returned as Any.
                zzng.zzj().toInt()
            }
            13 ->{
                zzng.zzat()
            }
            14 -> {
                zzpc.zza()
            }
            else -> {
                zzpu.zzb()
            }
        }
    }
}
