package com.minetec.unrealnotepad.activity

// GoogleDriveActivity's lines that use the backup list adapter and the backup/restore sheets, which another part
// builds (app/home/BackupListAdapter, fragment/CreateBackupFragment as BackupFragment, fragment/RestoreBackupFragment).
// Each goes back where GoogleDriveActivity's comment names it once those are in the build.

class GoogleDriveActivity : BaseActivity(), View.OnClickListener, BlockPickerCallbacks {

    lateinit var adapter: BackupListAdapter

    // setupRecyclerView
            adapter = BackupListAdapter(
                this@GoogleDriveActivity,
                resources.getDimensionPixelSize(R.dimen.margin_large),
                getAttrColor(R.attr.secondaryTextColor),
                resources.getDimensionPixelSize(R.dimen.margin_small),
                ContextCompat.getColor(this@GoogleDriveActivity, R.color.manage_storage)
            )
            driveRv.adapter = adapter

    // observers: backups
                adapter.updateList(list)

    // registerListener and onClick(driveBack)
                if (viewModel.selectedBackups.isNotEmpty()) adapter.clearSelection() else finish()
                    if (viewModel.selectedBackups.isEmpty()) finish() else adapter.clearSelection()

    // refreshBackups(clearList)
                        if (clearList) {
                            adapter.selectedItems.clear()
                            adapter.listener.onSelectionChanged(emptyList())
                        }

    // BlockPickerCallbacks members: refreshBackups(), askToRestartApp(), onSelectionChanged(list: List<Backups>) and
    // onBackupSelected(backup: Backups) were `override fun`.

    // onBackupSelected
                RestoreBackupFragment().apply {
                    fromGoogleDrive = true
                    listener = this@GoogleDriveActivity
                    this.backup = backup
                }.show(supportFragmentManager, "Restore")

    // onClick(appButton)
                        BackupFragment().apply {
                            fromGoogleDrive = true
                            listener = this@GoogleDriveActivity
                        }.show(supportFragmentManager, "Backup")
}
