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

import app.callbacks.BlockPickerCallbacks
import app.data.Backups
import app.data.ChooseNoteData
import app.data.FNotes
import app.data.MoveToData
import app.data.RecentData
import app.data.SearchData
import app.data.UnsplashPhoto
import app.layout.binding.SettingsBinding
import app.notes.ui.ViewUtils
import app.util2.CharUtils

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.model.FolderDataClass
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.viewModel.AppViewModel

import org.json.JSONException

/**
 * Settings screen. Its View.OnClickListener routes every row tap; of its BlockPickerCallbacks, a
 * few forward to CharUtils and the rest are deliberately empty.
 */
class SettingsActivity : BaseActivity(), BlockPickerCallbacks, View.OnClickListener {

    /**
     * NONE skips locking because the binding is only touched from the main thread, first in
     * onCreate.
     */
    val binding: SettingsBinding by lazy(LazyThreadSafetyMode.NONE) {
        SettingsBinding.inflate(layoutInflater)
    }

    val driveViewModel: AppViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[AppViewModel::class.java]
    }

    /**
     * Registered in a property initializer because AndroidX requires launchers to be registered
     * before the activity reaches STARTED. Registering later, for example inside onClick, throws.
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
        binding.followUsOnInsta.setOnClickListener(this)
        binding.otherSettings.setOnClickListener(this)

        // A JSONException from tracking is only logged, so analytics can never stop the settings
        // screen from opening. Tracking is skipped when the user has opted out.
        try {
            val mixpanel = MixpanelHelper.mixpanel
            if (mixpanel != null && !mixpanel.hasOptedOutTracking()) {
                mixpanel.track("Settings Activity", null)
            }
        } catch (jse: JSONException) {
            jse.printStackTrace()
        }

    }

    /**
     * Only the runtime class of the argument is used. The system creates its own instance, so the
     * passed object is never shown.
     */
    fun openActivity(activity: BaseActivity) {
        startActivity(Intent(this, activity::class.java))
    }

    override fun onClick(view: View?) {
        // Every branch either assigns this or returns, so the compiler accepts the read in
        // openActivity(activity) at the end.
        val activity: BaseActivity

        fun handleStorageClick() {
            // Before Android Q, storage permissions are requested first and the screen opens from
            // the launcher callback. From Q on, it opens directly.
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

        // A null view or an unknown id falls to `else` and does nothing.
        when (view?.id) {
            binding.back.id -> {
                finish()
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
                // Tries the market link first and falls back to the Play Store link only when no
                // app can handle it.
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

            binding.drive.id -> {
                // The destination depends on the sign-in result, so it is opened inside the
                // callback. The branch returns instead of falling through to openActivity.
                driveViewModel.helper.checkSignIn { isSignedIn ->
                    if (isSignedIn) {
                        openActivity(GoogleDriveActivity())
                    } else {
                        openActivity(DriveSignInActivity())
                    }
                }
                return
            }

            binding.cloudsynctools.id -> {
                handleStorageClick()
                return
            }

            binding.language.id -> activity = AppLanguageActivity()
            binding.appearance.id -> activity = AppearanceActivity()
            binding.notesSettings.id -> activity = NotesSettingsActivity()
            binding.otherSettings.id -> activity = OtherSettingsActivity()

            binding.shareApp.id -> {
                ViewUtils.shareApp(this)
                return
            }

            else -> return
        }
        openActivity(activity)
    }

    /**
     * These empty overrides exist only because BlockPickerCallbacks requires them; this screen
     * ignores those events.
     */
    override fun onEmpty() {}
    override fun onNotesExported(notes: List<Note>) {
        CharUtils.onNotesExported(notes)
    }

    override fun onNotesChanged(notes: List<Note>) {
        CharUtils.onNotesChanged(notes)
    }

    override fun onNoteDeleted(folder: MoveToData) {
        CharUtils.onNoteDeleted(folder)
    }

    override fun onFilterSelected(item: ChooseNoteData) {}

    override fun onColorPicked(style: Int) {}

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

    override fun onNotesMoved(notes: List<Note>) {
        CharUtils.onNotesMoved(notes)
    }

    override fun onFolderChanged(folder: FolderDataClass) {}
    override fun onLabelSelected(folder: SearchData) {}
    override fun onNameChanged(key: String, value: Boolean) {
        CharUtils.onNameChanged(key)
    }

    override fun onReset() {}
    override fun onAlphaChanged(alpha: Float) {}
    override fun onNoteClicked(noteEntity: Note) {}
    override fun onBackgroundSelected(bgColor: NoteBg) {
        CharUtils.onBackgroundSelected(bgColor)
    }

    override fun onOptionSelected(item: RecentData) {}
    override fun onCountChanged(width: Int) {}
    override fun onToggleChanged(isChecked: Boolean) {}
    override fun onIconPicked(res: Int) {}
    override fun onItemMoved(item: UnsplashPhoto, width: Int) {}
    override fun onRefresh() {}
    override fun onPositionChanged(startX: Int) {}
    override fun onScaleChanged(width: Float, height: Float) {}
    override fun onSortChanged() {}
    override fun onBackupSelected(backup: Backups) {}
    override fun onStyleChanged(position: Int) {}
    override fun onFolderDeleted(item: FNotes) {
        CharUtils.onFolderDeleted(item)
    }

    override fun onCancel() {}
    override fun onTitleChanged(value: String) {
        CharUtils.onTitleChanged(value)
    }

    override fun onTextEntered(value: String) {
        CharUtils.onTextEntered(value)
    }

    override fun onFolderMenuOpened(folder: FolderDataClass, anchorView: View) {
        CharUtils.onFolderMenuOpened(folder, anchorView)
    }

    override fun onNoteRestored(item: MoveToData) {
        CharUtils.onNoteRestored(item)
    }

    override fun onNoteMovedTo(item: MoveToData) {
        CharUtils.onNoteMovedTo(item)
    }

    override fun onFolderSelected(item: FNotes) {}
    override fun onFolderLongPressed(folder: FNotes, anchorView: View) {
        CharUtils.onFolderLongPressed(folder, anchorView)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
