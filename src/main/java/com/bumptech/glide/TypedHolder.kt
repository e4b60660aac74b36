/*
 * Wraps one object in `target` and, depending on the constructor used and the `kind` tag, acts as
 * one of many unrelated callbacks: a sessions-settings provider backed by manifest meta-data, a
 * Crashlytics settings-cache reader, a Gson-backed NoteBg parser, a people-analytics message
 * builder, collapsing-toolbar insets and typeface handlers, cascading-menu hover handlers, a Gson
 * EnumMap constructor, an engine job factory and Task continuations. Each interface method casts
 * `target` to the type it needs, so the caller must pair the right constructor with the right
 * method, or a ClassCastException follows. Among the methods, only `then(Task)` branches on
 * `kind`. The companion adds static helpers for setting the distinct id, wrapping a progress
 * indicator and validating three database tables.
 */
package com.bumptech.glide

import analytics.EventBundleSink
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.os.Message
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.MenuItemHoverListener
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.credentials.ErrorLog
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase
import callbacks.CallbackTarget
import com.bumptech.glide.load.engine.EngineJob
import com.bumptech.glide.load.engine.EngineJobListener
import com.bumptech.glide.load.engine.EngineResource
import com.minetec.unrealnotepad.database.model.NoteBg
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.internal.OnConnectionFailedListener
import com.google.android.gms.common.internal.BaseGmsClient
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.internal.ReportSubmission
import com.google.android.gms.measurement.internal.DispatchRunnable
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.button.ButtonStateListener
import com.google.android.material.internal.CollapsingTextHelper
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaTasksClient
import com.google.common.reflect.InstancePool
import com.google.firebase.auth.ActionCodeSettings
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.internal.zzbw
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.google.firebase.crashlytics.internal.common.CrashlyticsController
import com.google.firebase.crashlytics.internal.settings.Settings
import com.google.firebase.sessions.settings.SettingsProvider
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import config.MapBuilder
import connector.EventConnectorImpl
import executor.JobExecutor
import fonts.FontApplier
import holders.ValueTuple
import menu.CascadingPopup
import menu.MenuItemModel
import menu.MenuModel
import menu.PopupMenuInfo
import org.json.JSONException
import org.json.JSONObject
import pools.InstanceFactory
import schema.ColumnInfo
import schema.TableSchema
import tokens.TokenResult
import tracking.AnonymousPeopleDescription
import tracking.PeopleProfile
import tracking.TrackingClient
import validation.SchemaCheckResult
import java.io.File
import java.io.FileInputStream
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Collections
import java.util.EnumMap
import java.util.HashMap
import java.util.HashSet
import java.util.Objects
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class TypedHolder :
    EventBundleSink,
    CallbackTarget,
    PeopleProfile,
    BaseGmsClient.ConnectionProgressReportCallbacks,
    BaseGmsClient.BaseOnConnectionFailedListener,
    OnApplyWindowInsetsListener,
    ButtonStateListener,
    FontApplier,
    SuccessContinuation<Any?, Any?>,
    SettingsProvider,
    ObjectConstructor<Any>,
    Continuation<Any?, Any?>,
    MenuItemHoverListener,
    InstanceFactory {

    /** Kind tag selecting which role this instance plays. */
    @JvmField
    val kind: Int

    /** The wrapped object, cast back according to [kind]. */
    @JvmField
    var target: Any?

    constructor(kind: Int) {
        this.kind = kind
        // Only kind 20 gets a fresh Gson, which toNoteBg depends on. Every other kind starts with
        // a null target, so any method that casts target fails until target is assigned.
        this.target = when (kind) {
            20 -> Gson()
            else -> null
        }
    }

    /**
     * Stores the given object and tag unchanged. forIndicator uses this constructor with tag 25.
     */
    constructor(
        target: Any?,
        kind: Int,
    ) {
        this.kind = kind
        this.target = target
    }

    constructor(builder: MapBuilder) {
        kind = 0
        // The builder's entries are copied into a new HashMap before wrapping, so later changes to
        // the builder do not show through the unmodifiable view.
        target = Collections.unmodifiableMap(HashMap(builder.entries))
    }

    constructor(c: ValueTuple) {
        kind = 14
        // The settings file is a child of the directory held in c.third, which must be a File.
        // readCachedSettings later reads this path.
        target =
            File(
                (c.third as File),
                "com.crashlytics.settings.json",
            )
    }

    constructor(context: Context) {
        kind = 15
        // Falls back to Bundle.EMPTY when the application declares no meta-data. In that case
        // every session getter below returns null instead of failing on a null cast.
        target =
            context
                .packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData
                ?: Bundle.EMPTY
    }

    constructor(
        view: ConstraintLayout,
        holder: TypedHolder,
        layout: FrameLayout,
    ) {
        kind = 24
        target = view
    }

    override val sessionEnabled: Boolean?
        get() =
            (target as Bundle).let {
                // Bundle.getBoolean returns false for a missing key, so the containsKey check is
                // what lets null mean "not configured", distinct from an explicit false.
                if (it.containsKey("firebase_sessions_enabled")) {
                    it.getBoolean("firebase_sessions_enabled")
                } else {
                    null
                }
            }

    override val samplingRate: Double?
        get() =
            (target as Bundle).let {
                // As with sessionEnabled, the presence check keeps a missing key as null rather
                // than letting getDouble return 0.0.
                if (it.containsKey("firebase_sessions_sampling_rate")) {
                    it.getDouble("firebase_sessions_sampling_rate")
                } else {
                    null
                }
            }

    override val sessionRestartTimeout: Duration?
        get() =
            (target as Bundle).let {
                if (it.containsKey("firebase_sessions_sessions_restart_timeout")) {
                    // The stored integer is read as seconds. For example, 1800 becomes a Duration
                    // of 30 minutes.
                    it.getInt("firebase_sessions_sessions_restart_timeout").toDuration(DurationUnit.SECONDS)
                } else {
                    null
                }
            }

    /**
     * There is nothing to refresh, because every value is read live from the meta-data bundle on
     * each getter call.
     */
    override suspend fun updateSettings() = Unit

    /**
     * Forwards the bundle unchanged to the event connector, tagged with the fixed origin and event
     * name strings shown.
     */
    override fun trackEvent(bundle: Bundle) {
        (target as EventConnectorImpl).logEvent(
            "clx",
            "_ae",
            bundle,
        )
    }

    /**
     * On success, asks the client for its remote service with the client's own scopes and stops.
     * On failure, the result is passed to the listener returned by BaseGmsClient.zzc, if that is
     * non-null.
     */
    override fun onReportServiceBinding(connectionResult: ConnectionResult) {
        val success = connectionResult.isSuccess
        val client = target as BaseGmsClient<*>
        if (success) {
            client.getRemoteService(
                null,
                client.scopes,
            )
            return
        }
        if (BaseGmsClient.zzc(client) != null) {
            BaseGmsClient.zzc(client).onConnectionFailed(connectionResult)
        }
    }

    /**
     * Delegates directly, so the wrapped target must implement OnConnectionFailedListener.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        (target as OnConnectionFailedListener).onConnectionFailed(connectionResult)
    }

    override fun applyTypeface(typeface: Typeface) {
        val textHelper = target as CollapsingTextHelper
        // recalculate runs only when the setter returns true, so a relayout is skipped when it
        // reports false.
        if (textHelper.setCollapsedTypefaceInternal(typeface)) {
            textHelper.recalculate(false)
        }
    }

    override fun onApplyWindowInsets(
        v: View,
        windowInsets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        val collapsingToolbarLayout = target as CollapsingToolbarLayout
        // When the layout does not fit system windows, null is stored, so switching
        // fitsSystemWindows off clears any previously kept insets.
        val insets = if (collapsingToolbarLayout.fitsSystemWindows) windowInsets else null
        // Objects.equals treats two nulls as equal, so requestLayout fires only when the kept
        // insets actually change.
        if (!Objects.equals(collapsingToolbarLayout.lastInsets, insets)) {
            collapsingToolbarLayout.lastInsets = insets
            collapsingToolbarLayout.requestLayout()
        }

        // Consume all of the insets so that none of the children see them
        return windowInsets.consumeSystemWindowInsets()
    }

    /**
     * Builds an empty EnumMap for Gson from the generic type in target. For EnumMap<TimeUnit,
     * String>, the key argument TimeUnit.class becomes the map's key type.
     */
    override fun construct(): Any {
        val type = target as Type
        // A raw EnumMap type has no type arguments to read, so it is rejected here.
        if (type !is ParameterizedType) {
            throw JsonIOException("Invalid EnumMap type: " + type.toString())
        }
        val keyType = type.actualTypeArguments[0]
        // A wildcard or type-variable key argument is not a Class, so the key enum cannot be known
        // and the type is rejected.
        if (keyType !is Class<*>) {
            throw JsonIOException("Invalid EnumMap type: " + type.toString())
        }
        // The key type argument is erased at runtime; the passed class decides the map's keys.
        @Suppress("UNCHECKED_CAST")
        return EnumMap<DurationUnit, Any?>(keyType as Class<DurationUnit>)
    }

    /**
     * Empty or whitespace-only text skips Gson and yields NoteBg(0, 0, null). Otherwise Gson
     * parses the text, and `!!` throws if Gson returns null, as it does for the JSON text null.
     */
    fun toNoteBg(value: String): NoteBg =
        if (!value.isBlank()) {
            (target as Gson).fromJson(value, NoteBg::class.java)!!
        } else {
            NoteBg(0, 0, null)
        }

    /**
     * Sends an "$add" people message for one property. For example, increment("count", 1.0)
     * records {"$add":{"count":1.0}, ...} with the identity fields added by stdPeopleMessage.
     * Nothing is sent while the user has opted out.
     */
    fun increment(
        name: String,
        increment: Double,
    ) {
        val client = target as TrackingClient
        if (client.hasOptedOutTracking()) {
            return
        }
        val map = HashMap<String, Double>()
        map[name] = increment
        if (!client.hasOptedOutTracking()) {
            val properties = JSONObject(map as Map<*, *>)
            try {
                TrackingClient.recordPeopleMessage(client, stdPeopleMessage(properties, "\$add"))
            } catch (e: JSONException) {
                // A JSONException is logged and swallowed, so callers never see a failure.
                ErrorLog.error("MixpanelAPI.API", "Exception incrementing properties", e)
            }
        }
    }

    override fun onItemHoverEnter(
        aliveToken: MenuModel,
        callback: MenuItemModel,
    ) {
        val forumPost = target as CascadingPopup
        // A null token removes every pending hover callback, cancelling any submenu switch
        // scheduled by an earlier hover, whatever menu it was for.
        forumPost.subMenuHoverHandler.removeCallbacksAndMessages(null)
        val callbacks = forumPost.showingMenus
        val tokenIndex =
            callbacks.indexOfFirst {
                // Matching is by identity (===) on the menu object, not by equals.
                aliveToken === (it as PopupMenuInfo).menu
            }

        // If the hovered menu is not among the showing menus, nothing is scheduled.
        if (tokenIndex == -1) return
        // The menu shown right after the hovered one is passed along, or null when the hovered
        // menu is the last one showing.
        val callbackIndex = tokenIndex + 1
        val nextCallback =
            if (callbackIndex < callbacks.size) {
                callbacks[callbackIndex] as PopupMenuInfo
            } else {
                null
            }

        val runnable =
            DispatchRunnable(
                this,
                nextCallback,
                callback,
                aliveToken,
                6,
            )
        // The runnable fires 200 ms after the hover on the uptime clock. It is posted with
        // aliveToken as its token so onItemHoverExit can cancel exactly this menu's callbacks.
        val uptimeMillis =
            SystemClock.uptimeMillis() + 200L
        forumPost.subMenuHoverHandler.postAtTime(
            runnable,
            aliveToken,
            uptimeMillis,
        )
    }

    /**
     * Unpacks the seven tuple slots and builds an EngineJob. Slots one to four are the disk-cache,
     * source, unlimited-source and animation executors, passed in that order. Slot five is the job
     * listener, slot six the resource listener and slot seven the pool.
     */
    override fun create(): Any {
        val factory = target as ValueTuple
        val diskCacheExecutor = factory.first as JobExecutor
        val engineJobListener = factory.fifth as EngineJobListener
        val resourceListener = factory.sixth as EngineResource.ResourceListener
        val sourceExecutor = factory.second as JobExecutor
        val sourceUnlimitedExecutor = factory.third as JobExecutor
        val animationExecutor = factory.fourth as JobExecutor
        val pool = factory.seventh as InstancePool
        return EngineJob<Any>(
            diskCacheExecutor,
            sourceExecutor,
            sourceUnlimitedExecutor,
            animationExecutor,
            engineJobListener,
            resourceListener,
            pool,
        )
    }

    /**
     * Removes only callbacks posted with this menu as token, leaving pending hovers for other
     * menus in place.
     */
    override fun onItemHoverExit(
        aliveToken: MenuModel,
        callback: MenuItemModel,
    ) {
        (target as CascadingPopup).subMenuHoverHandler.removeCallbacksAndMessages(aliveToken)
    }

    /**
     * Returns the parsed cached settings, or null when the file is missing, unreadable or not
     * valid JSON. Errors are logged, never thrown.
     */
    fun readCachedSettings(): JSONObject? {
        var fileInputStream: FileInputStream? = null
        var jsonObj: JSONObject? = null

        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Checking for cached settings...", null)
        }

        try {
            // The cast sits inside the try, so a target that is not a File is caught by the
            // generic handler and logged like any read failure.
            val settingsFile = target as File
            if (settingsFile.exists()) {
                fileInputStream = FileInputStream(settingsFile)
                val settingsStr =
                    CommonUtils.streamToString(
                        (
                            fileInputStream
                            ),
                    )
                jsonObj = JSONObject(settingsStr)
            } else {
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Settings file does not exist.", null)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to fetch cached settings", e)
        } finally {
            // Runs on every path and hands over the stream, which is still null if the file was
            // never opened.
            CommonUtils.closeOrLog(
                fileInputStream,
                "Error while closing settings cache file.",
            )
        }
        return jsonObj
    }

    /**
     * Sends a "$set" people message. The caller's properties are laid over a copy of the client's
     * device info, so caller keys win on clashes. For example, device {"a":1} plus properties
     * {"a":2,"b":3} gives {"a":2,"b":3}.
     */
    fun setProperties(properties: JSONObject) {
        val client = target as TrackingClient
        if (client.hasOptedOutTracking()) {
            return
        }
        try {
            val merged = JSONObject(client.deviceInfo)
            val keys = properties.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                merged.put(key, properties.get(key))
            }
            TrackingClient.recordPeopleMessage(client, stdPeopleMessage(merged, "\$set"))
        } catch (e: JSONException) {
            ErrorLog.error("MixpanelAPI.API", "Exception setting people properties", e)
        }
    }

    /**
     * Builds the common people-message envelope: actionType maps to value, plus the token, current
     * time in epoch milliseconds and the persisted-id flag. The device id is added only when the
     * anonymous id is non-null. The distinct id is written under both "$distinct_id" and
     * "$user_id" when non-null.
     */
    @Throws(JSONException::class)
    fun stdPeopleMessage(
        value: Any?,
        actionType: String,
    ): JSONObject {
        val message = JSONObject()
        val identity = (target as TrackingClient).identity
        // Each identity read locks the identity object and loads persisted identities on first
        // use, so a value is never read before loading completes.
        val distinctId =
            synchronized(identity) {
                if (!identity.identitiesLoaded) {
                    identity.readIdentities()
                }
                identity.peopleDistinctId
            }
        val client = target as TrackingClient
        val clientIdentity = client.identity
        val anonymousId =
            synchronized(clientIdentity) {
                if (!clientIdentity.identitiesLoaded) {
                    clientIdentity.readIdentities()
                }
                clientIdentity.anonymousId
            }
        message.put(actionType, value)
        message.put("\$token", client.token)
        message.put("\$time", System.currentTimeMillis())
        val persistedIdentity = client.identity
        val hadPersistedDistinctId =
            synchronized(persistedIdentity) {
                if (!persistedIdentity.identitiesLoaded) {
                    persistedIdentity.readIdentities()
                }
                persistedIdentity.hadPersistedDistinctId
            }
        message.put("\$had_persisted_distinct_id", hadPersistedDistinctId)
        // Null ids are left out of the message rather than written as JSON null.
        if (anonymousId != null) {
            message.put("\$device_id", anonymousId)
        }
        if (distinctId != null) {
            message.put("\$distinct_id", distinctId)
            message.put("\$user_id", distinctId)
        }
        message.put("\$mp_metadata", client.sessionMetadata.getNewMetadata(false))
        return message
    }

    /**
     * Runs once app settings are available. With null settings it only logs a warning. Otherwise
     * it logs analytics exception events, sends cached reports on the background worker's executor
     * and completes unsentReportsHandled. Both paths return an already-completed task, so the
     * chain continues either way.
     */
    override fun then(settings: Any?): Task<Any?> {
        if (settings as Settings? == null) {
            Log.w(TAG, "Received null app settings at app startup. Cannot send cached reports", null)
        } else {
            val submission = target as ReportSubmission
            CrashlyticsController.logAnalyticsAppExceptionEvents(submission.controller as CrashlyticsController)
            val controller = submission.controller as CrashlyticsController
            controller.reportingCoordinator.sendReports(null, controller.backgroundWorker.executor)
            // trySetResult does not throw if the result was already set, so a repeated call is
            // tolerated.
            controller.unsentReportsHandled.trySetResult(null)
        }
        return Tasks.forResult(null)
    }

    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            // Kind 19 reads the token from the finished task. getResult throws if that task
            // failed. The token is then checked to be non-null and non-empty before being passed
            // on.
            19 -> {
                val result = task.result as TokenResult
                val firebaseAuth = FirebaseAuth.getInstance((target as FirebaseUser).zza())
                val token = result.token
                Preconditions.checkNotNull(token)
                Preconditions.checkNotEmpty(token)
                return firebaseAuth.zze.zza(firebaseAuth.zza, null as ActionCodeSettings?, token)
            }
            else -> {
                // In the other branch, a successful task yields a client that executes the
                // RecaptchaAction held in target.
                val nextTask: Task<*>
                if (task.isSuccessful) {
                    nextTask = (task.result as RecaptchaTasksClient).executeTask(target as RecaptchaAction)
                } else {
                    val resolvedException = task.exception
                    Preconditions.checkNotNull(resolvedException)
                    // Only zzbw errors are downgraded to a successful empty result. Any other
                    // exception comes back as a failed task, so the chain sees the original error.
                    if (resolvedException is zzbw) {
                        if (Log.isLoggable(
                                "RecaptchaHandler",
                                Log.INFO,
                            )
                        ) {
                            Log.i(
                                "RecaptchaHandler",
                                "Ignoring error related to fetching recaptcha config - ${resolvedException.message}",
                            )
                        }
                        // Resolve the task with an empty string
                        nextTask = Tasks.forResult("")
                    } else {
                        nextTask = Tasks.forException<Any?>(resolvedException!!)
                    }
                }
                return nextTask
            }
        }
    }

    companion object {
        /**
         * Shared log tag for readCachedSettings and the settings continuation.
         */
        private const val TAG = "FirebaseCrashlytics"

        /**
         * Loads identities if needed, sets and persists the new people distinct id, then hands the
         * worker a message carrying the id and the client token. Java monitors are reentrant, so
         * the inner lock on the same identity object is taken at once.
         */
        @JvmStatic
        fun setDistinctId(
            holder: TypedHolder,
            distinctId: String?,
        ) {
            synchronized((holder.target as TrackingClient).identity) {
                val identity = (holder.target as TrackingClient).identity
                synchronized(identity) {
                    if (!identity.identitiesLoaded) {
                        identity.readIdentities()
                    }
                    identity.peopleDistinctId = distinctId
                    identity.writeIdentities()
                }
            }
            val client = holder.target as TrackingClient
            val description = AnonymousPeopleDescription(distinctId, client.token)
            val messages = client.messages
            val message = Message.obtain()
            message.what = 4
            message.obj = description
            // runMessage is handed the message directly from this thread, after the identity lock
            // has been released.
            messages.worker.runMessage(message)
        }

        @JvmStatic
        fun forIndicator(view: View): TypedHolder {
            val indicator = view as LinearProgressIndicator
            // Tags the wrapped indicator with kind 25.
            return TypedHolder(indicator, 25)
        }

        /**
         * Compares the expected layout of three tables against what TableSchema.read finds in the
         * database. Tables are checked in the order notes, colors, folder. The first mismatch
         * returns false with a message showing both the expected and found schemas. Later tables
         * are not checked after a mismatch.
         */
        @JvmStatic
        fun validateSchema(db: FrameworkSQLiteDatabase): SchemaCheckResult {
            // The capacity matches the 22 columns listed. The first ColumnInfo argument is 1 only
            // on the id column here, and likewise on colorId and folderId in the other tables.
            val notesColumns = HashMap<String, ColumnInfo>(22)
            notesColumns["id"] = ColumnInfo(1, "id", "INTEGER", null, true, 1)
            notesColumns["title"] = ColumnInfo(0, "title", "TEXT", null, true, 1)
            notesColumns["body"] = ColumnInfo(0, "body", "TEXT", null, true, 1)
            notesColumns["date"] = ColumnInfo(0, "date", "TEXT", null, true, 1)
            notesColumns["time"] = ColumnInfo(0, "time", "TEXT", null, true, 1)
            notesColumns["favourite"] = ColumnInfo(0, "favourite", "INTEGER", null, true, 1)
            notesColumns["locked"] = ColumnInfo(0, "locked", "INTEGER", null, true, 1)
            notesColumns["archive"] = ColumnInfo(0, "archive", "INTEGER", null, true, 1)
            notesColumns["trash"] = ColumnInfo(0, "trash", "INTEGER", null, true, 1)
            notesColumns["folderId"] = ColumnInfo(0, "folderId", "INTEGER", null, true, 1)
            notesColumns["isSelected"] = ColumnInfo(0, "isSelected", "INTEGER", null, true, 1)
            // From this column on, entries carry a default given as SQL text, such as 0 or a
            // quoted literal. The equality check compares that default too.
            notesColumns["noteReminderStatus"] = ColumnInfo(0, "noteReminderStatus", "INTEGER", "0", true, 1)
            notesColumns["noteReminderDate"] = ColumnInfo(0, "noteReminderDate", "TEXT", "''", true, 1)
            notesColumns["noteReminderTime"] = ColumnInfo(0, "noteReminderTime", "TEXT", "''", true, 1)
            notesColumns["noteReminderRequestCode"] = ColumnInfo(0, "noteReminderRequestCode", "INTEGER", "0", true, 1)
            notesColumns["pinnedNote"] = ColumnInfo(0, "pinnedNote", "INTEGER", "0", true, 1)
            notesColumns["modifiedTime"] = ColumnInfo(0, "modifiedTime", "TEXT", "''", true, 1)
            notesColumns["lastSeen"] = ColumnInfo(0, "lastSeen", "TEXT", "''", true, 1)
            notesColumns["trashedTime"] = ColumnInfo(0, "trashedTime", "TEXT", "''", true, 1)
            notesColumns["cover"] = ColumnInfo(0, "cover", "TEXT", "''", true, 1)
            notesColumns["responseColor"] = ColumnInfo(0, "responseColor", "INTEGER", "0", true, 1)
            notesColumns["noteBg"] = ColumnInfo(0, "noteBg", "TEXT", "''", true, 1)
            // No foreign keys or indices are expected on this table.
            val notesForeignKeys = HashSet<Any>(0)
            val notesIndices = HashSet<Any>(0)
            val notesExpected = TableSchema("notes_database", notesColumns, notesForeignKeys, notesIndices)
            val notesFound = TableSchema.read(db, "notes_database")
            if (notesExpected != notesFound) {
                return SchemaCheckResult(
                    false,
                    "notes_database(com.minetec.unrealnotepad.database.entity.Note).\n Expected:\n" + notesExpected +
                        "\n Found:\n" + notesFound,
                )
            }
            val colorsColumns = HashMap<String, ColumnInfo>(4)
            colorsColumns["colorId"] = ColumnInfo(1, "colorId", "INTEGER", null, true, 1)
            colorsColumns["colors"] = ColumnInfo(0, "colors", "INTEGER", null, true, 1)
            colorsColumns["dark_mode"] = ColumnInfo(0, "dark_mode", "INTEGER", "0", true, 1)
            colorsColumns["user_created"] = ColumnInfo(0, "user_created", "INTEGER", "0", true, 1)
            val colorsForeignKeys = HashSet<Any>(0)
            val colorsIndices = HashSet<Any>(0)
            val colorsExpected = TableSchema("colors_database", colorsColumns, colorsForeignKeys, colorsIndices)
            val colorsFound = TableSchema.read(db, "colors_database")
            if (colorsExpected != colorsFound) {
                return SchemaCheckResult(
                    false,
                    "colors_database(com.minetec.unrealnotepad.database.entity.PinnedColors).\n Expected:\n" +
                        colorsExpected + "\n Found:\n" + colorsFound,
                )
            }
            val folderColumns = HashMap<String, ColumnInfo>(7)
            folderColumns["folderId"] = ColumnInfo(1, "folderId", "INTEGER", null, true, 1)
            folderColumns["folder_name"] = ColumnInfo(0, "folder_name", "TEXT", null, true, 1)
            folderColumns["folder_color"] = ColumnInfo(0, "folder_color", "INTEGER", "0", true, 1)
            folderColumns["folder_icon_path"] = ColumnInfo(0, "folder_icon_path", "TEXT", "''", true, 1)
            folderColumns["parent_folder_id"] = ColumnInfo(0, "parent_folder_id", "INTEGER", "0", true, 1)
            folderColumns["locked"] = ColumnInfo(0, "locked", "INTEGER", "0", true, 1)
            folderColumns["modifiedTime"] = ColumnInfo(0, "modifiedTime", "TEXT", "''", true, 1)
            val folderForeignKeys = HashSet<Any>(0)
            val folderIndices = HashSet<Any>(0)
            val folderExpected = TableSchema("folder_database", folderColumns, folderForeignKeys, folderIndices)
            val folderFound = TableSchema.read(db, "folder_database")
            if (folderExpected != folderFound) {
                return SchemaCheckResult(
                    false,
                    "folder_database(com.minetec.unrealnotepad.database.entity.Folders).\n Expected:\n" +
                        folderExpected + "\n Found:\n" + folderFound,
                )
            }
            // Reached only when all three tables match, so no message is attached.
            return SchemaCheckResult(true, null)
        }
    }
}
