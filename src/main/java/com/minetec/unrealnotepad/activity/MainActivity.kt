/*
 * Hosts the main screen: a bottom navigation that swaps fragments kept alive by tag, a back
 * handler that routes by the current tag, and delayed startup work. onCreate shows Home, wires the
 * view-model observers and the navigation listener, then waits five seconds on a background
 * coroutine to set up Firebase, remote config and Mixpanel, and after five more seconds calls
 * afterStartup. The view model's currentTag and showFolders are the shared state that
 * showFragment, selectNavItem and the back handler read and write. AppUpdateResultCallback uses
 * the update manager, the install listener, the request code and remindToUpdate.
 */
package com.minetec.unrealnotepad.activity

import android.os.Bundle
import android.provider.Settings

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.commitNow
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import app.layout.binding.HomeBinding2
import app.notes.ui.addBackPressCallback as backPressed
import sheets.BackPressSheetBinding

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.fragment.CalendarFragment
import com.minetec.unrealnotepad.fragment.FolderFragment
import com.minetec.unrealnotepad.fragment.HomeFragment
import com.minetec.unrealnotepad.fragment.NewSearchFragment
import com.minetec.unrealnotepad.fragment.WhatsNewFragment
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.helpers.others.PrefManager
import com.minetec.unrealnotepad.helpers.others.PreferenceProvider
import com.minetec.unrealnotepad.viewModel.MainActivityViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

import kotlin.LazyThreadSafetyMode

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

