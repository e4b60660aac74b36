/*
 * On tap, toggles a file block in or out of the editor's block selection, but only while the view
 * model is in selection mode. The selectedBlocks map also serves as the membership test: a
 * non-null result from remove means the block was already selected.
 */
package clicks

import android.view.View
import app.layout.binding.DetailScreenBinding
import app.layout.binding.FileBlockBinding
import app.notes.ui.ViewUtils
import com.minetec.unrealnotepad.helpers.others.FileItemInflater
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel

/**
 * A tap on a file block (kind 2): in selection mode it selects or unselects the block, keeping its body
 * as the editor's selection does; otherwise it does nothing (the card itself opens the file).
 */
class FileClickListener(
    private val inflater: FileItemInflater,
    private val binding: DetailScreenBinding,
    private val viewModel: CreateNoteViewModel,
    private val fileBlockBinding: FileBlockBinding,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A null from isSelectionMode counts as off, the same as false.
        if (viewModel.isSelectionMode.value != true) return
        val parent = fileBlockBinding.fileParent
        // One remove call both tests membership and unselects, so the block never needs a separate
        // lookup.
        if (viewModel.selectedBlocks.remove(parent) != null) {
            ViewUtils.clearSelectionTint(fileBlockBinding.viewSelected)
        } else {
            viewModel.selectedBlocks[parent] = viewModel.noteViewHelper.buildNoteBody(parent, binding, viewModel)
            ViewUtils.setSelectionTint(fileBlockBinding.viewSelected, viewModel.noteColor)
        }
    }
}
