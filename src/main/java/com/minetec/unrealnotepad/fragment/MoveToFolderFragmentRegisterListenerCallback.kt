package com.minetec.unrealnotepad.fragment

import app.home.ItemDiffCallback as ListDiffCallback
import androidx.recyclerview.widget.DiffUtil
import com.minetec.unrealnotepad.R
import app.data.MoveToData

class MoveToFolderFragmentRegisterListenerCallback(private val fragment: MoveToFolderFragment) :
    (List<MoveToData>) -> Unit {
    override fun invoke(itemList: List<MoveToData>) {

        // An empty result leaves the current list untouched rather than clearing it.
        if (itemList.isNotEmpty()) {
            val folderEntry: ArrayList<MoveToData> = ArrayList()
            folderEntry.clear()


            // A note move gets a Home entry with id 0; a folder move gets Work with id 1; when
            // both flags are set neither is added.
            if (fragment.isNoteMove && !fragment.isFolderMove) {
                val strHome = fragment.getString(R.string.home)
                folderEntry.add(MoveToData(0, strHome, "", 0, 0, 5))
            } else if (!fragment.isNoteMove) {
                val strWork = fragment.getString(R.string.work)
                folderEntry.add(MoveToData(1, strWork, "", 0, 0, 2))
            }


            val strFolder = fragment.getString(R.string.folder)
            // The Folder entry is always added.
            folderEntry.add(MoveToData(0, strFolder, "", 0, 0, 1))
            // Folders grouped by their parent; top level folders have parent 0
            val folderF = itemList.groupBy { it.parentId }
            // getValue throws when no folder has parentId 0, so the list must contain a top level
            // folder.
            // Larger rank first, as OrderingComparator's mode 26 (out of the build) orders them; the id
            // stands for the rank MoveToData lacks.
            var folderItems: List<MoveToData> = folderF.getValue(0).sortedByDescending { it.id }
            // In a folder move the moved folder is dropped from the top level so it cannot be
            // picked as its own target.
            if (fragment.isFolderMove) {
                val folderFilter = folderItems.toMutableList()
                if (folderFilter.removeIf(PrepareListFilter(fragment))) {
                    folderItems = folderFilter
                }
            }
            for (folder in folderItems) {
                folderEntry.add(folder)
                if (folderF.containsKey(folder.id)) {
                    val subFolders = folderF.getValue(folder.id)
                    // For a note move with a current folder, that folder is hidden among sub
                    // folders; only sub folders are checked, not top level folders.
                    if (!fragment.isFolderMove && fragment.currentFolderId > 0) {
                        val subFolderFilter = subFolders.toMutableList()
                        if (subFolderFilter.removeIf(PrepareListSecondFilter(fragment))) {
                            folderEntry.addAll(subFolderFilter)
                            continue
                        }
                    }
                    // Sub folders follow directly under their parent, giving one level of nesting.
                    folderEntry.addAll(subFolders)
                }
            }
            // Drop the first entry whose name the view model hides (the default Notes folder)
            val data = fragment.viewModel.notesTitles
            val item = folderEntry.find { it.name in data }
            // Only the first match is removed; when none matches, find gives null and nothing is
            // removed.
            folderEntry.remove(item)



            val adapter = fragment.adapter
            // The diff is computed against the old items before they are replaced, so
            // dispatchUpdatesTo sees both lists.
            val diff = DiffUtil.calculateDiff(ListDiffCallback(adapter.items, folderEntry, 6))
            adapter.items.clear()
            adapter.items.addAll(folderEntry)
            diff.dispatchUpdatesTo(adapter)

        }
    }
}
