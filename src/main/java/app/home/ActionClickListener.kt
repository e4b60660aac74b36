/*
 * Routes a click from several adapters and one fragment to a callback, picking the branch by the
 * integer type given at construction. The target is cast to the adapter or fragment that owns the
 * listener, and the payload to the item bound with it. A type paired with the wrong target or
 * payload throws ClassCastException only when the view is clicked.
 */
package app.home

import android.view.View
import app.data.AdapterParams
import app.data.BlockClass
import app.data.ChooseNoteData
import app.data.FNotes
import app.data.UnsplashPhoto
import java.io.File
import listeners.NoteActionListener
import com.minetec.unrealnotepad.fragment.createNote.CreateNoteBottomNav2Fragment
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel

class ActionClickListener(
    private val type: Int,
    private val target: Any,
    private val payload: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        // A type that matches no branch makes the click do nothing.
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

            // MediaAdapter binds this type for its File rows, and the file's absolute path is
            // always reported as a video.
            1 -> (target as MediaAdapter)
                .lis
                .onPathSelected(
                    filePath = (payload as File).absolutePath,
                    isVideo = true
                )

            // The Unsplash sheet hears its photo picks as a NoteActionListener.
            7 -> ((target as MediaAdapter)
                .lis as NoteActionListener)
                .onPhotoSelected(photo = (payload as UnsplashPhoto), position = 0)
            8 -> with(target as CreateNoteBottomNav2Fragment) {
                val viewModel = payload as CreateNoteViewModel
                // Assigning modeLiveData.value directly is allowed here because onClick runs on
                // the main thread.
                if (isEditing) {
                    viewModel.setMode(mode = 16)
                } else {
                    viewModel.modeLiveData.value = 1
                }
            }
            0 -> (target as ColorIconAdapter)
                .lis
                .onBlockSelected(blockId = (payload as BlockClass).blockId)
        }
    }
}
