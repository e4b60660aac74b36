/*
 * Gives the app's activities a shared base that applies the stored language in attachBaseContext
 * and the stored theme in onCreate, both read synchronously from preferences before the activity
 * is built. The remaining methods are UI helpers for subclasses: confirm bottom sheets, saving a
 * bitmap, the folder create and edit dialog, anchored popups built by createPopupWindow, and
 * passcode or fingerprint authentication. In the folder dialog, the picked icon and colour live in
 * FoldersViewModel's currentQuery and sortOption. They stay there until createUpdateFolderLogic
 * copies them into the saved Folders row and clears the icon. showFolderDialog hands its binding
 * and dialog to its callback, which can pass them on to createUpdateFolderLogic.
 * launchAuthentication reads the stored passcode and fingerprint flag and then either succeeds at
 * once or falls through to showAuthPrompt.
 */
package com.minetec.unrealnotepad.activity

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.minetec.unrealnotepad.entity.PasscodeState
import com.minetec.unrealnotepad.fragment.folderIcon.IconPickerSheet
import com.minetec.unrealnotepad.fragment.PassCodeFragment
import com.minetec.unrealnotepad.viewModel.FolderNotesViewModel
import com.minetec.unrealnotepad.viewModel.saveQA
import com.minetec.unrealnotepad.viewModel.setPassCode

import app.components.ComponentContainer
import app.layout.binding.FolderDialogBinding
import app.layout.binding.NoteItemBinding
import app.layout.binding.PopupMenuBinding
import app.layout.binding.PopupMenuBinding2
import app.layout.binding.StatsBinding
import app.notes.ui.ViewUtils.Companion.getCurrentTimestamp
import app.notes.ui.ViewUtils.Companion.getThemeColor
import app.notes.ui.hide
import app.notes.ui.show
import app.notes.ui.showKeyboardDelayed

import com.bumptech.glide.Glide
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Folders
import com.minetec.unrealnotepad.helpers.others.AppDirectories
import com.minetec.unrealnotepad.helpers.PrefManager.getUserFingerPrint
import com.minetec.unrealnotepad.helpers.others.MappedFlow
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.helpers.others.PrefManager
import com.minetec.unrealnotepad.helpers.others.PrefManager.dataStore
import com.minetec.unrealnotepad.helpers.others.PreferenceProvider
import com.minetec.unrealnotepad.viewModel.FoldersViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics

import java.io.File
import java.io.FileOutputStream
import java.util.Locale

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import org.json.JSONException
import org.json.JSONObject

/**
 * Subclasses get the locale and night-mode setup for free because attachBaseContext is final and
 * onCreate does the theme work before calling super.
 */
abstract class BaseActivity : AppCompatActivity() {

    // Analytics instance
    var analytics: FirebaseAnalytics? = null

    // Activity result launcher
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    companion object {
        const val INITIAL_FLAG = 0

        /**
         * Gives the shown bottom sheet its rounded background and opens it to its full height
         */
        fun optimizeAnimationTime(dialogInterface: DialogInterface) {
            // The caller must pass a BottomSheetDialog; any other DialogInterface makes this cast
            // throw.
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            // Returns quietly when the sheet's container view cannot be found, leaving the default
            // look and peek height.
            val bottomSheetView = bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                ?: return

            bottomSheetView.setBackgroundResource(R.drawable.rounded_sheet_bg)
            // Setting the peek height to the view's own measured height makes the collapsed state
            // show the whole sheet. This works because it runs from the show listener, once the
            // view has a height.
            BottomSheetBehavior.from(bottomSheetView).peekHeight = bottomSheetView.height
        }

        fun createPopupWindow(customView: FrameLayout): PopupWindow {
            val popupWindow = PopupWindow(customView.context)
            // The custom view becomes the whole content; width and height stay WRAP_CONTENT, so
            // the window sizes itself to the inflated layout.
            popupWindow.contentView = customView
            popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
            popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
            popupWindow.isFocusable = true
            // The transparent drawable leaves only the content view's own background visible, and
            // together with isFocusable it lets outside taps and the back key dismiss the window.
            popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            return popupWindow
        }
    }

