/*
 * Branches of a click dispatcher chosen by kind, each casting target and payload to what its kind
 * needs. The actions are a folder pick, a file path pick reported as not video, and a wrapped
 * click listener followed by a notice.
 */
package app.home

import app.data.BlockClass
import app.data.ChooseNoteData
import app.data.UnsplashPhoto
import com.minetec.unrealnotepad.database.model.FolderDataClass
import java.io.File
import notice.ActionNotice

// The kinds of ActionClickListener whose classes are not in the build yet; each goes back into its
// when (kind) as its class comes in.
                .lis

            /**
             * Kind 2 needs payload to be a FolderDataClass and forwards only its folderId.
             */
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


            else -> with(target as ActionNotice) {
                (payload as View.OnClickListener).onClick(view)
                // Runs after the wrapped listener, so the notice is told of the action only once
                // the action itself has run.
                notifyAction(1)
            }