class MainActivity : BaseActivity() {
    /**
     * These lazies take no lock, so they must only be touched from the main thread.
     */
    internal val binding by lazy(LazyThreadSafetyMode.NONE) { HomeBinding2.inflate(layoutInflater) }
    internal val viewModel: MainActivityViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[MainActivityViewModel::class.java]
    }

    internal val appUpdateManager by lazy(LazyThreadSafetyMode.NONE) { AppUpdateManagerFactory.create(this) }
    internal val homeFragment by lazy(LazyThreadSafetyMode.NONE) { HomeFragment() }
    internal val searchFragment by lazy(LazyThreadSafetyMode.NONE) { NewSearchFragment() }
    internal val folderFragment by lazy(LazyThreadSafetyMode.NONE) { FolderFragment() }
    internal val calendarFragment by lazy(LazyThreadSafetyMode.NONE) { CalendarFragment() }

    private val navFragmentManager = supportFragmentManager
    /**
     * This is a field initializer because AndroidX result launchers must be registered before the
     * activity is started.
     */
    internal val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MainActivityCallbacks(this))
    internal val updateRequestCode = 333
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    internal lateinit var remoteConfig: FirebaseRemoteConfig
    /**
     * AppUpdateResultCallback registers this one instance and remindToUpdate unregisters it, so
     * the same object must be used for both.
     */
    internal val updateInstallListener = InstallStateListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        installSplashScreen()
        setContentView(binding.root)

        firebaseAnalytics = Firebase.analytics
        remoteConfig = Firebase.remoteConfig
        // Showing Home first sets currentTag before the back handler can read it.
        showFragment(homeFragment, "Home")

        viewModel.observeFolderMode(action = {
            val fragment = if (it) {
                binding.bottomNavigation.setSelectedItemId(R.id.remindersMenu)
                folderFragment to "Folder"
            }else{
                homeFragment to "Home"
            }

            showFragment(fragment.first, fragment.second)
        })

        viewModel.observeTimelineMenu(
            action = { tag ->
                binding.bottomNavigation.menu.findItem(R.id.timelineMenu).isVisible = tag
            }
        )

        binding.bottomNavigation.setOnItemSelectedListener(MainActivityCallbacks(this))

        // Ask for a review once the note count reaches one of these milestones
        viewModel.repository.noteDao.getNoteCount().observe(this) {
            // Only exact counts trigger this, and the review flow launches only if the request
            // task succeeded.
            if (it == 8 || it == 16 || it == 24) {
                val manager = ReviewManagerFactory.create(this@MainActivity)
                val request = manager.requestReviewFlow()
                request.addOnCompleteListener { task ->
                    if (task.isSuccessful) manager.launchReviewFlow(this@MainActivity, task.result)
                }
            }
        }

        // On Home in folder mode, back goes to the nav item; otherwise Home and Search are handed
        // a fallback through navigateBack. Folder in folder mode opens the exit sheet instead.
        backPressed {
            when (viewModel.currentTag) {
                "Home" -> {
                    if (viewModel.showFolders) {
                        selectNavItem()
                    } else {
                        homeFragment.navigateBack { showBottomSheet() }
                    }
                }
                "Search" -> {
                    searchFragment.navigateBack { selectNavItem() }
                }
                "Folder" -> {
                    if (viewModel.showFolders) {
                        showBottomSheet()
                    } else {
                        selectNavItem()
                    }
                }
                else -> {
                    selectNavItem()
                }
            }
        }

        viewModel.checkWhatsNew(action = {
            if (it) WhatsNewFragment().show(supportFragmentManager, "")
        })

        // Running five seconds later on Dispatchers.Default keeps this work off first launch, and
        // lifecycleScope cancels it if the activity is destroyed sooner.
        lifecycleScope.launch(Dispatchers.Default) {
            delay(5000)
            initFirebase()
            setUpMixpanel()
            // setUpMixpanel only launches a child job and returns, so this second delay runs
            // alongside that job rather than after it.
            delay(5000)
            viewModel.afterStartup()
        }
    }

    private fun selectNavItem() {
        val menuId =
            if (viewModel.showFolders) R.id.remindersMenu else R.id.createMenu
        binding.bottomNavigation.setSelectedItemId(menuId)
    }

    private fun showBottomSheet() {
        val sheetBinding = BackPressSheetBinding.inflate(layoutInflater)
        val sheet = BottomSheetDialog(this@MainActivity)
        sheet.setOnShowListener(DialogShowListener2(this, 4))
        sheet.setContentView(sheetBinding.root)
        sheetBinding.actionButton.setOnClickListener(ActionClickListener(sheet, this, 9))
        sheetBinding.dismissButton.setOnClickListener(BottomSheetDismissListener(sheet, 2))
        sheet.show()
    }

    /**
     * The snackbar stays until the user acts, and the listener is removed because the download it
     * waited for is finished.
     */
    internal fun remindToUpdate() {
        val snackBar =
            Snackbar.make(binding.root, getString(R.string.update_downloaded), BaseTransientBottomBar.LENGTH_INDEFINITE)
        snackBar.setAction(getString(R.string.update_install), SettingsOptionClickListener(this, 2))
        snackBar.setActionTextColor(
                ContextCompat.getColor(this@MainActivity, R.color.snackBar))
        snackBar.show()

        appUpdateManager.unregisterListener(updateInstallListener)
    }

    /**
     * Hides the current primary fragment and shows the one for tag, adding it on first use. The
     * lookup runs before the transaction, so if a fragment is already registered under tag it is
     * shown again and the passed instance is ignored. commitNow applies the change synchronously
     * and allows state loss.
     */
    internal fun showFragment(fragment: Fragment, tag: String) {
        viewModel.currentTag = tag
        val cont = binding.fragmentContainer.id
        val findFragment = navFragmentManager.findFragmentByTag(tag)
        navFragmentManager.commitNow(allowStateLoss = true) {
            val currentFragment = navFragmentManager.primaryNavigationFragment
            currentFragment?.let { hide(it) }
            // If add throws, the error message goes to Mixpanel and the passed fragment still
            // becomes primary.
            val show = if (findFragment == null) {
                try {
                    add(cont, fragment, tag)
                } catch (e: Exception) {
                    val eventObj = JSONObject().put("Crash Info", e.message ?: "")
                    try {
                        MixpanelHelper.mixpanelApi?.track("Try Catch Crashed", eventObj)
                    } catch (jsonException: JSONException) {
                        jsonException.printStackTrace()
                    }
                }
                fragment
            } else {
                show(findFragment)
                findFragment
            }
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            // Being primary is what lets the next call find this fragment and hide it.
            setPrimaryNavigationFragment(show)
            setReorderingAllowed(true)
        }
    }

    /**
     * Anonymous sign-in and the config fetch run independently. The update check waits for
     * fetchAndActivate and receives whether it succeeded, which decides whether the remote target
     * version is used.
     */
    private fun initFirebase() {
        val auth = FirebaseAuth.getInstance()
        auth.signInAnonymously().addOnSuccessListener(this) {
            FirebaseApp.initializeApp(this)
        }.addOnFailureListener { it.printStackTrace() }

        val configSettings = remoteConfigSettings {
            // Values are fetched from the server at most once an hour; in between, cached values
            // are activated.
            minimumFetchIntervalInSeconds = 60 * 60
        }
        remoteConfig.setConfigSettingsAsync(configSettings)

        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            appUpdateManager.appUpdateInfo.addOnSuccessListener(
                AppUpdateResultCallback(
                    this@MainActivity,
                    task.isSuccessful
                )
            )
        }
    }

    /**
     * As an extension on the caller's scope, the IO job becomes a child of the startup coroutine.
     * With a stored id, it initializes Mixpanel and reports the note count; otherwise it builds an
     * id from the device name and the analytics instance id, stores it and reports a count of 0.
     * If the instance id is blank, nothing is stored, so the next start tries again.
     */
    private fun CoroutineScope.setUpMixpanel() = launch(Dispatchers.IO) {
        val uniqueId = PrefManager.getUniqueId(this@MainActivity)
        if (uniqueId.isNotBlank()) {
            MixpanelHelper.initialize(this@MainActivity)
            viewModel.fetchNoteCount { noteCount ->
                MixpanelHelper.trackNotesCount(noteCount, uniqueId)
                MixpanelHelper.trackEvent("Main Activity")
            }
        } else {
            var newId = firebaseAnalytics.firebaseInstanceId
            if (newId.isNotBlank()) {
                newId = Settings.Global.getString(contentResolver, "device_name") + " " + newId
                PrefManager.setUniqueId(this@MainActivity, newId)
                MixpanelHelper.initialize(this@MainActivity)
                MixpanelHelper.trackNotesCount(0, newId)
                MixpanelHelper.trackEvent("User Created")
            }
        }
    }

    /**
     * Queued Mixpanel events are flushed before the shared client is dropped and the widget list
     * is cleared.
     */
    override fun onDestroy() {
        MixpanelHelper.mixpanelApi?.flush()
        MixpanelHelper.mixpanelApi = null
        PreferenceProvider.widgetUuidList = listOf()
        super.onDestroy()
    }

    companion object {
        const val PLACEHOLDER_CODE = 0
    }
}
