/*
 * Handles a long press on a list item by toggling its selection. The item's isSelected flag is
 * flipped, and the card is restyled with the adapter's normal or selected stroke, or with colours
 * for backups. The item is then added to or removed from a selection list owned by the adapter,
 * and that same list instance goes to a listener. The list is changed in place, so any code
 * holding the adapter's list sees each toggle at once. Every branch returns true, so the view
 * treats the long press as handled.
 */
package app.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.data.FNotes
import app.layout.binding.ItemDetailBinding
import app.layout.binding.CompactNoteBinding
import app.notes.ui.ViewUtils
import app.notes.ui.setCardColors
import com.minetec.unrealnotepad.database.entity.Note

/**
 * The mode value chooses how target, holder and adapter are cast, so a mode that does not match
 * the runtime types throws ClassCastException on the first long press. Modes 1, 2, 4 and 5 expect
 * FNotes with ItemDetailBinding, 3 and 6 expect FNotes with CompactNoteBinding, 7 expects Note with
 * CompactNoteBinding, 8 and any other value expect Note with ItemDetailBinding, and 0 expects Backups.
 */
class SelectionLongClickListener(private val target: Any, private val holder: Any, private val adapter: RecyclerView.Adapter<*>, private val mode: Int) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        when (mode) {
            0 -> {
                val item = target as app.data.Backups
                val holder = holder as app.database.notes.BackupViewHolder
                val adapter = adapter as app.home.BackupListAdapter
                // The item's own flag, not the view's look, decides which way the toggle goes.
                // List membership is then brought in line with the new flag.
                val isSelected = item.isSelected
                val selectionItems = adapter.pendingItems
                val selectionCallBack = adapter.listener
                // The cast throws ClassCastException if backupItemParent is not a
                // MaterialCardView.
                val backupPage = holder.backupItemParent as com.google.android.material.card.MaterialCardView

                if (isSelected) {
                    // Deselecting restores the adapter's normal background and tint, and selecting
                    // uses its selected pair.
                    backupPage.setCardColors(adapter.normalColor, adapter.normalTint)

                    item.isSelected = false
                    // The contains checks keep at most one equal entry in the list. For example,
                    // an item already in pendingItems but flagged false becomes true below without
                    // being added a second time.
                    if (selectionItems.contains(item))
                        selectionItems.remove(item)
                } else {
                    backupPage.setCardColors(adapter.selectedColor, adapter.selectedTint)

                    item.isSelected = true
                    if (!selectionItems.contains(item))
                        selectionItems.add(item)
                }
                // Runs after every toggle with the same pendingItems instance, including when the
                // last selected backup has just been removed and the list is empty.
                selectionCallBack.updateEmptyState(selectionItems)
                return true
            }

            1, 2, 4, 5 -> {
                val item = target as FNotes
                val holder = holder as ItemDetailBinding
                val adapter = adapter as app.home.NoteListAdapter
                val isSelected = item.isSelected
                // Element types are erased, so this cast checks only that host is an ArrayList.
                // Entries are compared with equals by contains and remove.
                val selectionItems = adapter.host as ArrayList<FNotes>
                val backupPage = holder.rootCard
                val settings = adapter.settings

                if (isSelected) {
                    // A deselected card goes back to the settings' normal stroke width and colour,
                    // and a selected card gets selectedStrokeWidth and selectedStrokeColor.
                    ViewUtils.setCardStroke(backupPage, settings.strokeWidth, settings.strokeColor)

                    item.isSelected = false
                    if (selectionItems.contains(item))
                        selectionItems.remove(item)
                } else {
                    ViewUtils.setCardStroke(backupPage, settings.selectedStrokeWidth, settings.selectedStrokeColor)

                    item.isSelected = true
                    if (!selectionItems.contains(item))
                        selectionItems.add(item)
                }
                // FNotes branches report through onSelectionChanged, and Note branches report
                // through onNoteSelectionChanged.
                settings.lis.onSelectionChanged(selectionItems)
                return true
            }

