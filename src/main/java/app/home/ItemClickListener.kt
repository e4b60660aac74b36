/*
 * Handles one click for several lists, and kind chooses the branch. Kind 0 covers a backup list,
 * kinds 1–6 cover folder rows and kinds 7–9 cover note rows; any other kind opens an attached
 * file. In the list branches, an empty selection list means a tap opens the item through the
 * listener. Otherwise the tap toggles the item's isSelected flag, restyles its card, adds or
 * removes it in the adapter's shared selection list, and reports the updated list. The flag and
 * list membership are changed together so that they stay in step.
 */
package app.home

import android.view.View
import app.data.AdapterParams
import app.data.Backups
import app.database.notes.BackupViewHolder
import app.data.FNotes
import app.layout.binding.CompactNoteBinding
import app.layout.binding.ItemDetailBinding
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Note
import com.google.android.material.card.MaterialCardView
import app.notes.ui.ViewUtils.Companion.showShortToast as showMessage
import app.notes.ui.setCardColors
import app.notes.ui.setCardStroke as setStroke
import java.io.File
import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import app.layout.binding.FileBlockBinding
import app.notes.ui.ViewUtils
import com.minetec.unrealnotepad.helpers.others.FileItemInflater

/**
 * kind also fixes how owner, item and extra are cast. If the objects passed do not fit the kind,
 * the first click throws ClassCastException.
 */