    /**
     * Shows a bottom sheet with a confirm button and, unless the cancel text is blank, a cancel button
     */
    fun showBasicActionBottomSheet(
        title: String,
        message: String,
        confirmText: String,
        cancelText: String,
        setCancelable: Boolean,
        onConfirm: () -> Unit,
        negativeFunc: () -> Unit = {}
    ) {
        val bindingBs = ComponentContainer.inflate(layoutInflater)
        val root = bindingBs.root
        val bottomSheetDialog = BottomSheetDialog(root.context)

        // The rounding and full-height peek are applied only once the dialog is shown, because the
        // sheet view is not laid out before then.
        bottomSheetDialog.setOnShowListener { optimizeAnimationTime(it) }
        // With false, back and outside taps cannot close the sheet, so it only closes through the
        // buttons. With true, such a dismissal runs neither onConfirm nor negativeFunc.
        bottomSheetDialog.setCancelable(setCancelable)

        bindingBs.confirmTitle.text = title
        bindingBs.confirmMessage.text = message
        val btnOkay = bindingBs.confirmYes
        btnOkay.text = confirmText

        val btnNotNow = bindingBs.confirmNo
        // A blank cancel text, such as "" or "  ", hides both the separator and the cancel button,
        // leaving a single confirm button.
        if (cancelText.isBlank()) {
            val btnSeparator = bindingBs.s1

            btnSeparator.hide()
            btnNotNow.hide()
        } else {
            val btnNotNowText = cancelText
            btnNotNow.text = btnNotNowText
        }

        bottomSheetDialog.setContentView(root)

        // Each button dismisses the sheet before running its callback, so a callback that opens
        // another sheet does not stack on this one.
        btnOkay.setOnClickListener {
            bottomSheetDialog.dismiss()
            onConfirm()
        }

        btnNotNow.setOnClickListener {
            bottomSheetDialog.dismiss()
            negativeFunc()
        }

        bottomSheetDialog.show()
    }

    /**
     * Writes the bitmap as a JPEG into the given directory and reports the file's path
     */
    fun saveBitmap(
        directory: File,
        bitmap: Bitmap,
        fileName: String,
        onSaved: (String) -> Unit,
        onFailure: () -> Unit
    ) {
        val file = File(directory, fileName)
        // The stream is opened outside the try block, so a failure to open the file (for example,
        // a directory that does not exist) propagates to the caller instead of reaching onFailure.
        val stream = FileOutputStream(file.absolutePath)
        try {
            // Quality 100 is the highest JPEG quality that Bitmap.compress accepts.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        } catch (e: Exception) {
            onFailure()
            // A null exception message is recorded as an empty string, so the JSON payload always
            // has the "Crash Info" key.
            val crashInfo = JSONObject().put("Crash Info", e.message ?: "")
            try {
                // When mixpanelApi is null the safe call skips tracking entirely.
                MixpanelHelper.mixpanelApi?.track("Try Catch Crashed", crashInfo)
            } catch (jsonException: JSONException) {
                jsonException.printStackTrace()
            }
        } finally {
            stream.close()
            stream.flush()
        }
        onSaved(file.absolutePath)
    }

