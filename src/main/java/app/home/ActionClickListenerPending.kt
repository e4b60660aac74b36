package app.home

import app.data.BlockClass
import app.data.ChooseNoteData
import app.data.UnsplashPhoto
import com.minetec.unrealnotepad.database.model.FolderDataClass
import com.minetec.unrealnotepad.fragment.createNote.CreateNoteBottomNav2Fragment
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel
import java.io.File
import notice.ActionNotice

// The kinds of ActionClickListener whose classes are not in the build yet; each goes back into its
// when (kind) as its class comes in.
            1 -> (target as MediaAdapter)
                .lis
                .onPathSelected(
                    filePath = (payload as File).absolutePath,
                    isVideo = true
                )

            2 -> (target as FolderNoteAdapter)
                .settings
                .listener
                .onFolderSelected(folderId = (payload as FolderDataClass).folderId)

            // Codes 3 and 4 behave the same, both opening the folder for the clicked FNotes.
            6 -> (target as StringListAdapter)
                .listener
                .onPathSelected(
                    filePath = payload as String,
                    isVideo = false
                )

            7 -> (target as MediaAdapter)
                .lis
                .onPhotoSelected(photo = (payload as UnsplashPhoto), type = 0)

            // When editing, the view model is switched to mode 16; otherwise its mode LiveData is
            // set to 1 directly.
            8 -> with(target as CreateNoteBottomNav2Fragment) {
                val viewModel = payload as CreateNoteViewModel
                if (isEditing) {
                    viewModel.setMode(mode = 16)
                } else {
                    viewModel.modeLiveData.value = 1
                }
            }

            else -> with(target as ActionNotice) {
                (payload as View.OnClickListener).onClick(view)
                // Runs after the wrapped listener, so the notice is told of the action only once
                // the action itself has run.
                notifyAction(1)
            }
