/*
 * Shows the locally stored backups in a list and lets the user create new ones, delete a selection
 * of them or restore one, while switching the toolbar and buttons between a normal mode and a
 * selection mode. Each list the view model publishes is rebuilt behind a fixed first entry and
 * handed to the adapter. The activity is also the BackupDialogState callback for the adapter and
 * for the create and restore sheets. Through it, selection changes arrive in updateEmptyState,
 * restore requests in showRestoreDialog, and reload or restart requests in refreshList and
 * askToRestartApp. The current selection is kept in viewModel.backups and decides whether back, or
 * the toolbar icon, clears it or closes the screen.
 */
package com.minetec.unrealnotepad.activity

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks.BackupDialogState
import app.data.Backups
import app.data.ChooseNoteData
import app.data.FNotes
import app.data.RecentData
import app.data.SearchData
import app.data.UnsplashPhoto
import app.home.BackupListAdapter
import app.home.ItemDiffCallback
import app.layout.binding.LocalStorageBinding
import app.notes.ui.addBackPressCallback as addBackCallback
import app.utils.disable
import app.utils.enable
import app.notes.ui.ViewUtils.Companion.getThemeColor
import app.notes.ui.hide as hideView
import app.notes.ui.ViewUtils.Companion.runDelayed as postDelayed
import app.notes.ui.beginFadeBoundsTransition as refreshLayout
import app.notes.ui.restartToMain as restartApp
import app.utils.showEmptyToolbar
import app.utils.showToolbar
import app.notes.ui.show as showView
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.model.FolderDataClass
import com.minetec.unrealnotepad.fragment.CreateBackupFragment
import com.minetec.unrealnotepad.fragment.RestoreBackupFragment
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.viewModel.BackupViewModel
import kotlin.LazyThreadSafetyMode
import org.json.JSONException

class LocalStorageActivity : BaseActivity(), View.OnClickListener, BackupDialogState {

    /**
     * Lazy without locking, since the binding and the view model are only touched from the main
     * thread's lifecycle and click callbacks.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        LocalStorageBinding.inflate(layoutInflater)
    }
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[BackupViewModel::class.java]
    }
    /**
     * Assigned in onCreate before the observer and the loader are started, so their callbacks find
     * it set.
     */
    private lateinit var adapter: BackupListAdapter

    /**
     * One list reused for every load: it is cleared and refilled each time rather than replaced.
     */
    private val backupList = arrayListOf<Backups>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val btnElevation = resources.getDimensionPixelSize(R.dimen.btn_elevation)
        val spacing = resources.getDimensionPixelSize(R.dimen.spacing)
        // The stroke of a backup card: the theme colour (the raw attr id 2130968770 can not be pinned, aapt numbers attrs first).
        val themeColor = getThemeColor()
        val selectedColor = ContextCompat.getColor(this, R.color.note_list_selected_stroke)

        // The adapter is given this activity, so row selection and restore clicks come back
        // through the BackupDialogState overrides below.
        adapter = BackupListAdapter(
            this, btnElevation, themeColor,
            spacing, selectedColor
        )
        binding.driveRestoreRecyclerview.layoutManager = LinearLayoutManager(this)
        binding.driveRestoreRecyclerview.setHasFixedSize(true)
        binding.driveRestoreRecyclerview.adapter = adapter

        binding.appButton.appButton.text = getString(R.string.rebackup)
        // Back mirrors the toolbar icon: with rows selected it only drops the selection, and with
        // none it closes the screen.
        addBackCallback {
            if (viewModel.backups.isNotEmpty()) {
                adapter.clearSelection()
            } else {
                finish()
            }
        }

        binding.imageSecond.setOnClickListener(this)
        binding.appButton.appButton.setOnClickListener(this)
        binding.deleteBackups.setOnClickListener(this)

        // The empty view depends only on the real backups, because the adapter's list always holds
        // the fixed first entry, even when there are none.
        viewModel.backupsLiveData.observe(this) {
            if (it.isNullOrEmpty()) {
                binding.backupEmpty.showView()
            } else {
                binding.backupEmpty.hideView()
            }

            val backups = it!!
            backupList.clear()
            // Placeholder entry kept at the top of the list
            backupList.add(Backups(1, "", "", "", "", "", false))
            // The placeholder stays at index 0 and the real backups follow it, newest first
            // (sortDateTime is "yyyy-MM-dd HH:mm:ss"), so they never take the first slot.
            backupList.addAll(backups.sortedByDescending { it.sortDateTime })
            if (::adapter.isInitialized) {
                adapter.submitList(backupList)
            }
            // Jumps back to the top after each reload so the first entry and the newest backup are
            // in view.
            binding.driveRestoreRecyclerview.scrollToPosition(0)
        }

        // The first lambda shows the loading state (progress visible, list hidden, create button
        // disabled), and the second switches back.
        viewModel.getLocalBackup({
            binding.driveRestoreRecyclerview.hideView()
            binding.backupProgress.showView()

            binding.appButton.appButton.disable()
        }, {
            binding.backupProgress.hideView()
            binding.driveRestoreRecyclerview.showView()

            binding.appButton.appButton.enable()
        })

