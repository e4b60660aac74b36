/*
 * Shows a bottom-sheet dialog that collects a backup name, an optional password and a delete-after
 * choice, then asks the activity's shared BackupViewModel to write a full backup. onCreateView
 * looks up each required child of the inflated layout, builds the binding from them, wires the
 * listeners and LiveData observers, and returns the root. If any lookup fails, it throws with that
 * view's resource name. The action button calls createNewBackup, which locks the form, shows
 * progress and picks the drive or local backup call from isDriveRestoreRunning; the completion
 * callback dismisses the sheet and refreshes the caller's list. onDestroy removes a "backup.info"
 * file from the directory captured in onCreateView.
 */
package com.minetec.unrealnotepad.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.callbacks.BackupDialogState
import app.layout.binding.LockDialogBinding
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.others.DimensionUtils
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.viewModel.BackupViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import app.notes.ui.hide
import app.notes.ui.hideKeyboard
import app.notes.ui.show
import listeners.NoteActionListener
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONException

/**
 * onCreateView passes the fragment itself to KeyboardVisibilityEvent as the listener, so
 * onVisibilityChanged receives the keyboard open and close events while the view lifecycle is
 * active.
 */
class CreateBackupFragment : BottomSheetDialogFragment(), NoteActionListener {

    /**
     * Assigned only when every lookup in onCreateView succeeds. createNewBackup, onPause and the
     * keyboard callback all read it, so they depend on onCreateView having returned normally.
     */
    lateinit var binding: LockDialogBinding

    /**
     * Taken from the host activity's ViewModelProvider, so the sheet shares one instance with the
     * activity. It stays null if no activity is attached at view creation, and the safe calls then
     * skip the backup, the observers and the directory lookup.
     */
    var viewModel: BackupViewModel? = null
    /**
     * Set by the code that opens the sheet. When a backup finishes, its refreshList is called
     * after dismiss; if it is null, the refresh is simply skipped.
     */
    var backupDialogState: BackupDialogState? = null
    /**
     * Copied from the view model's fileHelper.rootDir in onCreateView and read again in onDestroy.
     * With a null parent, java.io.File resolves "backup.info" as a path relative to the working
     * directory.
     */
    var backupDirectory: File? = null
    /**
     * Filled in by the dialog's show listener only when the Material design_bottom_sheet view is
     * found. createNewBackup reads it, so the sheet must have been shown before the button is
     * pressed.
     */
    lateinit var bottomSheet: View
    /**
     * Not changed in this class; whoever opens the sheet sets it before the button is pressed.
     * When true, the backup goes through takeDriveFullBackup; otherwise it goes through
     * newTakeFullBackup.
     */
    var isDriveRestoreRunning = false

    /**
     * Called with false when the keyboard closes; moving focus to the root layout takes focus away
     * from the text fields.
     */
    override fun onVisibilityChanged(hasFocus: Boolean) {
        if (!hasFocus) binding.backupRootLayout.requestFocus()
    }

    /**
     * Called from the action button with the password switch state. The password text is read only
     * when setPassword is true.
     */
    fun createNewBackup(setPassword: Boolean) {
        // Stops back presses and outside taps from closing the sheet mid-backup. Only the
        // dismiss() in the completion callback closes it afterwards.
        isCancelable = false
        // Swapping the form for the progress area and disabling every input ensures the values
        // read below cannot change while the backup runs.
        binding.uiParent.hide()
        binding.progressParent.show()
        binding.passwordSwitch.isEnabled = false
        binding.backupName.isEnabled = false
        binding.backupPassword.isEnabled = false
        binding.deleteAfterSwitch.isEnabled = false
        // Raises the peek height to the current sheet height plus DimensionUtils.dpToPx(60f). For
        // example, a 400 px sheet with 60 dp at 120 px gives 520, so the collapsed state still
        // shows the whole progress view.
        BottomSheetBehavior.from(bottomSheet).peekHeight = bottomSheet.height + DimensionUtils.dpToPx(60f)
        // Only surrounding whitespace is trimmed. An empty name is passed on unchanged, because no
        // check happens here.
        val backupName = binding.backupName.text.trim().toString()
        // Trimming drops edge spaces, so " abc " becomes "abc". With the switch off, an empty
        // string is sent and setPassword tells the view model to ignore it.
        val backupPass = if (setPassword) binding.backupPassword.text.trim().toString() else ""
        val deleteAfter = binding.deleteAfterSwitch.isChecked
        // Both branches pass the same four values and the same completion lambda; only the
        // view-model method differs.
        if (isDriveRestoreRunning) {
            // The lambda runs when the view model reports completion. It closes the sheet first,
            // then asks backupDialogState to reload its list.
            viewModel?.takeDriveFullBackup(backupName, setPassword, backupPass, deleteAfter) { dismiss(); backupDialogState?.refreshList() }
        } else {
            viewModel?.newTakeFullBackup(backupName, setPassword, backupPass, deleteAfter) { dismiss(); backupDialogState?.refreshList() }
        }
    }

