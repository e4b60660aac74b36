/*
 * Compares two lists for RecyclerView's DiffUtil, where an integer mode fixes the element type.
 * Each mode casts both elements to one data class. areItemsTheSame matches them by an identity
 * field, and areContentsTheSame compares the fields that mark a change. DiffUtil reads the two
 * sizes first, then pairs items with areItemsTheSame, and asks areContentsTheSame only for pairs
 * already matched. A mode whose type does not match the list elements throws ClassCastException on
 * the first comparison.
 */
package app.home

import androidx.recyclerview.widget.DiffUtil
import app.data.Backups
import app.data.ChooseNoteData
import app.data.FNotes
import app.data.FolderData
import app.data.MoveToData
import app.data.PaletteColor
import app.data.RecentData
import app.data.SearchData
import app.data.UnsplashPhoto
import com.minetec.unrealnotepad.database.entity.Note

class ItemDiffCallback : DiffUtil.Callback {
    /**
     * Selects the when branch in both comparison methods. Modes 0 to 11 each name a type, and any
     * other value falls to the UnsplashPhoto branch.
     */
    private val mode : Int
    private val oldItems : List<*>
    private val newItems : List<*>

    /**
     * Overloads are resolved from the static argument types at compile time, so two ArrayList
     * arguments land here and get mode 1 (FolderData) whatever the lists hold.
     */
    constructor(oldItems : ArrayList<*>, newItems : ArrayList<*>) {
        mode = 1
        this.oldItems = oldItems
        this.newItems = newItems
    }
    /**
     * Chosen only when the second argument's static type is List and not ArrayList. An ArrayList
     * variable there picks the more specific overload above, which gives mode 1 instead of 4.
     */
    constructor(oldItems : ArrayList<*>, newItems : List<*>) {
        mode = 4
        this.oldItems = oldItems
        this.newItems = newItems
    }
    /**
     * Takes the mode explicitly. This one and the next differ only in the second parameter's
     * static type, so either can be used with any mode.
     */
    constructor(oldItems : List<*>,newItems : List<*>,mode:Int) {
        this.mode = mode
        this.oldItems = oldItems
        this.newItems = newItems
    }
    constructor(oldItems : List<*>,newItems : ArrayList<*>,mode:Int) {
        this.mode = mode
        this.oldItems = oldItems
        this.newItems = newItems
    }
    override fun getOldListSize(): Int = oldItems.size
    override fun getNewListSize(): Int = newItems.size