    /**
     * Attaches the base context with the stored language applied
     */
    final override fun attachBaseContext(newBase: Context?) {
        // Note: attachBaseContext is called before the Activity is created
        // So we can't use LiveData or ViewModels here
        if (newBase != null) {
            // Runs before onCreate, so the stored language is read synchronously here and blocks
            // the calling thread until the preference is read
            val languageIndex = runBlocking {
                // The value is the language index that the when block below maps to a locale
                // string.
                PrefManager.getPreferenceFlow2(newBase).first()
            }

            // For example, index 5 resolves R.string.fr_FR and index 17 uses "uk" directly. Any
            // index outside 1..17, including 0, falls back to R.string.en.
            val localeCode = when (languageIndex) {
                1 -> newBase.getString(R.string.en_US)
                2 -> newBase.getString(R.string.bn_IN)
                3 -> newBase.getString(R.string.de_DE)
                4 -> newBase.getString(R.string.es_ES)
                5 -> newBase.getString(R.string.fr_FR)
                6 -> newBase.getString(R.string.hi_IN)
                7 -> newBase.getString(R.string.ar_SA)
                8 -> newBase.getString(R.string.id_ID)
                9 -> newBase.getString(R.string.mr)
                10 -> newBase.getString(R.string.ru_RU)
                11 -> newBase.getString(R.string.pt_BR)
                12 -> newBase.getString(R.string.tr_TR)
                13 -> newBase.getString(R.string.ja_JP)
                14 -> newBase.getString(R.string.zh_rCN)
                15 -> newBase.getString(R.string.ko_KR)
                16 -> newBase.getString(R.string.vi_VN)
                17 -> "uk"
                else -> newBase.getString(R.string.en)
            }

            val locale = Locale(localeCode)
            // The default locale is changed for the whole process, not only this activity, so
            // number and date formatting elsewhere follow the chosen language too.
            Locale.setDefault(locale)

            val configuration = newBase.resources.configuration
            configuration.setLocale(locale)
            // The layout direction is taken from the same locale, so an index whose locale reads
            // right to left also mirrors the layout.
            configuration.setLayoutDirection(locale)

            // The activity is attached to a context built from the adjusted configuration, so
            // every resource lookup in this activity resolves in the chosen language.
            val context = newBase.createConfigurationContext(configuration)
            super.attachBaseContext(context)
        } else {
            // With a null base context there is no preference to read, so the call is passed
            // through unchanged.
            super.attachBaseContext(null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Blocks the main thread until the theme preference is read, so the dark-mode flag and
        // night mode are in place before super.onCreate builds the activity.
        runBlocking {
            simpleMethod(this@BaseActivity)
        }
        super.onCreate(savedInstanceState)
        // Analytics is only set after super.onCreate, so analytics stays null until creation has
        // run.
        analytics = FirebaseAnalytics.getInstance(this)
    }

    /**
     * Applies the stored theme setting (0 follows the system, 1 light, 2 dark) to the dark-mode
     * flag and the night mode before the activity is created, as AppClass does at start; with 0
     * the flag follows the system's current night mode.
     */
    private suspend fun simpleMethod(context: Context) {
        // Values other than 0, 1 and 2 match no branch, so both the flag and the night mode keep
        // whatever they were.
        when (MappedFlow<Int>(context.dataStore.data, 10).first()) {
            // Masks uiMode down to its night bits. For example, UI_MODE_NIGHT_YES gives true,
            // while UI_MODE_NIGHT_NO or an undefined mode gives false; the default night mode is
            // not changed in this case.
            0 -> PreferenceProvider.isDarkMode = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            1 -> { PreferenceProvider.isDarkMode = false; AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO) }
            2 -> { PreferenceProvider.isDarkMode = true; AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES) }
        }
    }

