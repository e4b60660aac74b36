/*
 * Runs one of many unrelated small tasks, chosen by the integer kind fixed at construction, with
 * two untyped operand fields, target and payload, carrying whatever that task needs. run()
 * switches on kind and casts target and payload to the types that branch expects, so a kind paired
 * with the wrong operand types fails with ClassCastException only when run. Kind 23 loops over a
 * chain of queued tasks and may repost itself, kind 9 performs a long ordered startup sequence,
 * and any kind outside 0 to 28 reflectively invokes a stop method. toString gives special text
 * only for kind 20.
 */
package app.dispatch;

import activity.RecreationCallbacks;
import activity.Recreator;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.util.Consumer;
import androidx.loader.content.ModernAsyncTask$Status;

import archive.BackupAdapter;

import com.bumptech.glide.load.resource.bitmap.u_2;
import com.google.android.gms.internal.measurement.zzbz;
import com.google.android.gms.internal.measurement.zzdo;
import com.google.android.gms.internal.measurement.zzdw;
import com.google.android.gms.internal.measurement.zzpn;
import com.google.android.gms.measurement.internal.A_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.B0_2;
import com.google.android.gms.measurement.internal.C_2;
import com.google.android.gms.measurement.internal.D;
import com.google.android.gms.measurement.internal.F0_2;
import com.google.android.gms.measurement.internal.G1_2;
import com.google.android.gms.measurement.internal.I0_2;
import com.google.android.gms.measurement.internal.J_2;
import com.google.android.gms.measurement.internal.L_2;
import com.google.android.gms.measurement.internal.T0_2;
import com.google.android.gms.measurement.internal.V0_2;
import com.google.android.gms.measurement.internal.V_2;
import com.google.android.gms.measurement.internal.W0_2;
import com.google.android.gms.measurement.internal.W_2;
import com.google.android.gms.measurement.internal.X_2;
import com.google.android.gms.measurement.internal.e1_2;
import com.google.android.gms.measurement.internal.f0_2;
import com.google.android.gms.measurement.internal.i0_2;
import com.google.android.gms.measurement.internal.j1_2;
import com.google.android.gms.measurement.internal.l0_2;
import com.google.android.gms.measurement.internal.m0_2;
import com.google.android.gms.measurement.internal.m_2;
import com.google.android.gms.measurement.internal.o_2;
import com.google.android.gms.measurement.internal.t0_2;
import com.google.android.gms.measurement.internal.v0;
import com.google.android.gms.measurement.internal.w1_2;
import com.google.android.gms.measurement.internal.y0_2;
import com.google.android.gms.measurement.internal.z0_2;
import com.google.android.gms.measurement.internal.zzae;
import com.google.android.gms.measurement.internal.zzje$zza;
import com.google.android.gms.measurement.internal.zzjh;
import com.google.android.gms.measurement.internal.zzno;
import com.google.android.gms.measurement.internal.zzo;
import com.google.android.gms.tasks.Task;
import com.google.common.util.concurrent.O_2;
import com.google.common.util.concurrent.P_2;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import compat.ReceiverCompat;

import app.core.AppServicesHelper;

import draw.FirstDrawWatcher;

import executor.WorkerThreadFactory;

import font.RoomDbUtil;

import futures.FailureAccessFuture;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Result;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.q_2;

import kotlinx.coroutines.G_2;
import kotlinx.coroutines.j_2;
import kotlinx.coroutines.z_2;

import livedata.LoaderResult;

import loader.LoadTask;

import measurement.MeasurementComponent;

import menu.ItemQueue;
import menu.MenuOwner;
import menu.PresenterHolder;
import menu.QueueItem;

import net.lingala.zip4j.exception.ZipException;

import preferences.NotesAdapter;
import preferences.TriggersReceiver;

import settings.StringSetting;

import tasks.MeasurementTask;

import tokens.TokenRefresher;

import util.ThreadChecks;

import wrappers.PackageWrappers;

public final class DispatchRunnable implements Runnable {
    // selects which task run() performs
    public final int kind;
    /**
     * First operand, cast per kind in run(); kind 23 overwrites it with each next task it pulls,
     * so after a repost it holds the task still to run.
     */
    public Object target;
    /**
     * Second operand, cast per kind in run(); for kinds 27, 28 and the default branch it is passed
     * straight through to a call on target.
     */
    public Object payload;

    /**
     * Leaves target and payload null; both are public, so a caller must assign them before run()
     * for any kind that reads them.
     */
    public DispatchRunnable(int kind) {
        this.kind = kind;
    }

    /**
     * partA always lands in target and partB in payload, unlike the four-argument constructor,
     * which takes them in the other order.
     */
    public DispatchRunnable(int kind, Object partA, Object partB) {
        this.kind = kind;
        target = partA;
        payload = partB;
    }

    /**
     * Fixes kind 8; the referrer service goes to target and the connection to payload, while the
     * ServiceConnection argument is not stored anywhere.
     */
    public DispatchRunnable(X_2 connection, zzbz referrerService, ServiceConnection serviceConnection) {
        kind = 8;
        target = referrerService;
        payload = connection;
    }

    /**
     * Fixes kind 21; case 21 reads only target as the Firebase app name, and the name is passed to
     * a check call before it is stored.
     */
    public DispatchRunnable(TokenRefresher refresher, String appName) {
        kind = 21;
        payload = refresher;
        com.google.android.gms.common.internal.D.f(appName);
        target = appName;
    }

    // the boolean only tells this constructor apart; note the swapped argument order
    public DispatchRunnable(Object partB, int kind, Object partA, boolean marker) {
        this.kind = kind;
        payload = partB;
        target = partA;
    }

