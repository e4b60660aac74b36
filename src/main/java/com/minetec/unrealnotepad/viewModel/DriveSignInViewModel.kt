/*
 * Runs Drive setup for a screen: check connectivity, then Drive permission, then start the Drive
 * service with googleAccount and make sure an app folder exists. Set googleAccount before calling
 * setupDrive, because the outcome arrives only through callbacks run on the main thread.
 */
package com.minetec.unrealnotepad.viewModel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.CloudStorageFactory
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DriveSignInViewModel(application: Application) : AndroidViewModel(application) {

    var googleAccount: GoogleSignInAccount? = null
    var appContext: Context?
    val cloudStorage: CloudStorageFactory
    var signedIn: Boolean = false
    val requestCode: Int = 1434
    init {
        appContext = getApplication<Application>().applicationContext
        // Uses the application context, not an activity's, so the factory keeps no screen
        // reference.
        cloudStorage = CloudStorageFactory(appContext!!)
    }

    private fun runInMainThread(function: () -> Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            function.invoke()
        }
    }

    fun setupDrive(
        askDrivePermission: () -> Unit,
        OnSuccess: () -> Unit,
        onFailure: (e: Exception) -> Unit
    ) {
        val cloudStorage = cloudStorage
        val appContext = appContext!!
        // With no connection the call does nothing, and no callback fires.
        if (isConnected(appContext)) {
            if (cloudStorage.hasDrivePermissions()) {
                val appName = appContext.getString(R.string.app_name)
                // If googleAccount is still null, setup stops here without calling any callback.
                googleAccount?.let { it ->
                    cloudStorage.initDriveService(appName, it) {
                        // Both outcomes are posted to the main thread so the callbacks can touch
                        // the UI.
                        cloudStorage.checkAndSetupAppFolder(appName, { runInMainThread(OnSuccess) }) { e ->
                            runInMainThread { onFailure(e) }
                        }
                    }
                }
            } else {
                askDrivePermission()
            }
        }
    }

    override fun onCleared() {
        appContext = null
    }
}
