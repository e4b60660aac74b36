/*
 * Every method here has an empty default, so an implementer compiles with only the callbacks it
 * uses, and any other call is silently ignored. onVisibilityChanged, inherited from the keyboard
 * library, has no default here and must be implemented.
 */
package listeners

import app.data.Backups
import app.data.ChooseNoteData
import app.data.FNotes
import app.data.UnsplashPhoto
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.model.FolderDataClass
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

/**
 * What a screen hears from the soft keyboard (onVisibilityChanged, through KeyboardVisibilityEvent)
 * and from the sheets and pickers it opens. A screen overrides the calls it handles; the others do
 * nothing by default.
 */
interface NoteActionListener : KeyboardVisibilityEventListener {
    fun onRefresh() {}
    fun onScrolled(offset: Float, height: Float) {}
    fun onSelectionChanged(count: Int) {}
    fun onEditStart() {}
    fun onEditCancelled() {}
    fun onItemRemoved(position: Int) {}
    fun onClose() {}
    /**
     * Parameters typed nullable, as here and in onNoteSaved or onPhotoSelected, may arrive as
     * null, so overrides must check before use.
     */
    fun onBgChanged(data: ChooseNoteData?) {}
    fun onNoteSaved(note: Note?) {}
    fun onCloseEditor() {}
    fun onBackupSelected(backup: Backups?) {}
    fun onNoteCardSelected(note: FNotes?) {}
    fun onFolderSelected(folder: FolderDataClass?) {}
    fun onPhotoSelected(photo: UnsplashPhoto?, position: Int) {}
    fun onOptionsItemSelected(categoryIndex: Int) {}
    fun onScaleChanged(scale: Float) {}
    fun onNoteClicked(noteId: Int) {}
    fun onItemSelected(position: Int) {}
    fun onBottomSheetOption(option: Int, title: String) {}
}
