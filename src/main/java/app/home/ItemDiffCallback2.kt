/*
 * Compares two folder lists for DiffUtil. Rows count as the same item when their folderId matches,
 * and a matched row counts as unchanged when its parentFolderId agrees and, when mode is 2, its
 * noOfNotes agrees too.
 */
package app.home

import androidx.recyclerview.widget.DiffUtil
import app.data.FolderData

class ItemDiffCallback2(
  private val oldItems: List<FolderData>,
  private val newItems: ArrayList<FolderData>,
  private val mode: Int
) : DiffUtil.Callback() {

  /**
   * With any mode other than 2, a change in the note count alone is reported as no change, so the
   * row is not rebound.
   */
  override fun areContentsTheSame(
    oldItemPosition: Int,
    newItemPosition: Int
  ) =
    if (mode == 2) oldItems[oldItemPosition].parentFolderId == newItems[newItemPosition].parentFolderId && oldItems[oldItemPosition].noOfNotes == newItems[newItemPosition].noOfNotes
    else oldItems[oldItemPosition].parentFolderId == newItems[newItemPosition].parentFolderId

  override fun areItemsTheSame(
    oldItemPosition: Int,
    newItemPosition: Int
  ) =
    oldItems[oldItemPosition].folderId == newItems[newItemPosition].folderId

  override fun getNewListSize() = newItems.size

  override fun getOldListSize() = oldItems.size

}