class ItemClickListener(
    private val owner: Any,
    private val kind: Int,
    private val item: Any,
    private val extra: Any
) : View.OnClickListener {
    override fun onClick(v: View) {
        val owner = owner
        val item = item
        val extra = extra
        // Kinds 1, 2, 4 and 5 run the same steps on ItemDetailBinding. Kinds 3 and 6 differ only
        // in using CompactNoteBinding.
        when (kind) {
            0 -> {
                owner as BackupListAdapter
                item as Backups
                extra as BackupViewHolder
                // pendingItems is the adapter's own list and is changed in place, so the adapter
                // and listener see each toggle.
                val selected = owner.pendingItems
                val listener = owner.listener
                // An empty selection means no multi-select is in progress, so the tap opens the
                // restore dialog instead of selecting.
                if (selected.isEmpty()) {
                    listener.showRestoreDialog(item)
                    return
                }

                val card = extra.backupItemParent as MaterialCardView
                // item.isSelected decides the toggle direction. The contains checks keep the list
                // free of duplicates and skip removing absent items. Example: selected=[A], tap B
                // gives [A,B], tap A gives [B], tap B gives [], and the next tap opens the item.
                if (item.isSelected) {
                    card
                        .setCardColors(owner.normalColor, owner.normalTint)
                    item.isSelected = false
                    if (selected.contains(item))
                        selected.remove(item)

                } else {
                    card
                        .setCardColors(owner.selectedColor, owner.selectedTint)
                    item.isSelected = true
                    if (!selected.contains(item))
                        selected.add(item)

                }
                // Called after the list is updated, so the listener receives its final contents,
                // including an empty list once the last item is cleared.
                listener.updateEmptyState(selected)
            }

            1 -> {
                owner as NoteListAdapter
                item as FNotes
                extra as ItemDetailBinding
                // host is cast without a check to a folder list. It is the shared selection, and
                // it is mutated below.
                val selected = owner.host as ArrayList<FNotes>
                val params = owner.settings as AdapterParams
                if (selected.isEmpty()) {
                    // When nothing is selected, a tap opens the folder rather than selecting it.
                    params.lis.onFolderClick(item)
                    return
                }

                // Selected rows get the wider selected stroke, and deselected rows go back to the
                // normal stroke width and color from params.
                if (item.isSelected) {
                    extra.noteItemParent
                        .setStroke(params.strokeWidth, params.strokeColor)
                    item.isSelected = false
                    if (selected.contains(item))
                        selected.remove(item)

                } else {
                    extra.noteItemParent
                        .setStroke(params.selectedStrokeWidth, params.selectedStrokeColor)
                    item.isSelected = true
                    if (!selected.contains(item))
                        selected.add(item)

                }
                // Reports the selection after the change. An empty list here tells the listener
                // that selection mode has ended.
                params.lis.onSelectionChanged(selected)
            }

            // Same steps as kind 1.
            2 -> {
                owner as NoteListAdapter
                item as FNotes
                extra as ItemDetailBinding
                val selected = owner.host as ArrayList<FNotes>
                val params = owner.settings as AdapterParams
                if (selected.isEmpty()) {
                    params.lis.onFolderClick(item)
                    return
                }

                if (item.isSelected) {
                    extra.noteItemParent
                        .setStroke(params.strokeWidth, params.strokeColor)
                    item.isSelected = false
                    if (selected.contains(item))
                        selected.remove(item)

                } else {
                    extra.noteItemParent
                        .setStroke(params.selectedStrokeWidth, params.selectedStrokeColor)
                    item.isSelected = true
                    if (!selected.contains(item))
                        selected.add(item)

                }
                params.lis.onSelectionChanged(selected)
            }

            // The compact layout's parent is cast to MaterialCardView so that the stroke helper
            // can be applied to it.
            3 -> {
                owner as NoteListAdapter
                item as FNotes
                extra as CompactNoteBinding
                val selected = owner.host as ArrayList<FNotes>
                val params = owner.settings as AdapterParams
                if (selected.isEmpty()) {
                    params.lis.onFolderClick(item)
                    return
                }

                val card = extra.noteItemParent as MaterialCardView
                if (item.isSelected) {
                    card
                        .setStroke(params.strokeWidth, params.strokeColor)
                    item.isSelected = false
                    if (selected.contains(item))
                        selected.remove(item)

                } else {
                    card
                        .setStroke(params.selectedStrokeWidth, params.selectedStrokeColor)
                    item.isSelected = true
                    if (!selected.contains(item))
                        selected.add(item)

                }
                params.lis.onSelectionChanged(selected)
            }

            // Same steps as kind 1.
            4 -> {
                owner as NoteListAdapter
                item as FNotes
                extra as ItemDetailBinding
                val selected = owner.host as ArrayList<FNotes>
                val params = owner.settings as AdapterParams
                if (selected.isEmpty()) {
                    params.lis.onFolderClick(item)
                    return
                }

                if (item.isSelected) {
                    extra.noteItemParent
                        .setStroke(params.strokeWidth, params.strokeColor)
                    item.isSelected = false
                    if (selected.contains(item))
                        selected.remove(item)

                } else {
                    extra.noteItemParent
                        .setStroke(params.selectedStrokeWidth, params.selectedStrokeColor)
                    item.isSelected = true
                    if (!selected.contains(item))
                        selected.add(item)

                }
                params.lis.onSelectionChanged(selected)
            }

            // Same steps as kind 1.
            5 -> {
                owner as NoteListAdapter
                item as FNotes
                extra as ItemDetailBinding
                val selected = owner.host as ArrayList<FNotes>
                val params = owner.settings as AdapterParams
                if (selected.isEmpty()) {
                    params.lis.onFolderClick(item)
                    return
                }

                if (item.isSelected) {
                    extra.noteItemParent
                        .setStroke(params.strokeWidth, params.strokeColor)
                    item.isSelected = false
                    if (selected.contains(item))
                        selected.remove(item)

                } else {
                    extra.noteItemParent
                        .setStroke(params.selectedStrokeWidth, params.selectedStrokeColor)
                    item.isSelected = true
                    if (!selected.contains(item))
                        selected.add(item)

                }
                params.lis.onSelectionChanged(selected)
            }

            // Same steps as kind 3, using the compact card.
            6 -> {
                owner as NoteListAdapter
                item as FNotes
                extra as CompactNoteBinding
                val selected = owner.host as ArrayList<FNotes>
                val params = owner.settings as AdapterParams
                if (selected.isEmpty()) {
                    params.lis.onFolderClick(item)
                    return
                }

                val card = extra.noteItemParent as MaterialCardView
                if (item.isSelected) {
                    card
                        .setStroke(params.strokeWidth, params.strokeColor)
                    item.isSelected = false
                    if (selected.contains(item))
                        selected.remove(item)

                } else {
                    card
                        .setStroke(params.selectedStrokeWidth, params.selectedStrokeColor)
                    item.isSelected = true
                    if (!selected.contains(item))
                        selected.add(item)

                }
                params.lis.onSelectionChanged(selected)
            }

            // Note rows use the same toggle logic on a list of Note. They open through onNoteClick
            // and report through onNoteSelectionChanged instead of the folder callbacks.
            7 -> {
                owner as NoteListAdapter
                item as Note
                extra as CompactNoteBinding
                val selected = owner.host as ArrayList<Note>
                val params = owner.settings as AdapterParams
                if (selected.isEmpty()) {
                    params.lis.onNoteClick(item)
                    return
                }

                val card = extra.noteItemParent as MaterialCardView
                if (item.isSelected) {
                    card
                        .setStroke(params.strokeWidth, params.strokeColor)
                    item.isSelected = false
                    if (selected.contains(item))
                        selected.remove(item)

                } else {
                    card
                        .setStroke(params.selectedStrokeWidth, params.selectedStrokeColor)
                    item.isSelected = true
                    if (!selected.contains(item))
                        selected.add(item)

                }
                params.lis.onNoteSelectionChanged(selected)
            }

            // Same as kind 7 but with the detail layout, whose parent is used directly for the
            // stroke.
            8 -> {
                owner as NoteListAdapter
                item as Note
                extra as ItemDetailBinding
                val selected = owner.host as ArrayList<Note>
                val params = owner.settings as AdapterParams
                if (selected.isEmpty()) {
                    params.lis.onNoteClick(item)
                    return
                }

                if (item.isSelected) {
                    extra.noteItemParent
                        .setStroke(params.strokeWidth, params.strokeColor)
                    item.isSelected = false
                    if (selected.contains(item))
                        selected.remove(item)

                } else {
                    extra.noteItemParent
                        .setStroke(params.selectedStrokeWidth, params.selectedStrokeColor)
                    item.isSelected = true
                    if (!selected.contains(item))
                        selected.add(item)

                }
                params.lis.onNoteSelectionChanged(selected)
            }

            // Same steps as kind 8.
            9 -> {
                owner as NoteListAdapter
                item as Note
                extra as ItemDetailBinding
                val selected = owner.host as ArrayList<Note>
                val params = owner.settings as AdapterParams
                if (selected.isEmpty()) {
                    params.lis.onNoteClick(item)
                    return
                }

                if (item.isSelected) {
                    extra.noteItemParent
                        .setStroke(params.strokeWidth, params.strokeColor)
                    item.isSelected = false
                    if (selected.contains(item))
                        selected.remove(item)

                } else {
                    extra.noteItemParent
                        .setStroke(params.selectedStrokeWidth, params.selectedStrokeColor)
                    item.isSelected = true
                    if (!selected.contains(item))
                        selected.add(item)

                }
                params.lis.onNoteSelectionChanged(selected)
            }

            else -> {
                // File branch: item is the file block binding and extra is the activity used to
                // build the URI and start the viewer.
                owner as FileItemInflater
                val binding = item as FileBlockBinding
                val ctx = extra as AppCompatActivity
                val card = binding.fileCard
                // The file path is read from the card's tag. It must be a String set when the
                // block was bound, or this cast throws.
                val path = (card as MaterialCardView).tag as String
                val file = File(path)
                // If the file no longer exists, the tap does nothing and shows no message.
                if (file.exists()) {
                    // The authority is the package prefix joined to a string resource.
                    // FileProvider throws IllegalArgumentException if no provider with that
                    // authority is configured.
                    val uri = FileProvider.getUriForFile(
                        ctx,
                        "com.minetec.unrealnotepad${ctx.getString(R.string.app_authority)}",
                        file
                    )
                    val intent = Intent(Intent.ACTION_VIEW)
                    // Without this flag, the app that receives the intent could not read the
                    // content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                    // Document type codes 1–5 map to MIME types. For any other code, no data or
                    // type is attached before the launch.
                    val fileType = ViewUtils.getDocumentTypeCode(file.extension)
                    when (fileType) {
                        1 -> intent.setDataAndType(uri, "application/pdf")
                        2 -> intent.setDataAndType(uri, "application/msword")
                        3 -> intent.setDataAndType(uri, "application/vnd.ms-excel")
                        4 -> intent.setDataAndType(uri, "application/vnd.ms-powerpoint")
                        5 -> intent.setDataAndType(uri, "application/zip")
                    }

                    // If no installed app can handle the intent, a short toast is shown instead of
                    // the exception escaping.
                    try {
                        ctx.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        ctx.showMessage(ctx.getString(R.string.no_handling))
                    }
                }
            }
        }
    }

}