    /**
     * A false result makes DiffUtil report that position as changed, so the adapter rebinds it in
     * place rather than removing and inserting it.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return when(mode) {
            1->{
                val oldItem = this.oldItems[oldItemPosition] as FolderData
                val newItem = this.newItems[newItemPosition] as FolderData
                oldItem.modifiedTime == newItem.modifiedTime
            }
            0->{
                val oldItem = this.oldItems[oldItemPosition] as Backups
                val newItem = this.newItems[newItemPosition] as Backups
                oldItem.sortDateTime == newItem.sortDateTime
            }
            6->{
                val oldItem = this.oldItems[oldItemPosition] as MoveToData
                val newItem = this.newItems[newItemPosition] as MoveToData
                oldItem.id == newItem.id
            }
            2->{
                val oldItem = this.oldItems[oldItemPosition] as FNotes
                val newItem = this.newItems[newItemPosition] as FNotes
                // Example for mode 2: old id 5, time 100, count 3 and new id 5, time 100, count 4
                // match as the same item but differ in content, so the row is rebound.
                oldItem.modifiedTime == newItem.modifiedTime &&
                        oldItem.notesCount == newItem.notesCount
            }
            4->{
                val oldItem = this.oldItems[oldItemPosition] as FNotes
                val newItem = this.newItems[newItemPosition] as FNotes
                // Mode 4 also compares parentId. An FNotes whose parent changes while its time and
                // count stay the same still counts as changed.
                oldItem.modifiedTime == newItem.modifiedTime &&
                        oldItem.notesCount == newItem.notesCount &&
                        oldItem.parentId ==  newItem.parentId
            }
            8->{
                val oldItem = this.oldItems[oldItemPosition] as RecentData
                val newItem = this.newItems[newItemPosition] as RecentData
                oldItem.lastSeen == newItem.lastSeen &&
                        oldItem.title == newItem.title
            }
            9->{
                val oldItem = this.oldItems[oldItemPosition] as SearchData
                val newItem = this.newItems[newItemPosition] as SearchData
                oldItem.id == newItem.id && oldItem.title == newItem.title
            }
            10->{
                val oldItem = this.oldItems[oldItemPosition] as ChooseNoteData
                val newItem = this.newItems[newItemPosition] as ChooseNoteData
                oldItem.id == newItem.id && oldItem.title == newItem.title
            }
            3->{
                // Generic types are erased, so the cast checks only that the element is a Triple.
                // Only the first Int is compared, and the FNotes and the third Int are ignored.
                val (id,_) = this.oldItems.get(oldItemPosition) as Triple<Int,FNotes,Int>
                val (id2,_) = this.newItems.get(newItemPosition) as Triple<Int,FNotes,Int>
                id == id2
            }
            5->{
                val oldItem = this.oldItems[oldItemPosition] as Note
                val newItem = this.newItems[newItemPosition] as Note
                oldItem.modifiedTime == newItem.modifiedTime
            }
            7->{
                val oldItem = this.oldItems[oldItemPosition] as PaletteColor
                val newItem = this.newItems[newItemPosition] as PaletteColor
                oldItem.color == newItem.color
            }
            11->{
                val oldItem = this.oldItems[oldItemPosition]
                val newItem = this.newItems[newItemPosition]
                // Mode 11 uses equals for both checks, so any pair that matches as the same item
                // is always treated as unchanged in content.
                oldItem == newItem
            }
            else->{
                // Reached for any mode not listed above, for example 12 or -1.
                val oldItem = this.oldItems[oldItemPosition] as UnsplashPhoto
                val newItem = this.newItems[newItemPosition] as UnsplashPhoto
                oldItem.id == newItem.id
            }
        }
    }

    /**
     * Runs before areContentsTheSame for each candidate pair. A true result lets DiffUtil treat
     * the pair as one item that may have moved or changed.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return when(mode) {
            1->{
                val oldItem = this.oldItems[oldItemPosition] as FolderData
                val newItem = this.newItems[newItemPosition] as FolderData
                oldItem.folderId == newItem.folderId
            }
            0->{
                val oldItem = this.oldItems[oldItemPosition] as Backups
                val newItem = this.newItems[newItemPosition] as Backups
                oldItem.name == newItem.name
            }
            6->{
                val oldItem = this.oldItems[oldItemPosition] as MoveToData
                val newItem = this.newItems[newItemPosition] as MoveToData
                // Mode 6 compares id in both methods, so a matched MoveToData is never reported as
                // changed in content.
                oldItem.id == newItem.id
            }
            2->{
                val oldItem = this.oldItems[oldItemPosition] as FNotes
                val newItem = this.newItems[newItemPosition] as FNotes
                oldItem.id == newItem.id
            }
            4->{
                val oldItem = this.oldItems[oldItemPosition] as FNotes
                val newItem = this.newItems[newItemPosition] as FNotes
                oldItem.id == newItem.id
            }
            8->{
                val oldItem = this.oldItems[oldItemPosition] as RecentData
                val newItem = this.newItems[newItemPosition] as RecentData
                oldItem.id == newItem.id
            }
            9->{
                val oldItem = this.oldItems[oldItemPosition] as SearchData
                val newItem = this.newItems[newItemPosition] as SearchData
                oldItem.id == newItem.id
            }
            10->{
                val oldItem = this.oldItems[oldItemPosition] as ChooseNoteData
                val newItem = this.newItems[newItemPosition] as ChooseNoteData
                oldItem.id == newItem.id
            }
            3->{
                val (id,_) = this.oldItems.get(oldItemPosition) as Triple<Int,FNotes,Int>
                val (id2,_) = this.newItems.get(newItemPosition) as Triple<Int,FNotes,Int>
                id == id2
            }
            5->{
                val oldItem = this.oldItems[oldItemPosition] as Note
                val newItem = this.newItems[newItemPosition] as Note
                oldItem.id == newItem.id
            }
            7->{
                val oldItem = this.oldItems[oldItemPosition] as PaletteColor
                val newItem = this.newItems[newItemPosition] as PaletteColor
                // A palette entry keeps its identity through colorId, while a new color value
                // under the same colorId counts as a content change.
                oldItem.colorId == newItem.colorId
            }
            11->{
                val oldItem = this.oldItems[oldItemPosition]
                val newItem = this.newItems[newItemPosition]
                oldItem == newItem
            }
            else->{
                val oldItem = this.oldItems[oldItemPosition] as UnsplashPhoto
                val newItem = this.newItems[newItemPosition] as UnsplashPhoto
                oldItem.id == newItem.id
            }
        }
    }

}