    // runs queued tasks; after 16 of them hands the worker back to the dispatcher if it needs dispatching
    private void launch() {
        // Counts the tasks run in this call; it starts at zero each time launch() is entered,
        // including after a repost.
        int count = 0;
        kotlinx.coroutines.internal.f_2 dispatcher;
        do {
            // A throwing task is caught and handed to G_2.r with an empty context, so one failure
            // does not stop the remaining queued tasks from running.
            try {
                ((Runnable) target).run();
            } catch (Throwable ex) {
                G_2.r(ex, EmptyCoroutineContext.INSTANCE);
            }
            dispatcher = (kotlinx.coroutines.internal.f_2) payload;
            // g0() yields the next queued task; null ends the loop and returns without reposting,
            // so an empty queue releases the worker.
            Runnable next = dispatcher.g0();
            if (next == null) {
                return;
            }
            target = next;
        } while (++count < 16 || !dispatcher.d.N(dispatcher));
        // Hands this same instance back to the dispatcher, so the pending task stored in target is
        // the first one run when it is dispatched again.
        dispatcher.d.l(dispatcher, this);
    }

    /**
     * Stores payload as the token of the RecreationCallbacks held in target; used by kind 27.
     */
    private void assignPayload() {
        RecreationCallbacks callbacks = (RecreationCallbacks) target;
        callbacks.token = payload;
    }

    /**
     * Despite its name it only unregisters the RecreationCallbacks in payload from the Application
     * in target; used by kind 28.
     */
    private void registerReceiver() {
        ((Application) target).unregisterActivityLifecycleCallbacks((RecreationCallbacks) payload);
    }

