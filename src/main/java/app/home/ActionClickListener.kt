package app.home

import android.view.View
import app.data.AdapterParams
import app.data.BlockClass
import app.data.ChooseNoteData
import app.data.FNotes

class ActionClickListener(
    private val type: Int,
    private val target: Any,
    private val payload: Any
) : View.OnClickListener {

    /**
     * The type code decides both how target and payload are cast and which callback fires; a
     * mismatched pair throws ClassCastException on click.
     */
    override fun onClick(view: View) {
        when (type) {
            3 -> with(target as NoteListAdapter) {
                val data = payload as FNotes
                (settings as AdapterParams)
                    .lis
                    .onFolderClicked(data = data)
            }

            4 -> with(target as NoteListAdapter) {
                val data = payload as FNotes
                (settings as AdapterParams)
                    .lis
                    .onFolderClicked(data = data)
            }

            5 -> (target as NoteListAdapter3)
                .listener
                .onNoteSelected(note = (payload as ChooseNoteData))

            0 -> (target as ColorIconAdapter)
                .lis
                .onBlockSelected(blockId = (payload as BlockClass).blockId)
        }
    }
}
