/*
 * Builds one file block for the note detail screen. It inflates file_block, fills in the name,
 * type label, size and icon when the file at path exists, and applies read-only mode. It then
 * wires the click, focus, enter-key and text listeners and inserts the block into the drag list.
 * The view model's pageMap and noteColor are shared with the rest of the screen.
 */
package com.minetec.unrealnotepad.helpers.others

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import android.view.View
import app.home.ItemClickListener
import clicks.FileClickListener
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel
import app.layout.binding.DetailScreenBinding
import app.layout.binding.FileBlockBinding
import java.io.File
import java.util.Locale
import listeners.EditorCallback
import listeners.Listener
import app.notes.ui.ViewUtils

class FileItemInflater {


    fun addFileItem(
        act: AppCompatActivity,
        binding: DetailScreenBinding,
        viewModel: CreateNoteViewModel,
        inflater: LayoutInflater,
        customIndex: Boolean,
        index: Int,
        path: String,
        focusEditor: Boolean,
        isReadOnly: Boolean,
        focusedChangedListener: Listener,
        enterKeyListener: EditorCallback,
        textChangeCallback: Function2<*, *, *>?) {


        val dragListContainer = binding.dragList


        // Inflated with attachToRoot false so the block can be added later at a chosen index.
        val fileView = inflater.inflate(R.layout.file_block, dragListContainer, false)

        fileView.id = View.generateViewId()
        val fileBlockBinding: FileBlockBinding = FileBlockBinding.bind(fileView)

        var formattedFileSize: String? = null

        val file = File(path)

        // For a missing file, no tag, name, size or icon is set, but the listeners and insertion
        // below still happen.
        if (file.exists()) {
            val card = fileBlockBinding.card

            card.tag = path

            val extension = file.extension
            val documentTypeCode = ViewUtils.getDocumentTypeCode(extension)
            val nameWithoutExtension = file.nameWithoutExtension

            val nameText = fileBlockBinding.nameText
            nameText.text = nameWithoutExtension


            val fileLength: Double = if (!file.exists()) 0.0 else file.length().toDouble()
            // Formatted with a fixed locale so that the value can be parsed back below
            val fileSize = String.format(Locale.US, "%.2f", fileLength / 1024.0)

            // Parses the rounded KB string back into a number; for example, 1,572,864 bytes gives
            // "1536.00", which is read as 1536.0.
            val sizeInKB = fileSize.toDoubleOrNull()

            // Above 1024 KB the size is recomputed in MB from the raw length in the default
            // locale, so 1,572,864 bytes shows "1.50 MB"; otherwise the Double prints as is, so
            // 2048 bytes shows "2.0 KB".
            val fileSizeInMB = if (sizeInKB != null) {
                if (sizeInKB > 1024) {
                    val sizeInMB = String.format("%.2f",
                        (if (!file.exists()) 0.0 else file.length().toDouble()) / 1024.0 / 1024.0
                    )
                    "$sizeInMB MB"
                } else {
                    "$sizeInKB KB"
                }
            } else {
                null
            }

            val itemType = when (documentTypeCode) {
                1 -> "PDF  •"
                2 -> "Docs  •"
                3 -> "XLS  •"
                4 -> "PPT  •"
                5 -> "Archive  •"
                else -> ""
            }
            formattedFileSize = "$itemType  $fileSizeInMB"
            val sizeInView = fileBlockBinding.sizeText
            sizeInView.text = formattedFileSize

            val iconView = fileBlockBinding.iconView
            // Codes outside 1 to 5 fall back to the docs icon, the same one code 2 uses.
            val iconResId = when (documentTypeCode) {
                1 -> R.drawable.ic_pdf
                2 -> R.drawable.ic_docs
                3 -> R.drawable.ic_xls
                4 -> R.drawable.ic_ppt
                5 -> R.drawable.ic_zip
                else -> R.drawable.ic_docs
            }
            iconView.setImageResource(iconResId)
        }

        val dragView = fileBlockBinding.dragView
        val blockFileClicksView = fileBlockBinding.blockFileClicks
        val parentConstraint = fileBlockBinding.fileParent
        val selectView = fileBlockBinding.viewSelected


        val editor = fileBlockBinding.editor
        // Read-only mode makes the editor non-interactive and shows blockFileClicks, dragView and
        // viewSelected. It also registers a note body in pageMap, keyed by this block's parent
        // layout.
        if (isReadOnly) {
            editor.isFocusable = false
            editor.isClickable = false

            ViewUtils.show(blockFileClicksView)
            ViewUtils.show(dragView)
            ViewUtils.show(selectView)


            viewModel.pageMap[parentConstraint] =
                viewModel.noteViewHelper.buildNoteBody(parentConstraint, binding, viewModel)
            ViewUtils.setImageTint(
                selectView, viewModel.noteColor
            )
        }

        // The card gets its own ItemClickListener, while one FileClickListener instance is shared
        // by the four views below.
        fileBlockBinding.card.setOnClickListener(ItemClickListener(this@FileItemInflater, 10, fileBlockBinding, act))


        val fileClickListener = FileClickListener(this@FileItemInflater, binding, viewModel, fileBlockBinding, 2)

        parentConstraint.setOnClickListener(fileClickListener)
        editor.setOnClickListener(fileClickListener)
        blockFileClicksView.setOnClickListener(fileClickListener)
        selectView.setOnClickListener(fileClickListener)


        // With customIndex the block goes at index, which must lie within the container's child
        // range for addView; otherwise it is appended at the end.
        if (customIndex) {
            dragListContainer.addView(fileView, index)
        } else {
            dragListContainer.addView(fileView)
        }


        // dragView and selectView are tinted with the note colour whether or not isReadOnly is
        // set.
        viewModel.noteColor.apply {
            ViewUtils.tintViews(this, dragView, selectView)
        }

        editor.focusChangeListener = focusedChangedListener
        editor.onEnterKeyListener = enterKeyListener

        editor.addTextChangedListener(EditorTextWatcher(textChangeCallback, binding, fileView, fileBlockBinding))

        // Runs last, once the block is in the hierarchy, so the new editor can take focus and the
        // delayed keyboard opens for it.
        if (focusEditor) {
            editor.requestFocus()
            ViewUtils.showKeyboardDelayed(editor)
        }
    }
}
