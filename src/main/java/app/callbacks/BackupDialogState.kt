/*
 * Callback contract between the backup screens and the screen that hosts them. Only the first four
 * methods are abstract, and every other one has an empty default body. An implementer overrides
 * just the calls it cares about, and the rest do nothing.
 */
package app.callbacks

import app.data.Backups
import app.data.ChooseNoteData
import app.data.FNotes
import app.data.RecentData
import app.data.SearchData
import app.data.UnsplashPhoto
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.model.FolderDataClass

/**
 * What the backup list and the backup / restore sheets report to the screen that opens them: a
 * backup tapped (restore), the selection after each change, a backup made (reload) and a restore
 * done (restart). The other calls are those of the shared listener the screen also serves.
 */
interface BackupDialogState {
    /**
     * Receives the backup object itself, so the screen needs no list position to restore it.
     */
    fun showRestoreDialog(selectedBackup: Backups)
    fun updateEmptyState(notes: List<Backups>)
    fun refreshList()
    fun askToRestartApp()
    fun onColorSelected(color: Int) {}
    fun onCountChanged(size: Int) {}
    fun onIndexChanged(index: Int) {}
    fun onDataChanged(backup: ChooseNoteData) {}
    fun onNoteClick(note: Note?) {}
    fun onEntryAdded(entry: SearchData?) {}
    fun onZoomChanged(imageX: Float, imageY: Float) {}
    fun onPositionSelected(anchorBottom: Int) {}
    fun onRefresh() {}
    fun onPhotoMoved(photo: UnsplashPhoto?, position: Int) {}
    fun onItemSelected(item: FNotes?) {}
    fun onIndexCleared(index: Int) {}
    fun onDismiss() {}
    fun onFolderSelected(folder: FolderDataClass?) {}
    fun onCancel() {}
    fun onSortChanged(sort: RecentData) {}
    fun onScaleChanged(scale: Float) {}
    fun onSwitchChanged(isChecked: Boolean) {}
}
