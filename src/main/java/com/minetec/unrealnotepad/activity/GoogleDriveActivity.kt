/*
 * Runs the Google Drive backup screen. Each connectivity change from NetworkWatcher either starts
 * the Drive connection or shows an error banner. The connection reports progress through
 * viewModel.connectionState, and the loaded list arrives through backupsLiveData, which the
 * observers render. BackupViewModel holds the state the callbacks share: isConnected, the current
 * selection (backups), currentBackup, permissionTag and requestCode. Selection changes from the
 * list switch the toolbar between normal and selection mode. Drive failures go to
 * handleSignInError, which either shows a failure banner or signs the user out and sends them to
 * DriveSignInActivity.
 */
package com.minetec.unrealnotepad.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.others.DimensionUtils
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.helpers.others.NetworkWatcher
import com.minetec.unrealnotepad.viewModel.BackupViewModel
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import databinding.ActivityGoogleDriveBinding
import databinding.BottomSheetDriveDetailsBinding
import app.notes.ui.ViewUtils
import app.notes.ui.addBackPressCallback
import app.notes.ui.beginFadeBoundsTransition
import app.notes.ui.hide
import app.notes.ui.resolveThemeColor
import app.notes.ui.restartToMain
import app.notes.ui.show
import com.bumptech.glide.Glide
import extensions.enterSelectionMode
import extensions.exitSelectionMode
import extensions.isPermissionGranted
import extensions.showAlertDialog
import app.data.Backups
import app.callbacks.BackupDialogState
import app.home.BackupListAdapter
import androidx.core.content.ContextCompat
import com.minetec.unrealnotepad.fragment.CreateBackupFragment
import com.minetec.unrealnotepad.fragment.RestoreBackupFragment
import org.json.JSONException
import org.json.JSONObject

/**
 * Drive backup screen: watches connectivity, signs in to Drive, lists backups, and hosts the
 * backup, restore and delete flows for the list's selection callbacks.
 */
// The backup list (BackupListAdapter) and the backup and restore sheets report to this screen as their
// BackupDialogState, as they do to LocalStorageActivity.
class GoogleDriveActivity : BaseActivity(), View.OnClickListener, BackupDialogState {

    /**
     * Assigned in setupRecyclerView. onCreate calls that before observers(), whose backupsLiveData
     * observer calls adapter.submitList, so the order must stay.
     */
    lateinit var adapter: BackupListAdapter