    /**
     * Validates the folder name, then updates the given folder or adds a new one
     */
    fun createUpdateFolderLogic(
        binding: FolderDialogBinding,
        dialog: AlertDialog,
        isNewFolder: Boolean,
        folderLogicCalled: Folders?,
        viewModel: FoldersViewModel,
        onSuccess: (Int) -> Unit = {})
    {
        // The text is read through the binding rather than passed in, so the check always sees
        // what is currently typed.
        val folderName = binding.nameInput.text
        // A null, empty or whitespace-only name shows the error on the field, focuses it and
        // returns. The dialog stays open and nothing is saved.
        if (folderName.isNullOrBlank()) {
            binding.nameInput.error = getString(R.string.folder_name_cannot_be_empty)
            binding.nameInput.requestFocus()

            return
        }

        // When isNewFolder is true, the code edits folderLogicCalled instead of adding a row. If
        // that folder is null, nothing is saved and the dialog stays open.
        if (isNewFolder) {
            folderLogicCalled?.let { folder ->
                val folderLogicCalled = folder.copy(
                    folderName = binding.nameInput.text.toString(),
                    folderColor = viewModel.sortOption,
                    folderIcon = viewModel.currentQuery,
                    modifiedTime = getCurrentTimestamp()
                )
                // The copy keeps the folder's id and any other fields, replacing only the name,
                // the colour from sortOption, the icon from currentQuery and the timestamp.
                viewModel.updateFolder(folderLogicCalled) {
                    // Clearing currentQuery after a save means the next dialog does not inherit
                    // this folder's icon; sortOption is left as it is.
                    viewModel.currentQuery = ""
                    binding.nameInput.text?.clear()
                    dialog.dismiss()
                }
            }
        } else {
            // Add new folder
            val newFolder = Folders(
                folderId = 0,
                folderName = binding.nameInput.text.toString(),
                folderColor = viewModel.sortOption,
                folderIcon = viewModel.currentQuery,
                modifiedTime = getCurrentTimestamp()
            )
            // The new row is passed with folderId 0, and onSuccess receives the id that
            // addFolder's callback reports, not that 0.
            viewModel.addFolder(newFolder) { folderId ->
                viewModel.currentQuery = ""
                binding.nameInput.text?.clear()
                dialog.dismiss()
                // onSuccess runs only on this add path; the update path above never calls it.
                onSuccess(folderId)
            }
        }
    }

    /**
     * Downloads the emoji archive and extracts it into the emoji directory
     */
    fun downloadEmoji(paths: AppDirectories, viewModel: FoldersViewModel, onFailure: () -> Unit, onSuccess: (File) -> Unit) {
        val emojiDir = paths.emojiDir
        if (!emojiDir.exists())
            // The directory is created up front so the extraction has a target, even when the
            // download later fails.
            emojiDir.mkdirs()
        // Download and extract emoji files
        viewModel.downloadEmojisAndExtract(
            emojiDir,
            paths.emojiZipFile,
            { runOnUiThread { onFailure() } },
            { runOnUiThread { onSuccess(paths.emojiDir) } }
        )
    }

    /**
     * Loads the stored pass code and fingerprint setting and lets the user authenticate accordingly
     */
    fun launchAuthentication(
        title: String,
        onSuccess: () -> Unit,
        error: () -> Unit = {},
        intentAction: () -> Unit = { showAuthPrompt(title, onSuccess) }
    ) {
        // onSuccess is posted to the UI thread; intentAction (by default the passcode or fingerprint prompt) runs
        // directly inside the coroutine
        val onAuthenticated: () -> Unit = { runOnUiThread { onSuccess() } }
        // An empty or blank passcode with fingerprint off counts as no lock and succeeds without a
        // prompt. For example, ("", false) succeeds at once, while ("", true) or ("1234", false)
        // runs intentAction.
        val onPassCodeLoaded: (String, Boolean) -> Unit = { passCode, isFingerPrintEnabled ->
            if (passCode.isBlank() && !isFingerPrintEnabled) onAuthenticated() else intentAction()
        }
        lifecycleScope.launch {
            // Both preferences are read with first(), so each is a single snapshot; later changes
            // to either do not re-trigger this check. The coroutine is cancelled if the activity's
            // lifecycle is destroyed first.
            onPassCodeLoaded(PrefManager.getNotesPasscode(this@BaseActivity).first(), getUserFingerPrint(this@BaseActivity).first())
        }
    }