        try {
            // When no analytics instance exists, onCreate simply ends here, since tracking is its
            // last step.
            val api = MixpanelHelper.mixpanelApi
                ?: return
            // The screen view is recorded only if the user has not opted out of tracking.
            if (!api.hasOptedOutTracking()) {
                api.track("Local Storage Activity", null)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // The create sheet gets this activity as its callback, so it can later ask for a
            // reload or a restart.
            binding.appButton.appButton.id -> {
                CreateBackupFragment().apply {
                    isDriveRestoreRunning = false
                    backupDialogState = this@LocalStorageActivity
                }.show(supportFragmentManager, "Backup")
            }
            binding.deleteBackups.id -> {
                val title = getString(R.string.selected_backups)
                val message = getString(R.string.sure_delete_backup)
                val positive = getString(R.string.delete)
                val negative = getString(R.string.cancel)

                // The delete only runs after the user confirms in the bottom sheet, and the rows
                // are taken out of the list only once deleteLocalBackups calls back.
                showBasicActionBottomSheet(
                    title,
                    message,
                    positive,
                    negative,
                    true,
                    onConfirm = {
                        viewModel.deleteLocalBackups {
                            // pendingItems holds the rows selected for deletion. An empty
                            // selection leaves the list untouched.
                            val backups = adapter.pendingItems
                            if (backups.isNotEmpty()) {
                                val currentList = arrayListOf<Backups>()
                                val notes = adapter.items
                                currentList.addAll(notes)
                                // Matched by name: after a reload the rows are new copies, while an
                                // unchanged row keeps its listener and so selects the earlier copy.
                                currentList.removeAll { row -> backups.any { it.name == row.name } }
                                // For example, with items [first, A, B, C] and B selected,
                                // currentList becomes [first, A, C]. The diff then reports one
                                // removal, so the list animates instead of rebinding every row.
                                val diffRecords = DiffUtil.calculateDiff(ItemDiffCallback(notes, currentList, 0))
                                // adapter.items is refilled in place, so the adapter and the diff
                                // result refer to the same list.
                                notes.clear()
                                notes.addAll(currentList)
                                diffRecords.dispatchUpdatesTo(adapter)
                                backups.clear()
                                // Reporting an empty selection puts the screen back into normal
                                // mode (create button shown, delete hidden).
                                adapter.listener.updateEmptyState(emptyList())
                            }
                        }
                    }
                )
            }
            binding.imageSecond.id -> {
                if (viewModel.backups.isEmpty()) {
                    finish()
                } else {
                    adapter.clearSelection()
                }
            }
        }
    }

    /**
     * Opens the restore sheet for the backup the adapter reported, with this activity receiving
     * its later callbacks.
     */
    override fun showRestoreDialog(selectedBackup: Backups) {
        RestoreBackupFragment().apply {
            isDriveRestoreRunning = false
            backupDialogState = this@LocalStorageActivity
            this.selectedBackup = selectedBackup
        }.show(supportFragmentManager, "Restore")
    }

    override fun askToRestartApp() {
        val title = getString(R.string.restart_app)
        val message = getString(R.string.text_restart_message)
        val positive = getString(R.string.close_app)
        // The empty negative label and the false flag leave only the close action, and confirming
        // restarts the app.
        showBasicActionBottomSheet(title, message, positive, "", false, onConfirm = {
            restartApp()
        })
    }

    /**
     * notes is the current selection, saved so that back and the toolbar icon know whether to
     * clear it or finish.
     */
    override fun updateEmptyState(notes: List<Backups>) {
        viewModel.backups = notes
        if (notes.isEmpty()) {
            // The visibility checks make each mode switch happen once, so repeated calls with a
            // selection of the same emptiness do not replay the fade transition.
            if (binding.deleteBackups.visibility == View.VISIBLE) {
                binding.deleteBackups.hideView()
                binding.appButton.appButton.showView()
                binding.localStorageParent.refreshLayout()

                binding.imageSecond.setImageResource(R.drawable.ic_library)
                binding.homeToolbar.showEmptyToolbar()
            }
        } else {
            if (binding.deleteBackups.visibility == View.GONE) {
                binding.appButton.appButton.hideView()
                binding.deleteBackups.showView()
                binding.localStorageParent.refreshLayout()

                binding.imageSecond.setImageResource(R.drawable.ic_menu)
                binding.homeToolbar.showToolbar()
            }
        }
    }

    /**
     * The callbacks from here down that return Unit are not used on this screen and do nothing.
     */
    override fun onColorSelected(color: Int) = Unit

    override fun onCountChanged(size: Int) = Unit

    override fun onIndexChanged(index: Int) = Unit

    override fun onDataChanged(backup: ChooseNoteData) = Unit

    override fun onNoteClick(note: Note?) = Unit

    /**
     * Waits 200 ms before reloading, then runs the same loading and loaded toggles as onCreate.
     */
    override fun refreshList() {
        postDelayed(200L) {
            viewModel.getLocalBackup({
                binding.driveRestoreRecyclerview.hideView()
                binding.backupProgress.showView()
                binding.appButton.appButton.disable()
            }, {
                binding.backupProgress.hideView()
                binding.driveRestoreRecyclerview.showView()
                binding.appButton.appButton.enable()
            })
        }
    }

    override fun onEntryAdded(entry: SearchData?) = Unit

    override fun onZoomChanged(imageX: Float, imageY: Float) = Unit

    override fun onPositionSelected(anchorBottom: Int) = Unit

    override fun onRefresh() = Unit

    override fun onPhotoMoved(photo: UnsplashPhoto?, position: Int) = Unit

    override fun onItemSelected(item: FNotes?) = Unit

    override fun onIndexCleared(index: Int) = Unit

    override fun onDismiss() = Unit

    override fun onFolderSelected(folder: FolderDataClass?) = Unit

    override fun onCancel() = Unit

    override fun onSortChanged(sort: RecentData) = Unit

    override fun onScaleChanged(scale: Float) = Unit

    override fun onSwitchChanged(isChecked: Boolean) = Unit
}