    /**
     * LazyThreadSafetyMode.NONE skips synchronization, so the binding must first be touched on the
     * main thread, as onCreate does.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityGoogleDriveBinding.inflate(layoutInflater) }
    /**
     * Scoped to this activity through ViewModelProvider(this), so isConnected, the selection and
     * the pending permission tag live in the ViewModel rather than in the activity.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[BackupViewModel::class.java] }
    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * activity is started. When every permission is granted, it resumes whichever action
     * requestStoragePermission recorded in permissionTag. Any denial opens the explanation dialog
     * instead.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        if (permissions.values.all { it }) {
            // The tag is compared with the localized string. A "restore" tag reopens the restore
            // flow for currentBackup, and does nothing if that is null. Any other tag is treated
            // as a press on the backup button.
            if (viewModel.permissionTag == getString(R.string.restore)) {
                viewModel.currentBackup?.let { onBackupSelected(it) }
            } else onClick(binding.appButtonLayout.appButton)
        } else {
            // The reason dialog can re-request with the same tag, so a user who first denies can
            // still finish the original action.
            showReasonDialogForStoragePermission(
                viewModel.permissionTag,
                getString(R.string.storage_permission_required))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.apply {
            appButtonLayout.appButton.text = getString(R.string.account)
            val clrRefresh = intArrayOf(getColor(R.color.backup_color), getColor(R.color.red))
            driveSwipeRefresh.setColorSchemeColors(*clrRefresh)
            // The pull distance is given in dp and converted to pixels, so a refresh needs the
            // same physical pull on every screen density.
            driveSwipeRefresh.setDistanceToTriggerSync(DimensionUtils.dpToPx(200f))
        }

        // The adapter must exist before observers() registers its list observer, and the listeners
        // use both the adapter and the view model.
        setupRecyclerView()
        observers()
        registerListener()

        try {
            // The screen view is tracked only when the analytics instance exists and the user has
            // not opted out; a JSONException is only printed.
            MixpanelHelper.mixpanelApi?.let { if (!it.hasOptedOutTracking()) it.track("Drive Activity", null) }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun setupRecyclerView() {
        binding.apply {
            // The activity is passed first, which is how the list reports selections and restore
            // requests back through BackupDialogState; the two dimensions and two colors are only
            // used inside BackupListAdapter.
            adapter = BackupListAdapter(
                this@GoogleDriveActivity,
                resources.getDimensionPixelSize(R.dimen.margin_large),
                resolveThemeColor(android.R.attr.textColorSecondary),
                resources.getDimensionPixelSize(R.dimen.margin_small),
                ContextCompat.getColor(this@GoogleDriveActivity, R.color.manage_storage)
            )
            driveRv.layoutManager = LinearLayoutManager(this@GoogleDriveActivity)
            // setHasFixedSize(true) lets RecyclerView skip re-measuring itself when the item set
            // changes.
            driveRv.setHasFixedSize(true)
            driveRv.adapter = adapter
        }
    }

    private fun observers() {
        viewModel.apply {
            // Every emission of true runs the whole connect-and-load sequence again, so regaining
            // the network reconnects and reloads. False stores isConnected = false and shows the
            // error banner, which also disables the account and backup buttons.
            NetworkWatcher.getInstance(this@GoogleDriveActivity.application).watchNetwork().observe(
                this@GoogleDriveActivity
            ) { connected ->
                isConnected = connected
                if (connected) initializeAndGetData()
                else showStatusMessage(getString(R.string.connect_to_google_drive))
            }
            // The empty-state view follows the list size. submitList hands the list to the
            // adapter.
            backupsLiveData.observe(this@GoogleDriveActivity) { list ->
                if (list.isEmpty()) binding.driveRestoreEmpty.show() else binding.driveRestoreEmpty.hide()
                adapter.submitList(list)
            }
            // 1 while connecting to Drive, 2 once the backups are loaded
            connectionState.observe(this@GoogleDriveActivity) { state ->
                when (state) {
                    // State 1 starts the spinner, disables the buttons and shows the "connecting"
                    // banner. Values other than 1 and 2 are ignored.
                    1 -> {
                        binding.driveSwipeRefresh.isRefreshing = true
                        disableViews()
                        showInfoMessage(getString(R.string.connecting))
                    }
                    2 -> connected()
                }
            }
        }
    }

    private fun registerListener() {
        binding.apply {
            // viewModel.backups holds the current selection, which onSelectionChanged sets. With
            // items selected, back clears the selection instead of closing the screen.
            addBackPressCallback {
                if (viewModel.backups.isNotEmpty()) adapter.clearSelection() else finish()
            }
            driveBack.setOnClickListener(this@GoogleDriveActivity)
            appButtonLayout.appButton.setOnClickListener(this@GoogleDriveActivity)
            driveAccount.setOnClickListener(this@GoogleDriveActivity)
            deleteBackups.setOnClickListener(this@GoogleDriveActivity)
            // A swipe reloads the list without clearing the adapter's pending items.
            driveSwipeRefresh.setOnRefreshListener { refreshBackups(false) }
        }
    }

    /**
     * Sets state 1 and creates the sign-in client. Then it checks Drive access with three
     * callbacks: one when scopes must be granted, one on success and one on error.
     */
    private fun initializeAndGetData() {
        viewModel.apply {
            setConnectionState(1)
            driveHelper.createSignInClient {
                driveHelper.requestDrivePermissionAndCheckBackupFolder(
                    true,
                    { signInAccount ->
                        GoogleSignIn.requestPermissions(
                            this@GoogleDriveActivity,
                            requestCode,
                            signInAccount,
                            Scope("https://www.googleapis.com/auth/drive.file"),
                            Scope("profile"))
                    },
                    {
                        // State 2 is set before the list is posted. postValue delivers the list on
                        // the main thread whatever thread this callback runs on.
                        driveHelper.getAllBackups({ list ->
                            setConnectionState(2)
                            backupsLiveData.postValue(list)
                        }, { e -> handleSignInError(e) })
                    },
                    { e -> handleSignInError(e) })
            }
        }
    }

    /**
     * Same access check and load as in initializeAndGetData, but without createSignInClient or
     * setConnectionState(1). onActivityResult calls it once the user accepts the requested scopes.
     */
    private fun requestDrivePermissionAndCheckBackupFolder() {
        viewModel.apply {
            driveHelper.requestDrivePermissionAndCheckBackupFolder(
                true,
                { signInAccount ->
                    GoogleSignIn.requestPermissions(
                        this@GoogleDriveActivity,
                        requestCode,
                        signInAccount,
                        Scope("https://www.googleapis.com/auth/drive.file"),
                        Scope("profile"))
                },
                {
                    driveHelper.getAllBackups({ list ->
                        setConnectionState(2)
                        backupsLiveData.postValue(list)
                    }, { e -> handleSignInError(e) })
                },
                { e -> handleSignInError(e) })
        }
    }

