/*
 * Shows backups in a RecyclerView, each row either a plain text line or a card with name, date,
 * lock mark and selection colors. submitList replaces the contents through a DiffUtil diff, and
 * each backup's viewType picks its row type. Selection lives in each backup's isSelected flag.
 * clearSelection resets the backups listed in pendingItems and then reports an empty selection to
 * the listener.
 */
package app.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.data.Backups
import com.minetec.unrealnotepad.R
import com.google.android.material.card.MaterialCardView
import app.callbacks.BackupDialogState
import app.notes.ui.setCardColors

class BackupListAdapter(
    val listener: BackupDialogState,
    val normalColor: Int,
    val normalTint: Int,
    val selectedColor: Int,
    val selectedTint: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<Backups>()
    /**
     * Backups whose selection clearSelection undoes; they are matched to items by name, not by
     * position.
     */
    val pendingItems = ArrayList<Backups>()

    fun submitList(newList: List<Backups>) {
        val callback = ItemDiffCallback(
            oldItems = items,
            newItems = newList,
            mode = 0
        )
        // The diff is computed while items still holds the old entries. oldItems is this same
        // ArrayList, so clearing it first would diff against an empty list.
        val diffResult = DiffUtil.calculateDiff(callback)
        items.clear()
        items.addAll(newList)
        diffResult.dispatchUpdatesTo(this@BackupListAdapter)
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 1 gets a bare TextView row, and 2 or any other value gets the backup card.
        return when (viewType) {
            1 -> {
                val binding = LayoutInflater.from(parent.context)
                    .inflate(R.layout.single_text_view, parent, false)
                BareViewHolder(binding as TextView)
            }
            2 -> {
                val binding = LayoutInflater.from(parent.context)
                    .inflate(R.layout.backup_item_view, parent, false)
                DetailedCardViewHolder(binding)
            }
            else -> {
                val binding = LayoutInflater.from(parent.context)
                    .inflate(R.layout.backup_item_view, parent, false)
                DetailedCardViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DetailedCardViewHolder -> {
                // The item is read at bind time, and the click and long-click listeners below are
                // rebuilt on every bind, so they carry the backup now at this position.
                val item = items[position]
                val binding = holder.binding
                (binding.title as TextView).text = item.name
                (binding.date as TextView).text = item.dateTime
                // The lock mark of a backup made with a password.
                binding.container.findViewById<View>(R.id.image_view_detailed_picture).visibility = if (item.isEncrypted) View.VISIBLE else View.INVISIBLE

                // Update selection state
                val (bgColor, fgColor) = if (item.isSelected) {
                    selectedColor to selectedTint
                } else {
                    normalColor to normalTint
                }

                (binding.backupItemParent as MaterialCardView).setCardColors(bgColor, fgColor)

                // Click listener
                (binding.container as MaterialCardView).setOnClickListener(
                    ItemClickListener(this@BackupListAdapter, 0, item, binding)
                )

                // Long click listener
                (binding.container as MaterialCardView).setOnLongClickListener(
                    SelectionLongClickListener(item, binding, this@BackupListAdapter, 0)
                )
            }
        }
    }

    fun clearSelection() {
        if (pendingItems.isNotEmpty()){
            // Each pending backup unselects the first item with the same name and rebinds that
            // row, so with two backups of one name only the first is reset. Example: if a pending
            // backup's name matches items[3], items[3] loses isSelected and row 3 is redrawn in
            // the normal colors.
            pendingItems.forEach { model ->
                val oldPosition = items.find { model.name == it.name }
                oldPosition?.let {
                    it.isSelected = false
                    notifyItemChanged(items.indexOf(oldPosition))
                }
            }
            pendingItems.clear()
        }
        // This runs even when nothing was pending, so the listener hears an empty selection on
        // every call.
        listener.updateEmptyState(emptyList())
    }
}
