/*
 * Wraps one object in target and routes the callbacks of many unrelated interfaces to it:
 * window-insets changes go to an app bar, a bottom sheet or an inset applier; analytics events
 * become Crashlytics breadcrumb log entries; Retrofit call results resume a coroutine
 * continuation; Gson-style instance creation goes through reflection; and there are several
 * single-purpose helpers. Each method casts target to the type it expects, so only the methods
 * that match the object stored at construction can be used, and any other call fails with
 * ClassCastException. kind is read only by the single-argument constructor, h and j, to choose a
 * branch; the other methods ignore it.
 */
package com.google.android.exoplayer2

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View

import com.minetec.unrealnotepad.helpers.views.drawingView.DrawingView
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.appbar.AppBarLayout
import com.google.common.collect.ImmutableMap

import java.io.IOException
import java.io.StringWriter
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.util.Arrays
import java.util.Objects
import java.util.Optional
import java.util.WeakHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeoutException

import analytics.AnalyticsEventReceiver
import breadcrumbs.BreadcrumbSource
import drawing.ActionItem
import fonts.ViewListener
import inject.InstanceProvider
import json.EncoderConfig
import json.ObjectEncoder
import lifecycle.AppLifecycleTracker
import menu.CallbackToken
import menu.MenuCallback
import reflection.ReflectionHelper
import selection.SelectionTracker
import app.core.AppServicesHelper
import app.core.ModelLoaderFactory
import services.ServicesDelegate
import state.StateHolder
import tasks.ContextCallable
import windowinsets.InsetsApplier

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException

/**
 * Multi-purpose delegate: [kind] selects the behaviour and [target] holds the wrapped object.
 */