    /**
     * Stops the spinner and then chooses between two outcomes. With a signed-in Android account
     * and a cause whose text lacks "UserRecoverableAuthException" (checked case-insensitively), it
     * shows a failure banner and reports the cause. Otherwise it forces a sign-out. Example: a
     * null cause becomes the text "null", which does not match, so a signed-in user gets the
     * banner.
     */
    private fun handleSignInError(err: Throwable) {
        binding.apply {
            driveSwipeRefresh.isRefreshing = false
            if (viewModel.driveHelper.account?.account != null &&
                !err.cause.toString().contains("UserRecoverableAuthException", true)
            ) {
                driveAccount.isClickable = true
                driveAccount.alpha = 1f
                showStatusMessage(getString(R.string.connection_failed))
                // The cause's text is sent as the event property whose key is the crash_reason
                // string.
                val obj = JSONObject().put(getString(R.string.crash_reason), err.cause.toString())
                try {
                    MixpanelHelper.mixpanelApi?.track("Try Catch Crashed", obj)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else forceSignOut()
        }
    }

    /**
     * The toast, the switch to DriveSignInActivity and finish() all wait until driveHelper reports
     * the sign-out as done.
     */
    private fun forceSignOut() {
        viewModel.driveHelper.signOut {
            ViewUtils.showLongToast(this, getString(R.string.crash_drive_sign_in))
            startActivity(Intent(this, DriveSignInActivity::class.java))
            finish()
        }
    }

    /**
     * Undoes disableViews: the account view becomes clickable again and the backup button is
     * enabled, both at full opacity.
     */
    private fun enableViews() {
        binding.apply {
            driveAccount.isClickable = true
            driveAccount.alpha = 1f
            appButtonLayout.appButton.isEnabled = true
            appButtonLayout.appButton.alpha = 1f
        }
    }

    /**
     * Blocks the account and backup actions while a connection or deletion is in progress, dimming
     * both to half opacity.
     */
    private fun disableViews() {
        binding.apply {
            driveAccount.isClickable = false
            driveAccount.alpha = 0.5f
            appButtonLayout.appButton.isEnabled = false
            appButtonLayout.appButton.alpha = 0.5f
        }
    }

    /**
     * Error-styled banner: shows the message on the error background and disables the account and
     * backup buttons.
     */
    private fun showStatusMessage(message: String) {
        binding.apply {
            disableViews()
            driveInternet.apply {
                val typedValue = TypedValue()
                theme.resolveAttribute(com.google.android.material.R.attr.colorError, typedValue, true)
                setBackgroundColor(getColor(R.color.error_background))
                text = message
                show()
            }
        }
    }

    /**
     * Info-styled banner in the backup color. The fade transition starts before show() so the
     * banner's appearance animates.
     */
    private fun showInfoMessage(message: String) {
        binding.driveInternet.apply {
            setTextColor(resolveThemeColor(com.google.android.material.R.attr.colorOnPrimary))
            setBackgroundColor(getColor(R.color.backup_color))
            text = message
            binding.googleDriveParent.beginFadeBoundsTransition()
            show()
        }
    }

    /**
     * The spinner stops and the buttons are re-enabled at once, while the "connected" banner stays
     * for 1000 ms before fading out.
     */
    private fun connected() {
        val message = getString(R.string.connected)
        binding.apply {
            driveInternet.apply {
                setTextColor(resolveThemeColor(com.google.android.material.R.attr.colorOnPrimary))
                setBackgroundColor(getColor(R.color.backup_color))
                text = message
                ViewUtils.runDelayed(1000L) {
                    googleDriveParent.beginFadeBoundsTransition()
                    hide()
                }
            }
        }
        binding.driveSwipeRefresh.isRefreshing = false
        enableViews()
    }

    /**
     * Public form used through refreshList; it keeps the adapter's pending items.
     */
    fun refreshBackups() {
        refreshBackups(false)
    }

    /**
     * On success it posts the list, scrolls to the top and stops the spinner at once. After 1000
     * ms it hides the banner and re-enables the buttons. With clearList, it also empties
     * adapter.pendingItems and reports an empty selection through the adapter's listener, which
     * takes the toolbar out of selection mode. Errors go to handleSignInError.
     */
    private fun refreshBackups(clearList: Boolean) {
        binding.apply {
            runOnUiThread {
                viewModel.driveHelper.getAllBackups({ list ->
                    viewModel.backupsLiveData.postValue(list)
                    driveRv.scrollToPosition(0)
                    ViewUtils.runDelayed(1000L) {
                        driveInternet.hide()
                        googleDriveParent.beginFadeBoundsTransition()
                        enableViews()
                        if (clearList) {
                            adapter.pendingItems.clear()
                            adapter.listener.updateEmptyState(emptyList())
                        }
                    }
                    driveSwipeRefresh.isRefreshing = false
                }, { e -> handleSignInError(e) })
            }
        }
    }

    /**
     * Asks for confirmation first. The deletion itself runs only while connected, with the spinner
     * and a banner shown. It then refreshes with clearList = true so the deleted entries leave the
     * selection.
     */
    private fun deleteBackups() {
        showAlertDialog(
            getString(R.string.delete_backups_title),
            getString(R.string.delete_backups_message),
            getString(R.string.delete),
            getString(R.string.Cancel),
            true
        ) {
            viewModel.apply {
                if (isConnected) {
                    binding.driveSwipeRefresh.isRefreshing = true
                    showInfoMessage(getString(R.string.deleting_extra_backups))
                    deleteSelectedBackup { refreshBackups(true) }
                } else ViewUtils.showShortToast(this@GoogleDriveActivity, getString(R.string.connect_to_google_drive))
            }
        }
    }

    /**
     * The only action given is restartToMain; it is passed an empty negative label and false for
     * the last flag.
     */
    override fun askToRestartApp() {
        showAlertDialog(
            getString(R.string.restart_title),
            getString(R.string.restart_message),
            getString(R.string.restart),
            "",
            false
        ) { restartToMain() }
    }

    /**
     * Stores the selection and changes the toolbar only on transitions, using the delete button's
     * visibility as the marker. Example: going from 0 to 2 selected enters selection mode, going
     * from 2 to 3 changes nothing, and going from 3 to 0 exits selection mode.
     */
    fun onSelectionChanged(list: List<Backups>) {
        viewModel.backups = list
        binding.apply {
            if (list.isEmpty()) {
                if (deleteBackups.visibility == View.VISIBLE) {
                    deleteBackups.hide()
                    appButtonLayout.appButton.show()
                    driveAccount.show()
                    googleDriveParent.beginFadeBoundsTransition()
                    driveBack.setImageResource(R.drawable.abc_ic_ab_back_material)
                    driveToolbarParent.exitSelectionMode()
                }
            } else if (deleteBackups.visibility == View.GONE) {
                driveAccount.hide()
                appButtonLayout.appButton.hide()
                deleteBackups.show()
                googleDriveParent.beginFadeBoundsTransition()
                driveBack.setImageResource(R.drawable.abc_ic_clear_material)
                driveToolbarParent.enterSelectionMode()
            }
        }
    }

    /**
     * currentBackup is stored before any checks, so that after a permission grant the launcher can
     * reopen restore for the same backup. Restore needs both a connection and storage permission.
     */
    fun onBackupSelected(backup: Backups) {
        viewModel.currentBackup = backup
        if (viewModel.isConnected) {
            if (isPermissionGranted()) {
                // Opened with the "Restore" tag. isDriveRestoreRunning is set and this screen is
                // given as the dialog state, so the sheet can call back into refreshList and
                // askToRestartApp.
                RestoreBackupFragment().apply {
                    isDriveRestoreRunning = true
                    backupDialogState = this@GoogleDriveActivity
                    this.selectedBackup = backup
                }.show(supportFragmentManager, "Restore")
            } else requestStoragePermission(getString(R.string.restore))
        } else ViewUtils.showShortToast(this, getString(R.string.connect_to_google_drive))
    }

    // The list and the sheets call this screen through BackupDialogState.
    override fun showRestoreDialog(selectedBackup: Backups) = onBackupSelected(selectedBackup)
    /**
     * Routes list selection changes here, including the empty list sent by refreshBackups(true).
     */
    override fun updateEmptyState(notes: List<Backups>) = onSelectionChanged(notes)
    override fun refreshList() = refreshBackups()

    /**
     * The tag is saved before launching so the result callback knows which action to resume. Both
     * read and write external storage are requested together.
     */
    private fun requestStoragePermission(tag: String) {
        viewModel.permissionTag = tag
        permissionLauncher.launch(
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))
    }

    /**
     * On confirm it re-requests only when the tag matches the backup or restore string; any other
     * tag does nothing.
     */
    private fun showReasonDialogForStoragePermission(TAG: String, message: String) {
        val backupText = getString(R.string.backup)
        val restoreText = getString(R.string.restore)
        showAlertDialog(
            getString(R.string.access_for_storage_permissions),
            message,
            getString(R.string.okay),
            getString(R.string.Cancel),
            true
        ) {
            if (TAG == backupText) requestStoragePermission(getString(R.string.backup))
            else if (TAG == restoreText) requestStoragePermission(getString(R.string.restore))
        }
    }

    /**
     * Handles the result of the GoogleSignIn.requestPermissions flow. On acceptance it resumes the
     * access check and the load, and on cancellation it signs out. Other result codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == viewModel.requestCode) {
            when (resultCode) {
                RESULT_OK -> requestDrivePermissionAndCheckBackupFolder()
                RESULT_CANCELED -> forceSignOut()
            }
        }
    }

    /**
     * Dispatches by view id. Back mirrors the back-press callback: it clears a selection if there
     * is one, otherwise it finishes.
     */
    override fun onClick(view: View?) {
        binding.apply {
            when (view?.id) {
                driveBack.id -> {
                    if (viewModel.backups.isEmpty()) finish() else adapter.clearSelection()
                }
                driveAccount.id -> {
                    if (viewModel.isConnected) {
                        // The sheet opens only when driveHelper has an account; otherwise the tap
                        // does nothing.
                        viewModel.driveHelper.account?.let { showSignOutBottomSheet(it) }
                    } else ViewUtils.showShortToast(this@GoogleDriveActivity, getString(R.string.connect_to_google_drive))
                }
                appButtonLayout.appButton.id -> {
                    if (isPermissionGranted()) {
                        // Opened with the "Backup" tag. If permission is missing, the request's
                        // grant path comes back here through onClick on this button.
                        CreateBackupFragment().apply {
                            isDriveRestoreRunning = true
                            backupDialogState = this@GoogleDriveActivity
                        }.show(supportFragmentManager, "Backup")
                    } else requestStoragePermission(getString(R.string.backup))
                }
                deleteBackups.id -> deleteBackups()
            }
        }
    }

    /**
     * Shows the signed-in name, email and photo with a sign-out button. sheetBehavior stays null
     * until the dialog is shown, so the sheet is only expanded if the photo arrives after that.
     */
    private fun showSignOutBottomSheet(account: GoogleSignInAccount) {
        var sheetBehavior: BottomSheetBehavior<View>? = null
        BottomSheetDriveDetailsBinding.inflate(layoutInflater).apply {
            val bottomSheetDialog = BottomSheetDialog(this@GoogleDriveActivity, R.style.AppBottomSheetDialogTheme)
            bottomSheetDialog.setOnShowListener { dialog ->
                val sheet = (dialog as BottomSheetDialog)
                    .findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                if (sheet != null) sheetBehavior = BottomSheetBehavior.from(sheet)
            }
            name.text = account.displayName
            emailId.text = account.email
            account.photoUrl?.let { photoUrl ->
                Glide.with(this@GoogleDriveActivity)
                    .asBitmap()
                    .load(photoUrl)
                    .transform(
                        CenterCrop(),
                        RoundedCorners(resources.getDimensionPixelSize(R.dimen.profile_icon_size_drawer)))
                    .transition(BitmapTransitionOptions.withCrossFade(300))
                    .listener(object : RequestListener<Bitmap> {
                        // Returning false lets Glide carry on with its normal failure handling.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>,
                            isFirstResource: Boolean
                        ): Boolean = false

                        override fun onResourceReady(
                            resource: Bitmap,
                            model: Any,
                            target: Target<Bitmap>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Posted to the image view so the expansion runs after the bitmap is
                            // set. Returning false still lets Glide put the image into the view.
                            imageView.post { sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED }
                            return false
                        }
                    })
                    .into(imageView)
            }
            bottomSheetDialog.setContentView(root)
            // The sheet closes and the screen finishes only after driveHelper reports the sign-out
            // as complete.
            signOut.setOnClickListener {
                viewModel.driveHelper.signOut {
                    bottomSheetDialog.dismiss()
                    ViewUtils.showShortToast(this@GoogleDriveActivity, getString(R.string.signed_out))
                    finish()
                }
            }
            bottomSheetDialog.show()
        }
    }
}
