/*
 * Implementers must supply onNoteClick; the other members have bodies, two of which forward the
 * BlockPickerCallbacks calls to this interface's own names.
 */
package listeners

import android.view.View
import app.data.FNotes
import app.data.MoveToData
import callbacks.BlockPickerCallbacks

/**
 * What the Locked screen (LockActivity) hears from its list (app.home.NoteListAdapter, mode 0) and the move sheet.
 * The list reports a note tap through onFolderClick(FNotes) and a folder tap through onFolderClicked, so both reach
 * onFolderClick; a long-pressed folder reaches longPressFFolder.
 */
interface ItemActionListener : BlockPickerCallbacks {
    fun onNoteClick(note: FNotes)
    fun longPressFFolder(folder: FNotes, view: View) {}
    override fun onFolderClicked(data: FNotes) = onFolderClick(data)
    /**
     * Overriding onFolderLongClick directly bypasses longPressFFolder, whose default does nothing.
     */
    override fun onFolderLongClick(folder: FNotes, view: View) = longPressFFolder(folder, view)
}