class TaggedDelegate : com.google.android.gms.common.internal.e, com.google.android.gms.common.internal.b_2,
    androidx.core.view.q_2, ViewListener, MenuCallback, InstanceProvider, com.google.gson.internal.j_2, Continuation<Any?, Any?>,
    AnalyticsEventReceiver, BreadcrumbSource, retrofit2.g_2, retrofit2.l_2 {

    /**
     * Fixed at construction. The single-argument constructor uses it to pick a default target, and
     * h and j use it to pick a branch.
     */
    val kind: Int

    /**
     * Mutable: setAnalyticsReceiver can replace it after construction. It stays null under the
     * (Int, Boolean) constructor until something assigns it.
     */
    var target: Any? = null

    /**
     * Kind 8 gives an empty ImmutableMap, so every resolveTypeVariable lookup misses. Kind 14
     * gives a single-thread executor for submitTask, so submitted tasks run one at a time in
     * submission order. Kind 23 gives a StateHolder, and any other value gives SelectionTracker(0)
     * for updateSelection.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            8 -> target = ImmutableMap.of<Any, Any>()
            14 -> target = Executors.newSingleThreadExecutor()
            23 -> target = StateHolder()
            else -> target = SelectionTracker(0)
        }
    }

    /**
     * twoArg is ignored and target stays null, so onAnalyticsEvent returns early until
     * setAnalyticsReceiver installs a receiver.
     */
    constructor(kind: Int, twoArg: Boolean) {
        this.kind = kind
    }

    /**
     * Fixes kind at 16 and calls a() on the app before reading its context. The cast to
     * Application throws if the application context is not an Application. This delegate is then
     * wrapped in a C_2 and handed to c_2.e.
     */
    constructor(app: com.google.firebase.f_2) {
        kind = 16
        val firebaseApp = app
        firebaseApp.a()
        target = AppLifecycleTracker(firebaseApp)
        val context = app.a.applicationContext
        context as Application
        com.google.android.gms.common.api.internal.c_2.b(context)
        com.google.android.gms.common.api.internal.c_2.e.a(
            com.google.android.gms.common.api.internal.C_2(this, 1)
        )
    }

    /**
     * General form: the caller chooses both the wrapped object and the kind, and no default target
     * is created.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Without a registered receiver the event is silently dropped. For example, name "purchase"
     * with a Bundle holding value=3 produces the log message
     * $A$:{"name":"purchase","parameters":{"value":3}}.
     */
    override fun onAnalyticsEvent(name: String, params: Bundle) {
        val crashlytics: com.google.firebase.crashlytics.internal.common.m_2? = target as com.google.firebase.crashlytics.internal.common.m_2?
        crashlytics ?: return
        try {
            val formatDelimiter = "\$A\$:"
            val serializedEvent = toEventJson(name, params)
            val logMessage = formatDelimiter + serializedEvent

            val crashlyticsCore = crashlytics.a
            val currentTs: Long = System.currentTimeMillis()
            // Offset of the current wall-clock time from crashlyticsCore.d; for example, now
            // 10,500 and d 10,000 give 500.
            val elapsedRealtimeTs: Long = currentTs - crashlyticsCore.d
            val report = com.google.firebase.crashlytics.internal.common.n_2(crashlyticsCore, elapsedRealtimeTs, logMessage, 0)
            crashlyticsCore.o.a.a(report)
        } catch (e: JSONException) {
            Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
        }
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun toEventJson(eventName: String?, eventParams: Bundle): String {
            val eventJson = JSONObject()
            val paramsJson = JSONObject()
            for (key in eventParams.keySet()) {
                paramsJson.put(key, eventParams.get(key))
            }
            eventJson.put("name", eventName)
            eventJson.put("parameters", paramsJson)
            return eventJson.toString()
        }
    }

    /**
     * Forwards the int unchanged to the wrapped f_2.
     */
    override fun a(i: Int) {
        val anon = target as com.google.android.gms.common.api.internal.f_2
        anon.a(i)
    }

    /**
     * Passes the item to the listener held in e_2 only when one is set. The method returns false
     * whether or not a listener exists.
     */
    override fun onNavigationItemSelected(callbackToken: CallbackToken, menuItem: MenuItem): Boolean {
        val listener = target as com.google.android.material.navigation.l_2
        val onNavigationItemSelectedListener = listener.e_2
        if (onNavigationItemSelectedListener != null) {
            onNavigationItemSelectedListener.a(menuItem)
            return false
        }
        return false
    }

    /**
     * Intentionally does nothing when the menu closes.
     */
    override fun onCloseMenu(callbackToken: CallbackToken?) {
    }

    /**
     * Replaces whatever target this delegate held, so a delegate built for another purpose loses
     * its previous object. The debug line is written only when DEBUG (level 3) is loggable for the
     * tag.
     */
    override fun setAnalyticsReceiver(analyticsReceiver: com.google.firebase.crashlytics.internal.common.m_2) {
        this.target = analyticsReceiver
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    /**
     * Resumes the continuation stored in target. When response.a.l() is true it resumes with
     * response.b, which may be null. Otherwise it resumes with an HttpException built from the
     * response, so the suspended caller sees that exception thrown.
     */
    override fun d(
        call: retrofit2.d,
        response: retrofit2.P_2
    ) {
        val anon = target as kotlinx.coroutines.j_2<Any?>
        val isSuccessful = response.a.l()
        val result: Result<Any?> =
            if (isSuccessful) Result.success(response.b)
            else Result.failure(HttpException(response))
        anon.resumeWith(result)
    }

    /**
     * Delegates conversion to another l_2 held in target and wraps the result, so a null
     * conversion result becomes Optional.empty() rather than null.
     */
    override fun f(body: Any?): Any {
        val responseBody = body as ResponseBody
        return Optional.ofNullable((target as retrofit2.l_2).f(responseBody))
    }

    /**
     * The bundle is ignored; the call only triggers o() on the wrapped f_2.
     */
    override fun e(bundle: Bundle?) {
        val anon = target as com.google.android.gms.common.api.internal.f_2
        anon.o()
    }

    /**
     * Network or conversion failures resume the same continuation with the throwable, so the
     * caller sees it rethrown.
     */
    override fun g(call: retrofit2.d, t: Throwable) {
        (target as kotlinx.coroutines.j_2<Any?>)
            .resumeWith(Result.failure(t))
    }

    /**
     * In every branch the insets are returned unchanged and are never consumed, so child views
     * still receive them.
     */
    override fun h(
        view: View,
        windowInsets: androidx.core.view.p0
    ): androidx.core.view.p0 {

        when (kind) {
            // Kind 3: target is an AppBarLayout.
            3 -> {
                val appBarLayout = target as AppBarLayout
                val viewMap: WeakHashMap<*, *> = androidx.core.view.O_2.a
                val newInsetDrawable: androidx.core.view.p0? =
                    if (appBarLayout.getFitsSystemWindows()) windowInsets else null

                // The cached insets only change when the AppBarLayout fits the system windows.
                if (!Objects.equals(appBarLayout.g, newInsetDrawable)) {
                    // If there is a change, cache the new insets and lay out again
                    appBarLayout.g = newInsetDrawable
                    // Drawing is skipped unless G is set and getTopInset() is above zero.
                    appBarLayout.setWillNotDraw(
                        !(appBarLayout.G != null && appBarLayout.getTopInset() > 0)
                    )
                    // Only runs when the cached value actually changed, which avoids a layout pass
                    // on every identical insets dispatch.
                    appBarLayout.requestLayout()
                }

                // Always return the insets without consuming them
                return windowInsets
            }

            // Kind 4: target is an h_2 holding the bottom sheet's behaviour and window.
            4 -> {
                val behavior = target as com.google.android.material.bottomsheet.h_2

                // Remove the previous callback (if there is one)
                val previousCallback: com.google.android.material.bottomsheet.g_2? = behavior.x
                // Removing the old g_2 first keeps W from growing by one stale callback on each
                // insets dispatch.
                if (previousCallback != null) {
                    val bottomSheetBehavior = behavior.f
                    bottomSheetBehavior.W.remove(previousCallback)
                }

                val insetPaddingCalculator = com.google.android.material.bottomsheet.g_2(
                    behavior.q,
                    windowInsets
                )
                behavior.x = insetPaddingCalculator
                // e is applied to the window before the callback is registered, so the new insets
                // take effect at once instead of waiting for the next sheet callback.
                insetPaddingCalculator.e(behavior.window)

                val currentCallback: com.google.android.material.bottomsheet.g_2? = behavior.x
                val bottomSheetBehavior = behavior.f
                val bottomSheetCallbacks = bottomSheetBehavior.W
                // The contains check stops the same callback from being added twice.
                if (!bottomSheetCallbacks.contains(currentCallback)) bottomSheetCallbacks.add(
                    currentCallback
                )

                return windowInsets
            }

            else -> {
                // Any other kind: copies a(), b() and c() into leftInset, topInset and rightInset,
                // then applies them. No bottom value is set here.
                val insets = windowInsets.a()
                val sheetCallback = target as InsetsApplier
                sheetCallback.leftInset = insets
                sheetCallback.topInset = windowInsets.b()
                sheetCallback.rightInset = windowInsets.c()
                sheetCallback.applyInsets()
                return windowInsets
            }
        }
    }

    override fun applyTypeface(typeface: Typeface?) {
        val layout = target as com.google.android.material.internal.b_2
        // i(false) runs only when m reports that it accepted the typeface.
        if (layout.m(typeface)) {
            layout.i(false)
        }
    }

    override fun j(): Any? {
        when (kind) {
            // Kind 11: target is a Class, instantiated through r_2.a.a. Any failure is rethrown as
            // a RuntimeException that suggests registering an InstanceCreator or TypeAdapter.
            11 ->  {
                val clazz = target as Class<*>
                try {
                    val result = com.google.gson.internal.r_2.a.a(clazz)
                    return result
                } catch (e: Exception) {
                    throw RuntimeException("Unable to create instance of $clazz. Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e)
                }
            }
            else -> {
                // Every other kind: target is a no-argument Constructor.
                val constructor = target as Constructor<*>
                try {
                    return constructor.newInstance()
                } catch (e2: IllegalAccessException) {
                    val accessCompat = ReflectionHelper.compat
                    throw RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.11.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e2)
                } catch (e: InstantiationException) {
                    throw RuntimeException("Failed to invoke constructor '" + ReflectionHelper.describeConstructor(constructor) + "' with no args", e)
                } catch (e3: InvocationTargetException) {
                    // The cause is unwrapped, so the exception thrown inside the constructor
                    // becomes the cause instead of the reflective wrapper.
                    throw RuntimeException("Failed to invoke constructor '" + ReflectionHelper.describeConstructor(constructor) + "' with no args", e3.cause)
                }
            }
        }
    }

    /**
     * A successful task passes its String result, possibly null, to N. A failed task is logged and
     * N receives the placeholder "NO_RECAPTCHA" instead, so the continuation completes in both
     * cases.
     */
    override fun then(task: Task<Any?>): Any? {
        var token: String? = "NO_RECAPTCHA"
        val anon = target as com.google.android.play.core.appupdate.c_2
        if (task.isSuccessful) {
            token = task.result as String?
            return anon.N(token)
        } else {
            val e = task.exception
            com.google.android.gms.common.internal.D.j(e)
            Log.e(
                "RecaptchaCallWrapper",
                "Failed to get Recaptcha token, error - ${e?.message}\n\n Failing open with a fake token."
            )
            return anon.N(token)
        }
    }

    /**
     * Wraps anon.a.b in an m_2. It throws NullPointerException when that value is null rather than
     * returning null.
     */
    override fun provideAppUpdateManager(): Any? {
        val anon = target as com.google.android.play.core.appupdate.g_2
        val instance = anon.a.b

        return if (instance == null) {
            throw NullPointerException(
                "Cannot return null from a non-@Nullable @Provides method",
            )
        } else com.google.android.play.core.appupdate.m_2(instance)
    }

    /**
     * Only selection is applied; passing false leaves the tracker unchanged rather than
     * deselecting index.
     */
    fun updateSelection(index: Int, selected: Boolean) {
        val anon = target as SelectionTracker
        if (selected) anon.select(index)
    }

    /**
     * target must be an EncoderConfig, whose encoders, value encoders, fallback and null-handling
     * flag configure the encoder. An IOException is swallowed, and whatever reached the writer by
     * then is returned.
     */
    fun toJson(`object`: Any?): String {
        val writer = StringWriter()
        try {
            val anonWriter = target as EncoderConfig
            val writer1 = ObjectEncoder(
                writer,
                anonWriter.encoders,
                anonWriter.valueEncoders,
                anonWriter.fallbackEncoder,
                anonWriter.ignoreNulls
            )
            writer1.add(`object`)
            // finish must come before the flush so that the closing output reaches the
            // StringWriter before it is read.
            writer1.finish()
            writer1.out.flush()
        } catch (e: IOException) {
        }

        return writer.toString()
    }

    /**
     * target must be an ExecutorService. The FutureTask is returned so the caller can wait on it
     * or cancel it.
     */
    fun submitTask(context: Context, errorMessage: String, delegate: TaggedDelegate): FutureTask<*> {
        val runnable = ContextCallable(context, errorMessage, delegate)
        val futureTask = FutureTask<Any?>(runnable)

        val executor = target as ExecutorService
        executor.execute(futureTask)

        return futureTask
    }

    /**
     * Locking on the controller makes uncaught exceptions from several threads get handled one
     * after another.
     */
    fun handleUncaughtException(settingsDataProvider: com.google.firebase.crashlytics.internal.settings.b_2, thread: Thread, ex: Throwable) {
        val crashlyticsController = this.target as com.google.firebase.crashlytics.internal.common.k_2
        synchronized(crashlyticsController) {
            val threadName = thread.name
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d(
                    "FirebaseCrashlytics",
                    "Handling uncaught exception \"$ex\" from thread $threadName",
                    null
                )
            }
            val timestamp = System.currentTimeMillis()
            val eseoHandlingExecutor = crashlyticsController.e_2.a
            val handler = com.google.firebase.crashlytics.internal.common.j_2(
                crashlyticsController,
                timestamp,
                ex,
                thread,
                settingsDataProvider
            )
            // Chain the handling onto the executor's current task under its lock
            val task = synchronized(eseoHandlingExecutor.b) {
                // continueWithTask runs the handler on executor a only after the previously queued
                // task completes, whether that task succeeded or failed, so crash handling is
                // ordered after earlier queued work. The chain is swapped under lock b so that
                // concurrent submissions cannot lose a link.
                eseoHandlingExecutor.c = eseoHandlingExecutor.c.continueWithTask(
                    eseoHandlingExecutor.a,
                    com.google.firebase.crashlytics.internal.concurrency.b_2(handler, 0)
                )
                eseoHandlingExecutor.c
            }
            try {
                // A TimeoutException from x.a is logged as a settings-fetch timeout; any other
                // exception is logged with its stack trace. Neither is rethrown.
                com.google.firebase.crashlytics.internal.common.x.a(task)
            } catch (e: TimeoutException) {
                Log.e(
                    "FirebaseCrashlytics",
                    "Cannot send reports. Timed out while fetching settings.",
                    null
                )
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e)
            }
        }
    }

    @Throws(JSONException::class)
    fun parseSettings(json: JSONObject): com.google.firebase.crashlytics.internal.settings.a_2 {
        // getInt throws JSONException when "settings_version" is missing or not an integer.
        val settingsVersion = json.getInt("settings_version")

        // Version 3 selects ServicesDelegate(16). Any other value, such as 2, logs an error and
        // falls back to AppServicesHelper(16); either transform then receives the same target and
        // JSON.
        val transform : com.google.firebase.crashlytics.internal.settings.c_2 =
            if (settingsVersion == 3) ServicesDelegate(16)
            else {
                Log.e(
                    "FirebaseCrashlytics",
                    "Could not determine SettingsJsonTransform for settings version $settingsVersion. " +
                            "Using default settings values.",
                    null
                )
                AppServicesHelper(16)
            }

        return transform.f(
            target as ModelLoaderFactory,
            json
        )
    }

    /**
     * Looks the variable up in the ImmutableMap target, keyed by a g_2 wrapper. A mapped type is
     * resolved through j_2.b.
     */
    fun resolveTypeVariable(typeVariable: TypeVariable<*>?, f: com.google.common.reflect.f_2?): Type? {
        val anon = target as ImmutableMap<*, *>
        val key = com.google.common.reflect.g_2(typeVariable)
        val existing = anon.get(key) as Type?
        val type: Type
        if (existing == null) {
            val bounds = typeVariable!!.bounds
            // A variable with no bounds is returned as is.
            if (bounds.isEmpty()) {
                return typeVariable
            }

            val jContext = com.google.common.reflect.j_2(f)
            val bounds1 = jContext.c(bounds)
            // Bounds are resolved with c. When t_2.a is set and resolution changed nothing, the
            // original variable is reused; otherwise x.e builds a new variable with the same
            // declaration and name but the resolved bounds.
            type = if (com.google.common.reflect.t_2.a && Arrays.equals(bounds, bounds1)) typeVariable
                else com.google.common.reflect.x.e(typeVariable.genericDeclaration, typeVariable.name, bounds1)
        } else {
            val jContext = com.google.common.reflect.j_2(f)
            type = jContext.b(existing)
        }
        return type
    }

    fun cropToRect(rect: Rect) {
        val drawingView = target as DrawingView
        val left: Int = rect.left
        val top: Int = rect.top
        // For example, Rect(10, 20, 110, 70) gives a 100 by 50 crop starting at (10, 20).
        // createBitmap throws IllegalArgumentException if the rect reaches outside the bitmap or
        // has zero or negative size.
        val width: Int = rect.right - rect.left
        val height: Int = rect.bottom - rect.top

        val croppedBitmap = Bitmap.createBitmap(drawingView.bitmap, left, top, width, height)
        val actionItem = ActionItem(croppedBitmap, rect)
        val engine = drawingView.history
        // The crop is recorded in the view's history together with its rect.
        engine.add(actionItem)
    }
}