    /**
     * Shows the dialog for creating a folder or editing an existing one
     */
    fun showFolderDialog(
        viewModel: FoldersViewModel,
        folderLogicCalled: Folders?,
        isNewFolderMode: Boolean,
        paths: AppDirectories,
        function: (FolderDialogBinding) -> Unit,
        setResult: () -> Unit,
        callback: (FolderDialogBinding, AlertDialog, Boolean, Folders?) -> Unit
    ) {
        val binding = FolderDialogBinding.inflate(layoutInflater)
        // The caller's setup runs on the fresh binding before this method fills in the title, name
        // and icon, so any text the caller sets on those views can be overwritten below.
        function.invoke(binding)

        val updateButton = binding.updateIconType.root

        if (isNewFolderMode) {
            // When isNewFolderMode is true, the dialog is titled for editing and, if a folder is
            // given, prefilled from it; otherwise only the button reads "save".
            binding.titleText.text = getString(R.string.edit_folder)

            folderLogicCalled?.let {
                binding.nameInput.setText(it.folderName)
                // Moves the cursor to the end of the prefilled name. The !! relies on setText just
                // above having given the field text.
                binding.nameInput.setSelection(binding.nameInput.text!!.length)
                updateButton.text = getString(R.string.update)

                val storedEmoji = it.folderIcon
                val theme = getThemeColor(this)
                val storedAnimatedEmoji = getString(R.string.face_with_hand_over_mouth)
                // A stored icon is reused when it is not blank and either the smileys directory
                // exists or the icon lacks the animated-emoji marker. A non-blank icon with the
                // marker but no directory falls back to the name-based default.
                val logicCheck1 = storedEmoji.isNotBlank() && paths.facebookSmileysDir.exists()
                val logicCheck2 = storedEmoji.isNotBlank() && !storedEmoji.contains(storedAnimatedEmoji)

                if (logicCheck1 || logicCheck2) {
                    viewModel.currentQuery = storedEmoji
                    // An icon containing the marker is treated as an image path. It is loaded with
                    // Glide, skipping the memory cache so a file replaced at the same path is
                    // shown fresh, and sortOption is reset to 0.
                    if (storedEmoji.contains(storedAnimatedEmoji)) {
                        // The icon is an image file
                        viewModel.sortOption = 0
                        Glide.with(binding.root.context)
                            .load(storedEmoji)
                            .skipMemoryCache(true)
                            .centerCrop()
                            .into(binding.faceIconImage)
                        binding.faceIconDrawable.setTextColor(theme)
                        binding.faceIconTitle.setCompoundDrawableTintList(ColorStateList.valueOf(theme))
                        binding.faceIconDrawable.hide()
                        binding.faceCard.hide()
                        binding.faceIconImage.show()
                    } else {
                        binding.faceIconDrawable.text = storedEmoji
                        val folderColor = it.folderColor
                        binding.faceIconTitle.setCompoundDrawableTintList(ColorStateList.valueOf(folderColor))
                        // A stored colour of 0 means no custom colour, so the emoji text falls
                        // back to the theme colour; the title tint still uses the raw value.
                        if(folderColor == 0)
                            binding.faceIconDrawable.setTextColor(theme)
                        else binding.faceIconDrawable.setTextColor(folderColor)

                        viewModel.sortOption =  folderColor

                        binding.faceIconImage.hide()
                        binding.faceIconDrawable.show()
                        binding.faceCard.show()
                    }
                } else {
                    // Set image resource based on folder name
                    val folderName = it.folderName
                    // A name found in neither homeTitles nor workTitles leaves the icon views as
                    // the layout inflated them.
                    when {
                        folderName in viewModel.homeTitles -> {
                            binding.faceIconImage.setImageResource(R.drawable.ic_home)
                            binding.faceIconDrawable.hide()
                            binding.faceCard.hide()
                            binding.faceIconImage.show()
                        }
                        folderName in viewModel.workTitles -> {
                            binding.faceIconImage.setImageResource(R.drawable.ic_category)
                            binding.faceIconDrawable.hide()
                            binding.faceCard.hide()
                            binding.faceIconImage.show()
                        }
                    }

                    val folderColor = it.folderColor
                    binding.faceIconTitle.setCompoundDrawableTintList(ColorStateList.valueOf(folderColor))
                    if(folderColor == 0)
                        binding.faceIconDrawable.setTextColor(theme)
                    else binding.faceIconDrawable.setTextColor(folderColor)
                    // Clearing currentQuery here means saving this dialog stores a blank icon
                    // unless the user picks a new one.
                    viewModel.currentQuery = ""
                    viewModel.sortOption = folderColor
                }
            }
        } else {
            updateButton.text = getString(R.string.save)
        }

        // The dialog cannot be cancelled by back or outside taps, so it only closes through
        // dismiss, which the save callbacks call.
        val dialog = MaterialAlertDialogBuilder(this, R.style.CustomAlertDialog)
            .setView(binding.root)
            .setCancelable(false)
            .setOnDismissListener { binding.nameInput.clearFocus() }
            .create()

        // Called with the icon picked for the folder
        val onIconPicked: (String) -> Unit = { icon ->
            viewModel.currentQuery = icon
            binding.faceIconDrawable.text = icon
            setResult()
        }

        binding.defaultStorageCard.setOnClickListener {
            // Picking the default icon passes an empty string, which clears the stored icon and
            // the displayed emoji text.
            onIconPicked("")
        }

        binding.faceCard.setOnClickListener {
            // The picker sheet reports its choice through onIconPicked, which updates currentQuery
            // and the preview before running setResult.
            IconPickerSheet.show(this, onIconPicked)
        }

        updateButton.setOnClickListener {
            // The update button only forwards to the callback; validation and saving happen there,
            // for example in createUpdateFolderLogic.
            callback(binding, dialog, isNewFolderMode, folderLogicCalled)
        }

        binding.updateIconContainer.setOnClickListener {
            // Resets the colour to 0, which createUpdateFolderLogic then saves as folderColor, and
            // tints the title with the theme colour to match.
            viewModel.sortOption = 0
            binding.faceIconTitle.setCompoundDrawableTintList(ColorStateList.valueOf(getThemeColor(binding.root.context)))
        }

        dialog.show()

        // The keyboard is requested only after show, so it opens for the name field of a dialog
        // that is already visible.
        binding.nameInput.showKeyboardDelayed()
    }