            7 -> {
                // Follows the same steps as mode 8, but reads the card from CompactNoteBinding's
                // noteItemParent instead of ItemDetailBinding's rootCard.
                val math = target as Note

                val holder = holder as CompactNoteBinding
                val behaviourAdapter = adapter as app.home.NoteListAdapter
                val nodeSelectionStatus = math.isSelected
                val arraySelector = behaviourAdapter.host as java.util.ArrayList<Note?>
                val pageRoot = holder.noteItemParent
                val configurationHub = behaviourAdapter.settings

                if (nodeSelectionStatus) {
                    ViewUtils.setCardStroke(pageRoot, configurationHub.strokeWidth, configurationHub.strokeColor)
                    math.isSelected = false
                    // The contains check before remove makes deselecting an item that is already
                    // absent a no-op on the list.
                    if (arraySelector.contains(math)) arraySelector.remove(math)
                } else {
                    ViewUtils.setCardStroke(pageRoot, configurationHub.selectedStrokeWidth, configurationHub.selectedStrokeColor)

                    math.isSelected = true
                    if (!arraySelector.contains(math)) arraySelector.add(math)
                }
                // The listener gets the adapter's list itself, so later toggles keep changing what
                // it was handed.
                configurationHub.lis.onNoteSelectionChanged(arraySelector as java.util.ArrayList<Note?>)
                return true
            }
            // Mode 8 and the fallback branch below run the same steps on the same types.
            8 -> {
                val item = target as Note
                val holder = holder as ItemDetailBinding
                val adapter = adapter as app.home.NoteListAdapter
                val isSelected = item.isSelected
                val selectionItems = adapter.host as ArrayList<Note?>
                val backupPage = holder.rootCard
                val settings = adapter.settings
                if (isSelected) {
                    ViewUtils.setCardStroke(backupPage, settings.strokeWidth, settings.strokeColor)

                    item.isSelected = false
                    if (selectionItems.contains(item))
                        selectionItems.remove(item)
                } else {
                    ViewUtils.setCardStroke(backupPage, settings.selectedStrokeWidth, settings.selectedStrokeColor)

                    item.isSelected = true
                    if (!selectionItems.contains(item))
                        selectionItems.add(item)
                }

                // Notifies with the full current selection and not just the toggled note, so an
                // empty list means nothing is selected.
                settings.lis.onNoteSelectionChanged(selectionItems)
                return true

            }
            // Same toggle as the FNotes branch above, but the stroke goes on the FolderDaoImpl
            // holder's noteItemParent card instead of rootCard.
            3, 6 -> {
                val item = target as FNotes
                val holder = holder as CompactNoteBinding
                val adapter = adapter as app.home.NoteListAdapter
                val isSelected = item.isSelected
                val selectionItems = adapter.host as ArrayList<FNotes?>
                val backupPage = holder.noteItemParent
                val settings = adapter.settings
                if (isSelected) {
                    ViewUtils.setCardStroke(backupPage, settings.strokeWidth, settings.strokeColor)

                    item.isSelected = false
                    if (selectionItems.contains(item))
                        selectionItems.remove(item)
                } else {
                    ViewUtils.setCardStroke(backupPage, settings.selectedStrokeWidth, settings.selectedStrokeColor)

                    item.isSelected = true
                    if (!selectionItems.contains(item))
                        selectionItems.add(item)
                }
                // This branch uses the same listener method as modes 1, 2, 4 and 5, because both
                // hold FNotes.
                settings.lis.onSelectionChanged(selectionItems)
                return true
            }
            else -> {
                // Any mode not listed above, such as 9 or -1, lands here and needs Note with
                // ItemDetailBinding.
                val item = target as Note
                val holder = holder as ItemDetailBinding
                val adapter = adapter as app.home.NoteListAdapter
                val isSelected = item.isSelected
                val selectionItems = adapter.host as ArrayList<Note?>
                val backupPage = holder.rootCard
                val settings = adapter.settings
                if (isSelected) {
                    ViewUtils.setCardStroke(backupPage, settings.strokeWidth, settings.strokeColor)

                    item.isSelected = false
                    if (selectionItems.contains(item))
                        selectionItems.remove(item)
                } else {
                    ViewUtils.setCardStroke(backupPage, settings.selectedStrokeWidth, settings.selectedStrokeColor)

                    item.isSelected = true
                    if (!selectionItems.contains(item))
                        selectionItems.add(item)
                }
                settings.lis.onNoteSelectionChanged(selectionItems)
                return true
            }
        }
    }
}