    /**
     * Returns the root of the built binding, or throws if any required child view is missing from
     * R.layout.lock_dialog.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // In a DialogFragment the dialog exists before onCreateView, so the listener is registered
        // before the sheet is first shown.
        dialog?.setOnShowListener { dialogInterface ->
            val sheet = (dialogInterface as BottomSheetDialog)
                .findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            if (sheet != null) {
                bottomSheet = sheet
            }
        }
        // attachToRoot is false because the dialog fragment attaches the returned view to its own
        // container later.
        val view: View = inflater.inflate(R.layout.lock_dialog, container, false)

        // i always holds the ID currently being looked up. When a lookup returns null, the nested
        // ifs fall through with i still naming that view, which the error message below uses.
        var i = R.id.a_selectAllButton
        val a_selectAllButton = view.findViewById<View?>(R.id.a_selectAllButton) as SwitchMaterial?
        if (a_selectAllButton != null) {
            i = R.id.a_themeSwitch
            val a_themeSwitch = view.findViewById<View?>(R.id.a_themeSwitch) as SwitchMaterial?
            if (a_themeSwitch != null) {
                i = R.id.backupInput
                val backupInput = view.findViewById<View?>(R.id.backupInput) as EditText?
                if (backupInput != null) {
                    // The root view itself is cast to LinearLayout. A different root type throws
                    // ClassCastException instead of the missing-view error.
                    val backupRootLayout = view as LinearLayout
                    i = R.id.backupterm
                    val backupterm = view.findViewById<View?>(R.id.backupterm) as EditText?
                    if (backupterm != null) {
                        i = R.id.backupterm_contain
                        val backupterm_contain = view.findViewById<View?>(R.id.backupterm_contain)
                        if (backupterm_contain != null) {
                            // The included layout is just the action button
                            val actionButtonBinding = backupterm_contain as MaterialButton
                            i = R.id.lock_item
                            val lock_item = view.findViewById<View?>(R.id.lock_item) as TextView?
                            if (lock_item != null) {
                                i = R.id.locknow
                                val locknow = view.findViewById<View?>(R.id.locknow) as ImageView?
                                if (locknow != null) {
                                    i = R.id.progress_contain
                                    // Some views, such as this one, are only checked for presence
                                    // and are not passed into the binding.
                                    if (view.findViewById<View?>(R.id.progress_contain) as ConstraintLayout? != null) {
                                        i = R.id.set_password
                                        val set_password = view.findViewById<View?>(R.id.set_password) as TextView?
                                        if (set_password != null) {
                                            i = R.id.set_password_nt
                                            val set_password_nt = view.findViewById<View?>(R.id.set_password_nt) as TextView?
                                            if (set_password_nt != null) {
                                                i = R.id.subtitle
                                                if (view.findViewById<View?>(R.id.subtitle) as TextView? != null) {
                                                    i = R.id.title
                                                    if ((view.findViewById<View?>(R.id.title) as TextView?) != null) {
                                                        i = R.id.tv_progressBackup
                                                        val tv_progressBackup = view.findViewById<View?>(R.id.tv_progressBackup) as TextView?
                                                        if (tv_progressBackup != null) {
                                                            i = R.id.tvProgressCount
                                                            val tvProgressCount = view.findViewById<View?>(R.id.tvProgressCount) as LinearLayout?
                                                            if (tvProgressCount != null) {
                                                                i = R.id.tv_restore_status
                                                                if (view.findViewById<View?>(R.id.tv_restore_status) as TextView? != null) {
                                                                    i = R.id.ui_container
                                                                    val ui_container = view.findViewById<View?>(R.id.ui_container) as ConstraintLayout?
                                                                    if (ui_container != null) {
                                                                        i = R.id.verification_progress
                                                                        if (view.findViewById<View?>(R.id.verification_progress) as ImageView? != null) {
                                                                            i = R.id.verification_progress_container
                                                                            if (view.findViewById<View?>(R.id.verification_progress_container) as ConstraintLayout? != null) {
                                                                                i = R.id.verification_status
                                                                                if (view.findViewById<View?>(R.id.verification_status) as TextView? != null) {
                                                                                    i = R.id.verification_title
                                                                                    if (view.findViewById<View?>(R.id.verification_title) as TextView? != null) {
                                                                                        // The arguments are positional, so their order must
                                                                                        // match the LockDialogBinding constructor's
                                                                                        // parameter order exactly.
                                                                                        binding = LockDialogBinding(
                                                                                            backupRootLayout,
                                                                                            a_selectAllButton,
                                                                                            a_themeSwitch,
                                                                                            backupInput,
                                                                                            backupRootLayout,
                                                                                            backupterm,
                                                                                            actionButtonBinding,
                                                                                            lock_item,
                                                                                            locknow,
                                                                                            set_password,
                                                                                            set_password_nt,
                                                                                            tv_progressBackup,
                                                                                            tvProgressCount,
                                                                                            ui_container
                                                                                        )
                                                                                        // Scoping to the activity rather than the fragment
                                                                                        // keeps the same view model, and any running backup,
                                                                                        // across instances of this sheet.
                                                                                        activity?.let {
                                                                                            viewModel = ViewModelProvider(it)[BackupViewModel::class.java]
                                                                                        }
                                                                                        binding.actionButton.text = getString(R.string.backup_now)
                                                                                        // The default name is "EN-" followed by the current
                                                                                        // time, formatted with the pattern from resources in
                                                                                        // the device's default locale.
                                                                                        val defaultName = "EN-" + SimpleDateFormat(getString(R.string.backup_name_date_format), Locale.getDefault()).format(Date())
                                                                                        binding.backupName.setText(defaultName)
                                                                                        // Captured here so onDestroy can still find the
                                                                                        // directory after the view is gone.
                                                                                        backupDirectory = viewModel?.fileHelper?.rootDir
                                                                                        // Tying the listener to viewLifecycleOwner
                                                                                        // unregisters it when the view is destroyed, so it
                                                                                        // never calls into a dead binding.
                                                                                        KeyboardVisibilityEvent.setEventListener(requireActivity(), viewLifecycleOwner, this)
                                                                                        // GONE rather than INVISIBLE removes the password
                                                                                        // field's space from the layout while the switch is
                                                                                        // off.
                                                                                        binding.passwordSwitch.setOnCheckedChangeListener { _, isChecked ->
                                                                                            binding.backupPassword.visibility = if (isChecked) View.VISIBLE else View.GONE
                                                                                        }
                                                                                        // The switch is read at click time, so the latest
                                                                                        // toggle decides whether a password is used.
                                                                                        binding.actionButton.setOnClickListener {
                                                                                            createNewBackup(binding.passwordSwitch.isChecked)
                                                                                        }
                                                                                        // One listener is shared by the icon, subtitle and
                                                                                        // title, so tapping any of them toggles the switch.
                                                                                        // That toggle also fires the checked-change listener
                                                                                        // above.
                                                                                        val togglePassword = View.OnClickListener { binding.passwordSwitch.toggle() }
                                                                                        binding.passwordIcon.setOnClickListener(togglePassword)
                                                                                        binding.passwordSubtitle.setOnClickListener(togglePassword)
                                                                                        binding.passwordTitle.setOnClickListener(togglePassword)
                                                                                        // Both observers are bound to viewLifecycleOwner and
                                                                                        // stop with the view. Each value is shown through
                                                                                        // toString.
                                                                                        viewModel?.let { model ->
                                                                                            model.progressLiveData.observe(viewLifecycleOwner) {
                                                                                                binding.progressText.text = it.toString()
                                                                                            }
                                                                                            model.toastLiveData.observe(viewLifecycleOwner) {
                                                                                                binding.infoText.text = it.toString()
                                                                                            }
                                                                                        }
                                                                                        // Tracking happens only when the analytics instance
                                                                                        // exists and the user has not opted out. A
                                                                                        // JSONException is printed and swallowed so the view
                                                                                        // is still returned, but other exceptions propagate.
                                                                                        try {
                                                                                            val mixpanel = MixpanelHelper.mixpanelApi
                                                                                            if (mixpanel != null && !mixpanel.hasOptedOutTracking()) {
                                                                                                mixpanel.track("Create Backup Fragment", null)
                                                                                            }
                                                                                        } catch (e: JSONException) {
                                                                                            e.printStackTrace()
                                                                                        }
                                                                                        return binding.root
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the stored ID into a
        // readable name for the exception message.
        val resourceName = view.resources.getResourceName(i)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Removes the backup.info file from the captured directory when the fragment is destroyed. The
     * result of delete is ignored, so a failed delete goes unreported.
     */
    override fun onDestroy() {
        val backupTempFile = File(backupDirectory, "backup.info")
        if (backupTempFile.exists()) {
            backupTempFile.delete()
        }
        super.onDestroy()
    }

    /**
     * Hides the keyboard through the name field before pausing, so it does not stay open over the
     * next screen.
     */
    override fun onPause() {
        binding.backupName.hideKeyboard()
        super.onPause()
    }
}