    @Override
    public final void run() {
        // Kinds 0 to 28 have their own case; every other value, including negative ones, falls to
        // the reflective stop in the default branch.
        switch (this.kind) {
            case 0:
                ((j_2) target).f((QueuedWork) payload);
                return;
            case 1:
                ((RoomDbUtil) target).onTypefaceLoaded((Typeface) payload);
                return;
            case 2:
                ((Consumer) target).accept(payload);
                return;
            case 3: {
                WorkerThreadFactory factory = (WorkerThreadFactory) payload;
                // The thread policy is set on the current thread before the task runs and is not
                // reset, so network access on this thread stays fatal for any later work on it as
                // well.
                if (factory.preventNetworkOperations) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                // Anything the task throws goes to the factory's uncaughtHandler instead of
                // propagating out of run().
                try {
                    ((Runnable) target).run();
                } catch (Throwable throwable) {
                    factory.uncaughtHandler.handle(throwable);
                }
                return;
            }
            case 4: {
                BackupAdapter adapter = (BackupAdapter) payload;
                try {
                    // Only ZipException is swallowed; any other exception still propagates, but
                    // the finally block shuts the executor down first.
                    adapter.execute((MeasurementComponent) target, adapter.monitor);
                } catch (ZipException ignored) {
                    // the executor is shut down in either case
                } finally {
                    adapter.executor.shutdown();
                }
                return;
            }
            case 5: {
                // The flag d on the shared u_2 instance is set only after the main-thread
                // assertion call, so the draw-completion work runs with that check first.
                u_2 hardwareState = u_2.a();
                hardwareState.getClass();
                ThreadChecks.assertMainThread();
                hardwareState.d.set(true);
                // Marks the watcher finished, detaches the draw listener held in target from the
                // watched view, then drops every remaining listener from the shared state.
                FirstDrawWatcher watcher = (FirstDrawWatcher) payload;
                watcher.state.finished = true;
                View view = watcher.view;
                ViewTreeObserver.OnDrawListener listener = (ViewTreeObserver.OnDrawListener) target;
                view.getViewTreeObserver().removeOnDrawListener(listener);
                watcher.state.listeners.clear();
                return;
            }
            case 6: {
                // Delivers a loader task's result: a cancelled task, or one no longer current in
                // h, only clears the loader's i slot when it matches and calls b(); a current,
                // uncancelled task delivers its result unless d_2 is set.
                LoadTask task = (LoadTask) payload;
                Object result = target;
                if (task.cancelled.get()) {
                    com.google.android.gms.auth.api.signin.internal.c_2 loader = task.loader;
                    // Clearing i happens only when this task is the one recorded there; a stale
                    // task leaves a newer one untouched.
                    if (loader.i == task) {
                        SystemClock.uptimeMillis();
                        loader.i = null;
                        loader.b();
                    }
                } else {
                    com.google.android.gms.auth.api.signin.internal.c_2 loader = task.loader;
                    if (loader.h != task) {
                        if (loader.i == task) {
                            SystemClock.uptimeMillis();
                            loader.i = null;
                            loader.b();
                        }
                    } else if (!loader.d_2) {
                        SystemClock.uptimeMillis();
                        loader.h = null;
                        LoaderResult liveResult = loader.b;
                        if (liveResult != null) {
                            // setValue is used on the main looper thread and postValue everywhere
                            // else, so the result reaches the holder from any thread.
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                liveResult.setValue(result);
                            } else {
                                liveResult.postValue(result);
                            }
                        }
                    }
                }
                // Runs on every path above, so the task is marked FINISHED whether its result was
                // delivered, dropped or cancelled.
                task.status = ModernAsyncTask$Status.FINISHED;
                return;
            }
            case 7: {
                ((t0_2) target).zzd();
                // On the main thread the whole runnable is reposted through zzl().O(this), so the
                // reset below only ever runs off the main thread.
                if (AppServicesHelper.isMainThread()) {
                    ((t0_2) target).zzl().O(this);
                } else {
                    // Worked example: c of 5000 is cleared to zero and c() is called; c of zero is
                    // left as is and c() is skipped, so a second run does nothing.
                    boolean scheduled = ((m_2) payload).c != 0L;
                    ((m_2) payload).c = 0L;
                    if (scheduled) {
                        ((m_2) payload).c();
                    }
                }
                return;
            }
            case 8: {
                X_2 connection = (X_2) payload;
                W_2 reporter = connection.b;
                i0_2 host = reporter.b;
                f0_2 worker = host.u;
                // The worker's F() call comes first, before the referrer service is queried.
                i0_2.d(worker);
                worker.F();
                zzbz referrerService = (zzbz) target;
                J_2 logger = host.q;
                // A null service only logs that it is not initialized; a non-null one is queried
                // with a bundle naming the package from the connection.
                if (referrerService != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("package_name", connection.a);
                    try {
                        // A null response and any exception are both only logged, with the
                        // exception's message; neither stops the case.
                        if (referrerService.zza(bundle) == null) {
                            i0_2.d(logger);
                            logger.g.a("Install Referrer Service returned a null response");
                        }
                    } catch (Exception ex) {
                        i0_2.d(logger);
                        String message = ex.getMessage();
                        logger.g.b("Exception occurred while retrieving the Install Referrer", message);
                    }
                } else {
                    i0_2.d(logger);
                    logger.u.a("Attempting to use Install Referrer Service while it is not initialized");
                }
                f0_2 clientWorker = reporter.b.u;
                i0_2.d(clientWorker);
                clientWorker.F();
                // Whatever the referrer outcome, after the second F() call this case ends by
                // throwing IllegalStateException.
                throw new IllegalStateException("Unexpected call on client side");
            }
            case 9: {
                // Builds and starts the host's components in a fixed order: storage, app info,
                // event store and remote service are created, prepared and stored on the host
                // before the three one-shot components below are started.
                i0_2 host = (i0_2) payload;
                f0_2 worker = host.u;
                i0_2.d(worker);
                worker.F();
                o_2 storage = new o_2(host);
                storage.H();
                host.G = storage;
                z0_2 initConfig = (z0_2) target;
                long dynamiteVersion = initConfig.f;
                D appInfo = new D(host);
                // A and B are reset and q takes the config's f value before K() is called, so K()
                // sees these values rather than leftovers.
                appInfo.A = 0L;
                appInfo.B = null;
                appInfo.q = dynamiteVersion;
                appInfo.K();
                host.H = appInfo;
                C_2 eventStore = new C_2(host);
                eventStore.K();
                host.E = eventStore;
                W0_2 remoteService = new W0_2(host);
                remoteService.K();
                host.F = remoteService;
                G1_2 utils = host.w;
                // Each of the three one-shot components follows the same pattern: throw if its c
                // flag is already set, run its setup, bump the host's R counter, then set c, so a
                // second pass of this case throws here.
                if (utils.c) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                utils.x0();
                ((i0_2) utils.b).R.incrementAndGet();
                utils.c = true;
                V_2 prefs = host.p;
                if (prefs.c) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                prefs.L();
                ((i0_2) prefs.b).R.incrementAndGet();
                prefs.c = true;
                D registeredInfo = host.H;
                if (registeredInfo.c) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                registeredInfo.P();
                ((i0_2) registeredInfo.b).R.incrementAndGet();
                registeredInfo.c = true;
                J_2 logger = host.q;
                i0_2.d(logger);
                // The fixed version number is only written to the info log.
                Long version = 106000L;
                L_2 infoLog = logger.x;
                infoLog.b("App measurement initialized, version", version);
                i0_2.d(logger);
                infoLog.a("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
                String appId = appInfo.M();
                // The debug-mode hints are logged only when host.b is empty; which text is chosen
                // depends on H0 with the app id and the config's d value.
                boolean noOrigin = TextUtils.isEmpty(host.b);
                com.google.android.gms.measurement.internal.d analyticsConfig = host.g;
                if (noOrigin) {
                    String debugMessage;
                    if (utils.H0(appId, analyticsConfig.d)) {
                        i0_2.d(logger);
                        debugMessage = "Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.";
                    } else {
                        i0_2.d(logger);
                        debugMessage = "To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app "
                                + appId;
                    }
                    infoLog.a(debugMessage);
                }
                i0_2.d(logger);
                logger.y.a("Debug-level message logging enabled");
                int expectedCount = host.P;
                AtomicInteger initializedCount = host.R;
                if (expectedCount != initializedCount.get()) {
                    i0_2.d(logger);
                    Integer expected = host.P;
                    Integer initialized = initializedCount.get();
                    logger.g.c("Not all components initialized", expected, initialized);
                }
                host.I = true;
                zzdw initParams = initConfig.g;
                f0_2 initWorker = host.u;
                i0_2.d(initWorker);
                initWorker.F();
                // The trigger receiver is registered only when zzpn.zza() and the config flag both
                // hold and P0() returns 1; the same three checks guard the trigger thread at the
                // end of this case.
                if (zzpn.zza() && analyticsConfig.Q(null, com.google.android.gms.measurement.internal.u_2.H0)) {
                    i0_2.b(utils);
                    utils.F();
                    if (utils.P0() == 1L) {
                        utils.F();
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                        i0_2 utilsHost = (i0_2) utils.b;
                        TriggersReceiver triggersReceiver = new TriggersReceiver(utilsHost);
                        ReceiverCompat.registerReceiver(utilsHost.a, triggersReceiver, filter, 2);
                        utils.zzj().y.a("Registered app receiver");
                    }
                }
                i0_2.b(prefs);
                v0 consent = prefs.Q();
                // Ad storage and analytics storage defaults are read from the manifest config;
                // UNINITIALIZED for both means neither was given.
                zzjh adStorage = analyticsConfig.M("google_analytics_default_allow_ad_storage", false);
                zzjh analyticsStorage = analyticsConfig.M("google_analytics_default_allow_analytics_storage", false);
                zzjh uninitialized = zzjh.UNINITIALIZED;
                long startTime = host.S;
                B0_2 scion = host.A;
                v0 defaultConsent;
                // Picks a default consent: the manifest values when at least one was given and
                // v0.h(-10, stored source) holds, with a missing stored source read as 100;
                // otherwise the values from initParams; otherwise null.
                resolveConsent: {
                    if (adStorage == uninitialized && analyticsStorage == uninitialized
                            || !v0.h(-10, prefs.O().getInt("consent_source", 100))) {
                        noManifestConsent: {
                            if (!TextUtils.isEmpty(host.j().N())) {
                                int source = consent.b;
                                // With a GMP app id present and a stored consent source of 0, 10,
                                // 30 or 40, an empty consent with source -10 is applied without
                                // persisting and no default is used.
                                if (source == 0 || source == 30 || source == 10 || source == 30 || source == 30 || source == 40) {
                                    i0_2.c(scion);
                                    scion.Q(new v0(-10), startTime, false);
                                    break noManifestConsent;
                                }
                            }
                            if (TextUtils.isEmpty(host.j().N()) && initParams != null && initParams.zzg != null
                                    && v0.h(30, prefs.O().getInt("consent_source", 100))) {
                                defaultConsent = v0.b(30, initParams.zzg);
                                // Scans the initParams consent: if every entry is UNINITIALIZED
                                // the default becomes null, but one initialized entry keeps the
                                // whole map as the default.
                                Iterator iterator = defaultConsent.a.values().iterator();
                                do {
                                    if (!iterator.hasNext()) {
                                        break noManifestConsent;
                                    }
                                } while ((zzjh) iterator.next() == zzjh.UNINITIALIZED);
                                break resolveConsent;
                            }
                        }
                        defaultConsent = null;
                    } else {
                        EnumMap map = new EnumMap<>(zzje$zza.class);
                        map.put(zzje$zza.AD_STORAGE, adStorage);
                        map.put(zzje$zza.ANALYTICS_STORAGE, analyticsStorage);
                        defaultConsent = new v0(map, -10);
                    }
                }
                // A chosen default is applied with true and replaces the stored consent that P
                // receives next; with no default the stored consent is passed unchanged.
                if (defaultConsent != null) {
                    i0_2.c(scion);
                    scion.Q(defaultConsent, startTime, true);
                    consent = defaultConsent;
                }
                i0_2.c(scion);
                scion.P(consent);
                prefs.F();
                // The stored DMA settings string is parsed once and only its source field a is
                // used for the decisions below.
                int dmaSource = com.google.android.gms.measurement.internal.n_2.b(prefs.O()
                        .getString("dma_consent_settings", null)).a;
                zzjh adPersonalization = analyticsConfig.M("google_analytics_default_allow_ad_personalization_signals", true);
                // Ad personalization from the manifest is logged when given but not applied here.
                if (adPersonalization != uninitialized) {
                    i0_2.d(logger);
                    logger.z.b("Default ad personalization consent from Manifest", adPersonalization);
                }
                zzjh adUserData = analyticsConfig.M("google_analytics_default_allow_ad_user_data", true);
                i0_2 scionHost = (i0_2) scion.b;
                // The DMA consent is taken from the manifest ad user data value first, else from
                // an empty settings object when a GMP app id exists and the source is 0 or 30,
                // else from initParams if any entry is initialized.
                if (adUserData != uninitialized && v0.h(-10, dmaSource)) {
                    i0_2.c(scion);
                    EnumMap map = new EnumMap<>(zzje$zza.class);
                    map.put(zzje$zza.AD_USER_DATA, adUserData);
                    scion.O(new com.google.android.gms.measurement.internal.n_2(map, -10, null, null), true);
                } else if (!TextUtils.isEmpty(host.j().N()) && (dmaSource == 0 || dmaSource == 30)) {
                    i0_2.c(scion);
                    scion.O(new com.google.android.gms.measurement.internal.n_2((Boolean) null, -10,
                            (Boolean) null, (String) null), true);
                } else {
                    dmaDefaults: {
                        if (TextUtils.isEmpty(host.j().N()) && initParams != null && initParams.zzg != null
                                && v0.h(30, dmaSource)) {
                            com.google.android.gms.measurement.internal.n_2 dmaConsent = com.google.android.gms.measurement.internal.n_2.a(30,
                                    initParams.zzg);
                            Iterator iterator = dmaConsent.e.values().iterator();
                            do {
                                if (!iterator.hasNext()) {
                                    break dmaDefaults;
                                }
                            } while ((zzjh) iterator.next() == zzjh.UNINITIALIZED);
                            i0_2.c(scion);
                            scion.O(dmaConsent, true);
                        }
                    }
                    // Sets allow_personalized_ads from initParams only when there is no GMP app id
                    // and prefs.z.j() is null, using the origin zze and the current wall-clock
                    // time.
                    if (TextUtils.isEmpty(host.j().N()) && initParams != null && initParams.zzg != null
                            && prefs.z.j() == null) {
                        Boolean personalizedAds = com.google.android.gms.measurement.internal.n_2.c(initParams.zzg);
                        if (personalizedAds != null) {
                            i0_2.c(scion);
                            String origin = initParams.zze;
                            String value = personalizedAds.toString();
                            scionHost.y.getClass();
                            scion.Z(origin, "allow_personalized_ads", value, false, System.currentTimeMillis());
                        }
                    }
                }
                Boolean tcfEnabled = analyticsConfig.O("google_analytics_tcf_data_enabled");
                // A missing TCF flag counts as enabled; only an explicit false skips the listener
                // setup.
                if (tcfEnabled == null ? true : tcfEnabled.booleanValue()) {
                    i0_2.d(logger);
                    logger.y.a("TCF client enabled.");
                    i0_2.c(scion);
                    scion.F();
                    scion.zzj().y.a("Register tcfPrefChangeListener.");
                    // The listener pair is created once and kept on scion; later runs reuse it for
                    // registration.
                    if (scion.F == null) {
                        scion.G = new I0_2(scion, scionHost, 1);
                        F0_2 prefListener = new F0_2();
                        prefListener.a = scion;
                        scion.F = prefListener;
                    }
                    scion.C().N().registerOnSharedPreferenceChangeListener(scion.F);
                    i0_2.c(scion);
                    scion.e0();
                }
                NotesAdapter firstOpen = prefs.p;
                // A stored first-open time of zero is replaced by the host start time S; any
                // non-zero value is kept.
                if (firstOpen.get() == 0L) {
                    i0_2.d(logger);
                    Long firstOpenTime = startTime;
                    logger.z.b("Persisting first open", firstOpenTime);
                    firstOpen.set(startTime);
                }
                i0_2.c(scion);
                W_2 deepLinks = scion.C;
                // The deep-link preference is cleared only when both c() and d() report true.
                if (deepLinks.c() && deepLinks.d()) {
                    V_2 deepLinkPrefs = deepLinks.b.p;
                    i0_2.b(deepLinkPrefs);
                    deepLinkPrefs.J.k(null);
                }
                setup: {
                    // When f() is false nothing is set up; if e() is true the missing permission
                    // and component problems are logged, ending with the message that uploading is
                    // not possible.
                    if (!host.f()) {
                        if (host.e()) {
                            i0_2.b(utils);
                            if (!utils.I0("android.permission.INTERNET")) {
                                i0_2.d(logger);
                                logger.g.a("App is missing INTERNET permission");
                            }
                            if (!utils.I0("android.permission.ACCESS_NETWORK_STATE")) {
                                i0_2.d(logger);
                                logger.g.a("App is missing ACCESS_NETWORK_STATE permission");
                            }
                            Context context = host.a;
                            // The receiver and service checks are skipped for instant apps and
                            // when the config's T() is true.
                            if (!PackageWrappers.of(context).isInstantApp() && !analyticsConfig.T()) {
                                if (!G1_2.m0(context)) {
                                    i0_2.d(logger);
                                    logger.g.a("AppMeasurementReceiver not registered/enabled");
                                }
                                if (!G1_2.F0(context)) {
                                    i0_2.d(logger);
                                    logger.g.a("AppMeasurementService not registered/enabled");
                                }
                            }
                            i0_2.d(logger);
                            logger.g.a("Uploading is not possible. App measurement disabled");
                        }
                    } else {
                        boolean noGmpAppId = TextUtils.isEmpty(host.j().N());
                        StringSetting instanceId = prefs.q;
                        // The id comparison is skipped only when both the GMP app id and the y id
                        // from app info are empty.
                        appIds: {
                            if (noGmpAppId) {
                                D currentInfo = host.j();
                                currentInfo.J();
                                if (TextUtils.isEmpty(currentInfo.y)) {
                                    break appIds;
                                }
                            }
                            host.n();
                            String gmpAppId = host.j().N();
                            prefs.F();
                            String storedGmpAppId = prefs.O().getString("gmp_app_id", null);
                            D idInfo = host.j();
                            idInfo.J();
                            String admobAppId = idInfo.y;
                            prefs.F();
                            // When s0 reports that the app ids differ from the stored ones, all
                            // stored preferences are cleared except measurement_enabled, which is
                            // read first and written back; a missing key stays missing.
                            if (G1_2.s0(gmpAppId, storedGmpAppId, admobAppId, prefs.O().getString("admob_app_id", null))) {
                                i0_2.d(logger);
                                logger.x.a("Rechecking which service to use due to a GMP App Id change");
                                prefs.F();
                                prefs.F();
                                Boolean measurementEnabled;
                                if (prefs.O().contains("measurement_enabled")) {
                                    measurementEnabled = prefs.O().getBoolean("measurement_enabled", true);
                                } else {
                                    measurementEnabled = null;
                                }
                                SharedPreferences.Editor editor = prefs.O().edit();
                                editor.clear();
                                editor.apply();
                                if (measurementEnabled != null) {
                                    prefs.F();
                                    SharedPreferences.Editor enabledEditor = prefs.O().edit();
                                    enabledEditor.putBoolean("measurement_enabled", measurementEnabled);
                                    enabledEditor.apply();
                                }
                                // After the clear, stored data and service state are reset, first
                                // open becomes the start time and the instance id is erased.
                                host.k().O();
                                host.F.S();
                                host.F.R();
                                firstOpen.set(startTime);
                                instanceId.set(null);
                            }
                            // The current ids are stored every time this block is reached, so the
                            // next start compares against them.
                            String newGmpAppId = host.j().N();
                            prefs.F();
                            SharedPreferences.Editor editor = prefs.O().edit();
                            editor.putString("gmp_app_id", newGmpAppId);
                            editor.apply();
                            D admobInfo = host.j();
                            admobInfo.J();
                            String newAdmobAppId = admobInfo.y;
                            prefs.F();
                            SharedPreferences.Editor admobEditor = prefs.O().edit();
                            admobEditor.putString("admob_app_id", newAdmobAppId);
                            admobEditor.apply();
                        }
                        // Without analytics storage consent the stored instance id is cleared
                        // before it is passed on.
                        if (!prefs.Q().i(zzje$zza.ANALYTICS_STORAGE)) {
                            instanceId.set(null);
                        }
                        i0_2.c(scion);
                        scion.i0(instanceId.get());
                        i0_2.b(utils);
                        boolean hasRemoteConfig = false;
                        // Remote Config presence is judged by whether its class can be loaded; if
                        // not, any stored rollout data is logged and cleared.
                        try {
                            ((i0_2) utils.b).a.getClassLoader()
                                    .loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                            hasRemoteConfig = true;
                        } catch (ClassNotFoundException ignored) {
                        }
                        if (!hasRemoteConfig) {
                            StringSetting rollouts = prefs.I;
                            if (!TextUtils.isEmpty(rollouts.get())) {
                                i0_2.d(logger);
                                logger.u.a("Remote config removed with active feature rollouts");
                                rollouts.set(null);
                            }
                        }
                        // With no GMP app id and no y id from app info, the rest of setup is
                        // skipped.
                        if (TextUtils.isEmpty(host.j().N())) {
                            D currentInfo = host.j();
                            currentInfo.J();
                            if (TextUtils.isEmpty(currentInfo.y)) {
                                break setup;
                            }
                        }
                        boolean enabled = host.e();
                        SharedPreferences rawPrefs = prefs.d;
                        // The collection flag is written as !enabled only when the
                        // deferred_analytics_collection key is absent, or no preferences exist,
                        // and the manifest does not mark collection deactivated.
                        if (rawPrefs == null ? true : !rawPrefs.contains("deferred_analytics_collection")) {
                            Boolean deactivated = analyticsConfig.O("firebase_analytics_collection_deactivated");
                            if (!(deactivated != null && deactivated.booleanValue())) {
                                prefs.M(!enabled);
                            }
                        }
                        if (enabled) {
                            i0_2.c(scion);
                            scion.b0();
                        }
                        j1_2 sessions = host.v;
                        i0_2.c(sessions);
                        sessions.f.c();
                        // The remote service receives an empty reference, then a MeasurementTask
                        // of kind 11 carrying fresh Y(false) data and the bundle from prefs.L.
                        host.m().P(new AtomicReference<>());
                        W0_2 service = host.m();
                        Bundle bundle = prefs.L.A0();
                        service.F();
                        service.J();
                        zzo data = service.Y(false);
                        service.O(new MeasurementTask(service, 11, data, bundle));
                    }
                }
                if (zzpn.zza() && analyticsConfig.Q(null, com.google.android.gms.measurement.internal.u_2.H0)) {
                    i0_2.b(utils);
                    utils.F();
                    if (utils.P0() == 1L) {
                        i0_2.c(scion);
                        l0_2 triggerTask = new l0_2(0);
                        triggerTask.b = scion;
                        new Thread(triggerTask).start();
                    }
                }
                // Runs on every path, including when setup was skipped.
                prefs.B.a(true);
                return;
            }
            case 10: {
                // W() runs first; the property then goes to l() when its value is null and to D()
                // otherwise, and in both cases nothing happens if H() finds no data for the app
                // id.
                m0_2 scheduler = (m0_2) payload;
                scheduler.a.W();
                zzae property = (zzae) target;
                Object value = property.zzc.zza();
                w1_2 service = scheduler.a;
                service.getClass();
                if (value == null) {
                    String appId = property.zza;
                    com.google.android.gms.common.internal.D.j(appId);
                    zzo data = service.H(appId);
                    if (data != null) {
                        service.l(property, data);
                    }
                } else {
                    String appId = property.zza;
                    com.google.android.gms.common.internal.D.j(appId);
                    zzo data = service.H(appId);
                    if (data != null) {
                        service.D(property, data);
                    }
                }
                return;
            }
            case 11: {
                B0_2 scion = (B0_2) target;
                scion.F();
                // On SDK levels below 30 the triggers are ignored and f0() is not called.
                if (Build.VERSION.SDK_INT >= 30) {
                    SparseArray registered = scion.C().P();
                    for (zzno trigger : (List<zzno>) payload) {
                        // Worked example: with 7 stored at 100, a trigger with zzc 7 and zzb 90 is
                        // skipped, while zzb 120 or any unstored zzc is queued.
                        if (registered.contains(trigger.zzc) && (Long) registered.get(trigger.zzc) >= trigger.zzb) {
                            continue;
                        }
                        scion.a0().add(trigger);
                    }
                    scion.f0();
                }
                return;
            }
            case 12: {
                i0_2 host = (i0_2) ((B0_2) target).b;
                D appInfo = host.j();
                String current = appInfo.B;
                String updated = (String) payload;
                // O() runs only when an earlier non-null value is replaced by a different one:
                // null to "x" skips it, "x" to "y" calls it; the new value is stored either way.
                boolean changed = current != null && !current.equals(updated);
                appInfo.B = updated;
                if (changed) {
                    host.j().O();
                }
                return;
            }
            case 13: {
                B0_2 scion = (B0_2) payload;
                MeasurementComponent component = scion.I();
                Long sessionId;
                // No session id is reported when analytics storage consent is denied, when K() is
                // true for the current time, or when the stored id is zero.
                if (!component.C().Q().i(zzje$zza.ANALYTICS_STORAGE)) {
                    component.zzj().w.a("Analytics storage consent denied; will not get session id");
                    sessionId = null;
                } else {
                    V_2 storage = component.C();
                    ((i0_2) component.b).y.getClass();
                    if (!storage.K(System.currentTimeMillis()) && component.C().D_2.f() != 0L) {
                        sessionId = component.C().D_2.f();
                    } else {
                        sessionId = null;
                    }
                }
                i0_2 host = (i0_2) scion.b;
                zzdo receiver = (zzdo) target;
                // A found id is sent through utils.a0; otherwise the receiver gets null, and a
                // RemoteException from that call is only logged.
                if (sessionId != null) {
                    G1_2 utils = host.w;
                    i0_2.b(utils);
                    utils.a0(receiver, sessionId);
                } else {
                    try {
                        receiver.zza(null);
                    } catch (RemoteException ex) {
                        J_2 logger = host.q;
                        i0_2.d(logger);
                        logger.g.b("getSessionId failed with exception", ex);
                    }
                }
                return;
            }
            case 14:
                ((B0_2) payload).T((Boolean) target, true);
                return;
            case 15: {
                MeasurementComponent scion = (B0_2) payload;
                V_2 storage = scion.C();
                storage.F();
                storage.F();
                com.google.android.gms.measurement.internal.n_2 stored = com.google.android.gms.measurement.internal.n_2.b(storage.O()
                        .getString("dma_consent_settings", null));
                com.google.android.gms.measurement.internal.n_2 proposed = (com.google.android.gms.measurement.internal.n_2) target;
                // The proposed DMA consent is accepted only when v0.h(proposed source, stored
                // source) holds; otherwise it is logged as lower precedence and nothing is
                // written.
                if (v0.h(proposed.a, stored.a)) {
                    SharedPreferences.Editor editor = storage.O().edit();
                    editor.putString("dma_consent_settings", proposed.b);
                    editor.apply();
                    scion.zzj().z.b("Setting DMA consent(FE)", proposed);
                    i0_2 host = (i0_2) scion.b;
                    W0_2 service = host.m();
                    service.F();
                    service.J();
                    // The update goes out as a queued V0_2 task when V() is false or K0() is at
                    // least 241200; otherwise Q(false) is called instead.
                    if (!service.V() || service.D().K0() >= 241200) {
                        W0_2 updateService = host.m();
                        updateService.F();
                        updateService.J();
                        V0_2 updateTask = new V0_2(1);
                        updateTask.b = updateService;
                        updateService.O(updateTask);
                    } else {
                        host.m().Q(false);
                    }
                } else {
                    J_2 logger = scion.zzj();
                    Integer source = proposed.a;
                    logger.x.b("Lower precedence consent source ignored, proposed source", source);
                }
                return;
            }
            case 16: {
                B0_2 scion = ((AppMeasurementDynamiteService) payload).a.A;
                i0_2.c(scion);
                scion.F();
                scion.J();
                y0_2 current = scion.e_2;
                com.google.android.gms.auth.api.signin.internal.h_2 interceptor = (com.google.android.gms.auth.api.signin.internal.h_2) target;
                // When the new interceptor differs from the current one, the check call is told
                // whether current is null; e_2 is then assigned even when the two are the same.
                if (interceptor != current) {
                    com.google.android.gms.common.internal.D.l("EventInterceptor already set.", current == null);
                }
                scion.e_2 = interceptor;
                return;
            }
            case 17: {
                W0_2 remote = (W0_2) payload;
                A_2 service = remote.e;
                // Without a bound service the screen is dropped with a log entry; a null screen is
                // sent as nulls with id zero, and X() runs only after a successful send.
                if (service == null) {
                    remote.zzj().g.a("Failed to send current screen to service");
                } else {
                    try {
                        T0_2 screen = (T0_2) target;
                        if (screen == null) {
                            service.j(null, null, 0L, ((i0_2) remote.b).a.getPackageName());
                        } else {
                            long screenId = screen.c;
                            service.j(screen.a, screen.b, screenId, ((i0_2) remote.b).a.getPackageName());
                        }
                        remote.X();
                    } catch (RemoteException ex) {
                        remote.zzj().g.b("Failed to send current screen to the service", ex);
                    }
                }
                return;
            }
            case 18: {
                W0_2 remote = ((e1_2) payload).c;
                remote.F();
                // Only the first disconnect clears e and calls R(); a repeat finds e null and does
                // nothing.
                if (remote.e != null) {
                    remote.e = null;
                    remote.zzj().z.b("Disconnected from device MeasurementService", (ComponentName) target);
                    remote.F();
                    remote.R();
                }
                return;
            }
            case 19: {
                w1_2 service = (w1_2) target;
                service.W();
                service.zzl().F();
                // The list is created on first use; Y() is called after every addition.
                if (service.A == null) {
                    service.A = new ArrayList<>();
                }
                service.A.add((Runnable) payload);
                service.Y();
                return;
            }
            case 20: {
                Future future = (Future) target;
                // For a FailureAccessFuture the failure is read straight from its state, and a
                // non-null failure goes to j() without calling get.
                boolean hasFailureAccess = future instanceof FailureAccessFuture;
                O_2 callback = (O_2) payload;
                if (hasFailureAccess) {
                    com.google.common.util.concurrent.m_2 trusted = (com.google.common.util.concurrent.m_2) (FailureAccessFuture) future;
                    trusted.getClass();
                    Object state;
                    Throwable failure;
                    if (trusted instanceof com.google.common.util.concurrent.g_2
                            && (state = trusted.a) instanceof com.google.common.util.concurrent.b_2) {
                        failure = ((com.google.common.util.concurrent.b_2) state).a;
                    } else {
                        failure = null;
                    }
                    if (failure != null) {
                        ((com.google.android.gms.common.internal.o_2) callback).j(failure);
                        return;
                    }
                }
                succeeded: {
                    Throwable cause;
                    try {
                        // An ExecutionException is unwrapped to its cause, while a
                        // RuntimeException or Error from the done check or P_2.g is passed on as
                        // is; in both cases j() receives it.
                        com.google.common.base.C_2.v(future.isDone(), "Future was expected to be done: %s", future);
                        P_2.g(future);
                        break succeeded;
                    } catch (ExecutionException ex) {
                        cause = ex.getCause();
                    } catch (RuntimeException | Error ex) {
                        cause = ex;
                    }
                    ((com.google.android.gms.common.internal.o_2) callback).j(cause);
                    return;
                }
                com.google.android.gms.common.internal.o_2 registration = (com.google.android.gms.common.internal.o_2) callback;
                B0_2 scion = (B0_2) registration.c;
                scion.F();
                boolean trackRegistered = ((i0_2) scion.b).g.Q(null, com.google.android.gms.measurement.internal.u_2.M0);
                zzno trigger = (zzno) registration.b;
                // When the flag is on, the trigger's zzc to zzb pair is saved in the stored
                // SparseArray, which case 11 uses to skip it later; both branches reset u and call
                // f0().
                if (trackRegistered) {
                    MeasurementComponent component = (B0_2) registration.c;
                    SparseArray registered = component.C().P();
                    zzno registeredTrigger = (zzno) registration.b;
                    registered.put(registeredTrigger.zzc, registeredTrigger.zzb);
                    component.C().J(registered);
                    scion.u = false;
                    scion.v = 1;
                    J_2 logger = scion.zzj();
                    String uri = trigger.zza;
                    logger.y.b("Successfully registered trigger URI", uri);
                    scion.f0();
                } else {
                    scion.u = false;
                    scion.f0();
                    J_2 logger = scion.zzj();
                    String uri = trigger.zza;
                    logger.y.b("registerTriggerAsync ran. uri", uri);
                }
                return;
            }
            case 21: {
                FirebaseAuth auth = FirebaseAuth.getInstance(FirebaseApp.getInstance((String) target));
                FirebaseUser user = auth.f;
                // Refreshing starts only with a signed-in user; the failure listener is built with
                // this runnable.
                if (user != null) {
                    Task task = auth.c(user, true);
                    TokenRefresher.LOGGER.e("Token refreshing started");
                    task.addOnFailureListener(new com.google.android.play.core.ktx.b_2(this, 1));
                }
                return;
            }
            case 22:
                ((j_2) target).f((z_2) payload);
                return;
            case 23:
                launch();
                return;
            case 24: {
                // The select clause in payload is passed to b() with the Unit instance.
                q_2 unit = q_2.a;
                ((kotlinx.coroutines.selects.h_2) target).b((kotlinx.coroutines.selects.a_2) payload, unit);
                return;
            }
            case 25: {
                PresenterHolder holder = ((MenuOwner) payload).holder;
                // The queue is created on first use, then the item in target is appended.
                if (holder.queue == null) {
                    holder.queue = new ItemQueue();
                }
                holder.queue.add((QueueItem) target);
                return;
            }
            case 26:
                // The continuation in target is resumed with a failure Result built from the
                // Throwable in payload.
                android.support.v4.media.session.h_2.q((kotlin.coroutines.c_2) target)
                        .resumeWith(Result.constructor_impl(kotlin.g_2.a((Throwable) payload)));
                return;
            case 27:
                assignPayload();
                return;
            case 28:
                registerReceiver();
                return;
            default:
                try {
                    // Prefers the method that takes a reason string; when it is null, the stop
                    // method without one is invoked with the same target, payload and FALSE.
                    Method stopWithReason = Recreator.stopWithReasonMethod;
                    if (stopWithReason != null) {
                        stopWithReason.invoke(target, payload, Boolean.FALSE, "AppCompat recreation");
                        return;
                    }
                    Recreator.stopMethod.invoke(target, payload, Boolean.FALSE);
                } catch (RuntimeException ex) {
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown; subclasses and other messages are dropped silently, and every
                    // other Throwable is logged.
                    if (ex.getClass() == RuntimeException.class && ex.getMessage() != null
                            && ex.getMessage().startsWith("Unable to stop")) {
                        throw ex;
                    }
                } catch (Throwable throwable) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", throwable);
                }
                return;
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 20: {
                // For kind 20 an entry holding the callback in payload is linked after the
                // helper's current entry before the helper renders; other kinds use the default
                // Object text.
                com.google.android.gms.measurement.internal.h_2 helper = com.google.common.base.C_2.G(this);
                com.google.android.gms.measurement.internal.h_2 entry = new com.google.android.gms.measurement.internal.h_2(5);
                ((com.google.android.gms.measurement.internal.h_2) helper.d_2).d_2 = entry;
                helper.d_2 = entry;
                entry.b = (O_2) payload;
                return helper.toString();
            }
            default:
                return super.toString();
        }
    }
}