    /**
     * Shows the menu popup next to the anchor view
     */
    fun showMenuPopup(anchorView: View, configure: (StatsBinding, PopupWindow) -> Unit) {
        val binding = StatsBinding.inflate(layoutInflater)

        val popupWindow = createPopupWindow(binding.root)
        // configure runs before the window is shown, so it can wire the buttons to dismiss through
        // the popupWindow it receives.
        configure.invoke(binding, popupWindow)

        // Place the popup above the anchor in the lower part of the screen
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels
        // For example, a 2400 px screen gives a threshold of 1600.0.
        val halfScreenHeight = screenHeight / 1.5
        // Posting delays reading the anchor's y and height until the queued runnable runs, instead
        // of reading them immediately as showOffsetPopup does.
        anchorView.post {
            // With a 120 px anchor at y 500 and the height left at WRAP_CONTENT (-2), the offset
            // is -80 + -2 = -82. With the anchor at y 2000, it is 120 - 1600 = -1480, which lifts
            // the popup upward.
            val offset = if (anchorView.y < halfScreenHeight) {
                (-anchorView.height / 1.5 + popupWindow.height).toInt()
            } else {
                (anchorView.height - halfScreenHeight).toInt()
            }
            // The x offset is always 0, so the popup lines up with the anchor's left edge.
            popupWindow.showAsDropDown(anchorView, 0, offset)
        }
    }

