/*
 * Routes taps on the settings screen's rows to other screens, external links, or the storage
 * permission flow. onCreate inflates the binding, makes this activity the click listener for every
 * row and logs an analytics event. onClick dispatches on the tapped view's id: rows that only open
 * a screen assign `activity` and fall through to a single openActivity call at the end, while rows
 * with their own behaviour return early. The storage row on pre-Q devices goes through
 * storagePermissionLauncher, whose callback opens the local storage screen only when every
 * requested permission was granted.
 */
package com.minetec.unrealnotepad.activity

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider

import app.layout.binding.SettingsBinding
import app.notes.ui.ViewUtils

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.viewModel.AppViewModel

import org.json.JSONException

/**
 * Settings screen. Its View.OnClickListener routes every row tap.
 */
class SettingsActivity : BaseActivity(), View.OnClickListener {

    /**
     * Unsynchronized lazy is enough because it is first read in onCreate on the main thread;
     * setContentView triggers the inflation.
     */
    val binding: SettingsBinding by lazy(LazyThreadSafetyMode.NONE) {
        SettingsBinding.inflate(layoutInflater)
    }

    val driveViewModel: AppViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[AppViewModel::class.java]
    }

    /**
     * Registered as a field initializer so registration happens while the activity is being
     * constructed, before it is started, as the Activity Result API requires. Example: {WRITE:
     * true, READ: false} gives allGranted false and shows the toast; an empty result map makes
     * all() return true.
     */
    val storagePermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val allGranted = result.all { it.value }

            if (allGranted) {
                openActivity(LocalStorageActivity())
            } else {
                ViewUtils.showShortToast(this, "Storage permissions are required to access local storage")
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.giveFeedback.setOnClickListener(this)
        binding.upgradePremium.setOnClickListener(this)
        binding.drive.setOnClickListener(this)
        binding.cloudsynctools.setOnClickListener(this)
        binding.lockNotes.setOnClickListener(this)
        binding.rateApp.setOnClickListener(this)
        binding.language.setOnClickListener(this)
        binding.appearance.setOnClickListener(this)
        binding.back.setOnClickListener(this)
        binding.shareApp.setOnClickListener(this)
        binding.notesSettings.setOnClickListener(this)
        binding.textSize.setOnClickListener(this)
        binding.followUsOnInsta.setOnClickListener(this)
        binding.otherSettings.setOnClickListener(this)

        // A null API instance or an opted-out user skips tracking; only JSONException is caught
        // here.
        try {
            val mixpanel = MixpanelHelper.mixpanelApi
            if (mixpanel != null && !mixpanel.hasOptedOutTracking()) {
                mixpanel.track("Settings Activity", null)
            }
        } catch (jse: JSONException) {
            jse.printStackTrace()
        }

    }

    /**
     * Only the runtime class of the argument is used; the passed instance itself is discarded and
     * the system creates its own, so openActivity(LockNotesActivity()) just starts
     * LockNotesActivity.
     */
    fun openActivity(activity: BaseActivity) {
        startActivity(Intent(this, activity::class.java))
    }

    override fun onClick(view: View?) {
        // Assigned exactly once by the branches that fall through; every other branch returns
        // first, which keeps the read at the end definitely assigned.
        val activity: BaseActivity

        fun handleStorageClick() {
            // On Android Q and later no runtime request is made and the local storage screen opens
            // directly.
            if (!ViewUtils.isAndroidQOrLater()) {
                storagePermissionLauncher.launch(
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                )
                return
            }
            openActivity(LocalStorageActivity())
            return
        }

        // A null view matches no id and lands in the else branch, doing nothing.
        when (view?.id) {
            binding.back.id -> {
                finish()
                return
            }

            binding.drive.id -> {
                // The sign-in check decides asynchronously through its callback: signed in goes to
                // the Drive screen, otherwise to the sign-in screen.
                driveViewModel.helper.checkDriveScopes { isSignedIn ->
                    if (isSignedIn) {
                        openActivity(GoogleDriveActivity())
                    } else {
                        openActivity(DriveSignInActivity())
                    }
                }
                return
            }

            binding.lockNotes.id -> activity = LockNotesActivity()

            binding.giveFeedback.id -> {
                if (ViewUtils.isNetworkAvailable(this)) {
                    ViewUtils.sendFeedback(this)
                } else {
                    ViewUtils.showShortToast(this, getString(R.string.err_no_internet))
                }
                return
            }

            binding.followUsOnInsta.id -> {
                if (ViewUtils.isNetworkAvailable(this)) {
                    ViewUtils.openInstagram(this)
                } else {
                    ViewUtils.showShortToast(this, getString(R.string.err_no_internet))
                }
                return
            }

            binding.upgradePremium.id -> {
                ViewUtils.openUrl(this, getString(R.string.paypal_link))
                return
            }

            binding.rateApp.id -> {
                val appPackageName: String = binding.root.context.packageName
                // The market link is tried first; if no installed app can handle it,
                // ActivityNotFoundException is thrown and the play_store_link address is opened
                // with the same package name appended.
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                getString(R.string.market_link) + appPackageName
                            )
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                getString(R.string.play_store_link) + appPackageName
                            )
                        )
                    )
                }
                return
            }

            binding.cloudsynctools.id -> {
                // The cloudsynctools row leads into the storage flow rather than a screen of its
                // own.
                handleStorageClick()
                return
            }

            binding.language.id -> activity = AppLanguageActivity()
            binding.appearance.id -> activity = AppearanceActivity()
            binding.notesSettings.id -> activity = NotesSettingsActivity()
            binding.textSize.id -> activity = TextSizeActivity()
            binding.otherSettings.id -> activity = OtherSettingsActivity()

            binding.shareApp.id -> {
                ViewUtils.shareApp(this)
                return
            }

            else -> return
        }
        // Reached only from the lockNotes, language, appearance, notesSettings, textSize and
        // otherSettings branches.
        openActivity(activity)
    }

    private class RequestStoragePermission(private val activity: SettingsActivity) : () -> Unit {
        override fun invoke() {
            activity.storagePermissionLauncher.launch(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            )
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
