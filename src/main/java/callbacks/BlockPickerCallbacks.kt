/*
 * Every event that the note, folder, search, picker and colour screens report goes through this
 * one interface. A screen implements it once and overrides only the calls its own adapters fire;
 * any other call hits the empty default and is dropped. No state is shared: each method is a
 * one-way notice that carries a row's data, a position or a value, and the implementer decides
 * what follows. The two onFolderClick overloads take FNotes and MoveToData, so the argument's type
 * decides which one a list reaches.
 */
package callbacks

import android.view.View
import app.data.ChooseNoteData
import app.data.FNotes
import com.minetec.unrealnotepad.database.model.FolderDataClass
import app.data.MoveToData
import app.data.RecentData
import app.data.SearchData
import app.data.UnsplashPhoto
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.model.NoteBg

/**
 * What the note and folder lists report to the screen that shows them. Each screen overrides only
 * the calls its lists make, so every method does nothing by default.
 */
interface BlockPickerCallbacks {
    // A plain click on a note row (FNotes) when nothing is selected.
    fun onFolderClick(note: FNotes) {}

    // A plain click on a note row (Note) when nothing is selected.
    fun onNoteClick(note: Note) {}

    // A click on a folder row.
    fun onFolderClicked(data: FNotes) {}

    /**
     * A long press on a note row passes the pressed view along with its data, so the receiver has
     * both the note and the view it came from.
     */
    fun onFolderLongClick(folder: FNotes, view: View) {}

    // The selected FNotes rows after each change; empty once the selection is cleared.
    fun onSelectionChanged(list: List<FNotes?>) {}

    // The selected Note rows after each change; empty once the selection is cleared.
    fun onNoteSelectionChanged(list: List<Note?>) {}

    // The Folders tab: a fixed tile (1..6) or the new-folder banner (7) by number; a folder card or
    // row clicked or long-pressed.
    fun basicAdapterClick(position: Int) {}

    fun folderClick(folder: FolderDataClass) {}

    /**
     * The folder long press also passes anchorView, a view the receiver can position something
     * against.
     */
    fun folderLongPressFunction(folder: FolderDataClass, anchorView: View) {}

    // A folder or note row of the search results.
    fun onSearchItemClicked(searchItem: SearchData?) {}

    // A saved term or a recently seen note of the search screen's recent list.
    fun onRecentSelected(recent: RecentData?) {}

    // The remove button of a saved search term.
    fun onSearchTermSelected(term: String) {}

    // After a filtered list is published: whether it came out empty.
    fun showEmptyView(isEmpty: Boolean) {}

    // A folder row of the folder chooser (FolderNoteAdapter kind 0); its text row reports -1.
    fun onFolderSelected(folderId: Int) {}
    /**
     * select reports a bare position, not row data, so the receiver must map it back to its own
     * list.
     */
    fun select(position: Int) {}

    // The move-to list (FolderNoteAdapter kind 1): a folder row, and the Home or Work row.
    fun onFolderClick(folder: MoveToData) {}
    fun onMoveToClick(item: MoveToData) {}

    // The note picker's row (NoteListAdapter3) and a string list's row (StringListAdapter).
    fun onNoteSelected(note: ChooseNoteData) {}
    /**
     * isVideo tells the receiver what kind of media the path points at, since a path alone does
     * not say.
     */
    fun onPathSelected(filePath: String, isVideo: Boolean) {}

    // The move-to-folder sheet (MoveToFolderFragment): the target picked for the selected notes, or
    // for the folder being moved.
    fun moveNoteToFolder(folder: MoveToData) {}
    fun moveFolderFromFolder(folder: MoveToData) {}

    // The note picker (PickNoteFragment) closed by its cancel button: the share screen goes back to
    // saving a new note.
    fun onNoteSelectionDone() {}

    // The block picker (BlockPickerFragment): a block row's code (ColorIconAdapter); then the picker's
    // own callbacks are told a block was picked (the add-blocks sheet stays open).
    fun onBlockSelected(blockId: Int) {}
    /**
     * onMonthChanged carries no argument, so the receiver must read the new month from its own
     * state.
     */
    fun onMonthChanged() {}
    // The colour pickers (fragment/chooseColor): a colour picked from the palette or applied from
    // the picker page, and the picker bars' changes (ENColorPicker: hue, hue with saturation, the
    // resulting colour); a note background picked on NoteBgFragment's pages.
    fun onColorSelected(color: Int) {}
    fun onColorChanged(color: Int) {}
    fun onHueChanged(hue: Float) {}
    /**
     * Hue and saturation arrive together, so the receiver can rebuild the colour without keeping
     * the last onHueChanged value; the first parameter is named hue.
     */
    fun onSaturationChanged(hue: Float, saturation: Float) {}
    fun onBackgroundChanged(bg: NoteBg) {}

    // The doodle panel (DoodleFragment): the saved drawing's file, to become an image block.
    fun onPathPicked(path: String) {}
    // The Unsplash sheet's photo, downloaded and put into the editor: type 1 an image block, 2 the cover.
    fun passUnsplashPhoto(photo: UnsplashPhoto, type: Int) {}
}
