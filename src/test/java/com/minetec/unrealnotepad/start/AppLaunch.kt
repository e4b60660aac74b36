/*
 * Starts the app's launcher activity the way the platform would, then blocks until a check
 * supplied by the caller holds. It clears the cached view model factory and starts the two content
 * providers the manifest declares. It then resolves the MAIN/LAUNCHER activity through the package
 * manager and builds that class with Robolectric, so tests follow the manifest instead of naming
 * an activity class.
 */
package com.minetec.unrealnotepad.start

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.provider.FirebaseInitProvider
import com.minetec.unrealnotepad.activity.MainActivity
import com.minetec.unrealnotepad.repository.keepTestJvmOnUncaughtExceptions
import com.minetec.unrealnotepad.viewModel.waitFor
import org.robolectric.Robolectric

/** Starts the launcher activity as Android does and waits until ready(activity) holds. */
fun launchApp(ready: (MainActivity) -> Boolean): MainActivity {
    keepTestJvmOnUncaughtExceptions()
    // lifecycle keeps the first AndroidViewModelFactory (and its Application) in a static: a later test's view
    // models would get an earlier test's app and so open that test's database. One process, one app on Android.
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    // Robolectric installs no manifest provider by itself: start the two the manifest declares, as Android does
    Robolectric.setupContentProvider(InitializationProvider::class.java, "com.minetec.unrealnotepad.androidx-startup")
    Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.minetec.unrealnotepad.firebaseinitprovider")
    val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
    // single() fails unless exactly one launcher activity is declared for this package.
    val info = app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo
    val intent = launcher.setClassName(app, info.name)
    @Suppress("UNCHECKED_CAST")
    val activity = Robolectric.buildActivity(Class.forName(info.name) as Class<MainActivity>, intent).setup().get()
    // setup() has already run create, start and resume. This wait covers the work the activity
    // finishes afterwards.
    waitFor { ready(activity) }
    return activity
}