    /**
     * Shows the simple popup next to the anchor view
     */
    fun showSimplePopup(anchorView: View, configure: (PopupMenuBinding2, PopupWindow) -> Unit) {
        val binding = PopupMenuBinding2.inflate(layoutInflater)

        val popupWindow = createPopupWindow(binding.root)
        configure.invoke(binding, popupWindow)

        // Place the popup above the anchor in the lower part of the screen
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels
        val halfScreenHeight = screenHeight / 1.5
        anchorView.post {
            // Uses the same placement rule and numbers as showMenuPopup, only with a different
            // layout.
            val offset = if (anchorView.y < halfScreenHeight) {
                (-anchorView.height / 1.5 + popupWindow.height).toInt()
            } else {
                (anchorView.height - halfScreenHeight).toInt()
            }
            popupWindow.showAsDropDown(anchorView, 0, offset)
        }
    }

    /**
     * Shows the popup with an offset that depends on where the anchor view is on screen
     */
    fun showOffsetPopup(anchorView: View, configure: (PopupMenuBinding, PopupWindow) -> Unit) {
        val binding = PopupMenuBinding.inflate(layoutInflater)

        val popupWindow = createPopupWindow(binding.root)
        configure.invoke(binding, popupWindow)

        // Popup positioning with offset
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels
        val halfScreenHeight = screenHeight / 1.5

        // The anchor's y and height are read right away, so an anchor that has not been laid out
        // yet reports 0 for both.
        if (anchorView.y < halfScreenHeight) {
            val offset = (-anchorView.height / 1.5 + popupWindow.height).toInt()
            popupWindow.showAsDropDown(anchorView, 0, offset)
        } else {
            val offset = (anchorView.height - halfScreenHeight).toInt()
            popupWindow.showAsDropDown(anchorView, 0, offset)
        }
    }

    /**
     * Shows the popup right below the anchor view
     */
    fun showAnchoredPopup(anchorView: View, configure: (NoteItemBinding, PopupWindow) -> Unit) {
        val binding = NoteItemBinding.inflate(layoutInflater)

        val popupWindow = createPopupWindow(binding.root)
        configure.invoke(binding, popupWindow)
        // With no offsets the popup opens directly below the anchor, aligned to its left edge.
        popupWindow.showAsDropDown(anchorView)
    }

    /**
     * Asks for the fingerprint when it is turned on and the device can take it, else (or when the user picks the
     * passcode instead) for the passcode; onSuccess runs once either passes.
     */
    fun showAuthPrompt(title: String, onSuccess: () -> Unit) {
        // The passcode sheet is built up front so both the fallback from the biometric prompt and
        // the direct path below show the same instance.
        val passcode = PassCodeFragment.newInstance(PasscodeState.ENTER_YOUR_PASSCODE, PasscodeAuthCallback(this, onSuccess))
        lifecycleScope.launch {
            // Fingerprint is used only when the stored flag is on and the device reports
            // BIOMETRIC_SUCCESS for weak biometrics. With no hardware or nothing enrolled, the
            // passcode sheet is shown instead.
            if (getUserFingerPrint(this@BaseActivity).first() &&
                BiometricManager.from(this@BaseActivity).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS
            ) BiometricPrompt(this@BaseActivity, BiometricAuthCallback(onSuccess) { passcode.show(supportFragmentManager, "") })
                .authenticate(BiometricPrompt.PromptInfo.Builder().setTitle(title).setNegativeButtonText(getString(R.string.use_passcode)).build())
            else passcode.show(supportFragmentManager, "")
        }
    }

    /** Stores a new passcode (recovery from the auth prompt), then runs callback. */
    fun setPassCode(passcode: String, callback: () -> Unit) =
        ViewModelProvider(this)[FolderNotesViewModel::class.java].setPassCode(passcode, callback)

    /** Stores the security question and answer, then runs callback. */
    fun saveQA(question: String, answer: String?, callback: () -> Unit) =
        ViewModelProvider(this)[FolderNotesViewModel::class.java].saveQA(question, answer.orEmpty(), callback)
}
