package com.minetec.unrealnotepad.activity

import actions.NoteItemActions
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.r1_2
import androidx.constraintlayout.widget.ConstraintLayout
import callbacks.NoteActionListener
import com.minetec.unrealnotepad.database.model.MediaTAG
import com.minetec.unrealnotepad.database.model.NoteData
import com.minetec.unrealnotepad.database.model.NoteItem
import com.minetec.unrealnotepad.database.model.NoteOption
import com.minetec.unrealnotepad.database.model.NoteReminder
import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.material.card.MaterialCardView
import databinding.EditorItemBinding
import app.layout.binding.FileBlockBinding
import listbinding.ListItemBinding
import listeners.BlockListener
import listeners.BlockPickerCallbacks
import listeners.DraftListener
import listeners.EditorCallback
import listeners.NoteEditorListener
import listeners.SaveListener
import mediabinding.MediaItemBinding
import utils.ViewUtils

class CreateNoteActivity : BaseActivity(), View.OnClickListener, NoteActionListener,
    EditorCallback, BlockListener, SaveListener, NoteEditorListener, DraftListener,
    BlockPickerCallbacks {

    override fun onNoteOptionSelected(option: NoteOption) {}

    override fun onPickerDismissed() {}

    override fun onNoteItemClicked(item: NoteItem, view: View) {
        NoteItemActions.handleClick(item, view)
    }

    fun onBackspace() {
        val current = findFocusedBlock() ?: return

        when {

            // The six editor kinds differ only in the type index passed, 0 to 5, in this order;
            // the index must match what handleBackspaceForType expects for each tag.
            current is ConstraintLayout && current.tag == viewModel.headerTag ->
                handleBackspaceForType(current, 0)

            current is ConstraintLayout && current.tag == "T" ->
                handleBackspaceForType(current, 1)

            current is ConstraintLayout && current.tag == "S" ->
                handleBackspaceForType(current, 2)

            current is ConstraintLayout && current.tag == "H" ->
                handleBackspaceForType(current, 3)

            current is ConstraintLayout && current.tag == "ST" ->
                handleBackspaceForType(current, 4)

            current is ConstraintLayout && current.tag == "CA" ->
                handleBackspaceForType(current, 5)

            current is ConstraintLayout && current.tag == viewModel.checkboxTag -> {
                val checkboxEditor = ListItemBinding.bindCheckbox(current).primaryView as UnRichEditor
                handleListItemBackspace(current, checkboxEditor)
            }

            current is LinearLayout && current.tag == viewModel.bulletTag -> {
                val bulletEditor = ListItemBinding.bindBullet(current).bulletEditor as UnRichEditor
                handleListItemBackspace(current, bulletEditor)
            }

            current is LinearLayout && current.tag == viewModel.numberedTag -> {
                val numberedBinding = ListItemBinding.bindNumbered(current)
                val numberedEditor = numberedBinding.numberedEditor as UnRichEditor
                val text = numberedEditor.text
                val numberView = numberedBinding.primaryView as TextView
                if (text != null && !text.isBlank()) {
                    // Cursor at the start of a non-empty item: merge its text into the previous block
                    if (numberedEditor.selectionStart == 0 && !text.toString().isBlank()) {
                        val previous = previousSibling(current)
                        val targetEditor: UnRichEditor = when {
                            previous is ConstraintLayout && previous.tag == viewModel.headerTag ->
                                EditorItemBinding.bindHeader(previous).unRichEditorItem

                            previous is ConstraintLayout && previous.tag == "T" ->
                                EditorItemBinding.bindText(previous).unRichEditorItem

                            previous is ConstraintLayout && previous.tag == "S" ->
                                EditorItemBinding.bindSubtext(previous).unRichEditorItem

                            previous is ConstraintLayout && previous.tag == "H" ->
                                EditorItemBinding.bindHeading(previous).unRichEditorItem

                            previous is ConstraintLayout && previous.tag == "ST" ->
                                EditorItemBinding.bindSubtitle(previous).unRichEditorItem

                            previous is ConstraintLayout && previous.tag == "CA" ->
                                EditorItemBinding.bindCallout(previous).unRichEditorItem

                            previous is ConstraintLayout && previous.tag == viewModel.checkboxTag ->
                                ListItemBinding.bindCheckbox(previous).primaryView as UnRichEditor

                            previous is LinearLayout && previous.tag == viewModel.bulletTag ->
                                ListItemBinding.bindBullet(previous).bulletEditor as UnRichEditor

                            previous is LinearLayout && previous.tag == viewModel.numberedTag -> {
                                val previousBinding = ListItemBinding.bindNumbered(previous)
                                val previousEditor = previousBinding.numberedEditor as UnRichEditor
                                val previousText = previousEditor.text
                                if (previousText != null && !previousText.isBlank()) {
                                    removeBlock(current)
                                    val previousNumber = (previousBinding.primaryView as TextView).text
                                    // After the current item is removed, numbering restarts from
                                    // the previous item's own number so later items close the gap.
                                    // A number that will not parse is handled by parseIntSafe.
                                    renumberFrom(previous, ViewUtils.parseIntSafe(previousNumber.trim().toString()))
                                    // The watcher is muted while the merged text is appended, so
                                    // the two appends are not handled as user typing; it is turned
                                    // back on right after.
                                    previousEditor.suppressTextWatcher = true
                                    previousEditor.append(" ")
                                    previousEditor.append(text)
                                    previousEditor.post {
                                        // The selection is posted so it runs after the appended
                                        // text is laid out; length minus the merged text's length
                                        // puts the cursor at the join point, just after the added
                                        // space.
                                        previousEditor.setSelection(previousEditor.length() - text.length)
                                    }
                                    previousEditor.suppressTextWatcher = false
                                    return
                                }
                                // A blank previous numbered item is dropped instead, and the
                                // current item keeps its text and takes over numbering from its
                                // own number.
                                removeBlock(previous)
                                val currentNumber = numberView.text
                                renumberFrom(current, ViewUtils.parseIntSafe(currentNumber?.trim().toString()))
                                return
                            }

                            else -> {
                                // The index is read before removal, since the block is no longer
                                // in the container afterwards.
                                var position = binding.editorContainer.indexOfChild(current)
                                val isFirst = isFirstBlock(current)
                                removeBlock(current)
                                val remainingText = text.toString()
                                val atPosition: Boolean
                                // When the removed block was first, the replacement text item goes
                                // to the top (position 0) rather than at the old index.
                                if (isFirst) {
                                    atPosition = false
                                    position = 0
                                } else {
                                    atPosition = true
                                }
                                // The item's text is carried into the new plain editor block so
                                // nothing typed is lost.
                                addEditorItem(atPosition, position, true, remainingText, false, true)
                                return
                            }
                        }
                        // Reached only for the non-numbered neighbour kinds; the numbered and
                        // fallback cases return before this.
                        mergeIntoPrevious(current, previous as ViewGroup, text, targetEditor)
                    }
                    // Non-empty items with the cursor past the start end here without changing any
                    // blocks.
                    return
                }

                // Empty item: drop it and carry its number over to a following numbered item
                val previous = previousSibling(current)
                val targetEditor: UnRichEditor = when {
                    previous is ConstraintLayout && previous.tag == viewModel.headerTag -> {
                        val next = nextSibling(current)
                        if (next is LinearLayout && next.tag == viewModel.numberedTag) {
                            renumberFrom(next, ViewUtils.parseIntSafe(numberView.text.trim().toString()))
                        }
                        EditorItemBinding.bindHeader(previous).unRichEditorItem
                    }

                    previous is ConstraintLayout && previous.tag == "T" -> {
                        val next = nextSibling(current)
                        if (next is LinearLayout && next.tag == viewModel.numberedTag) {
                            renumberFrom(next, ViewUtils.parseIntSafe(numberView.text.trim().toString()))
                        }
                        EditorItemBinding.bindText(previous).unRichEditorItem
                    }

                    previous is ConstraintLayout && previous.tag == "S" -> {
                        val next = nextSibling(current)
                        if (next is LinearLayout && next.tag == viewModel.numberedTag) {
                            renumberFrom(next, ViewUtils.parseIntSafe(numberView.text.trim().toString()))
                        }
                        EditorItemBinding.bindSubtext(previous).unRichEditorItem
                    }

                    previous is ConstraintLayout && previous.tag == "H" -> {
                        val next = nextSibling(current)
                        if (next is LinearLayout && next.tag == viewModel.numberedTag) {
                            renumberFrom(next, ViewUtils.parseIntSafe(numberView.text.trim().toString()))
                        }
                        EditorItemBinding.bindHeading(previous).unRichEditorItem
                    }

                    previous is ConstraintLayout && previous.tag == "ST" -> {
                        val next = nextSibling(current)
                        if (next is LinearLayout && next.tag == viewModel.numberedTag) {
                            renumberFrom(next, ViewUtils.parseIntSafe(numberView.text.trim().toString()))
                        }
                        EditorItemBinding.bindSubtitle(previous).unRichEditorItem
                    }

                    previous is ConstraintLayout && previous.tag == "CA" -> {
                        val next = nextSibling(current)
                        if (next is LinearLayout && next.tag == viewModel.numberedTag) {
                            renumberFrom(next, ViewUtils.parseIntSafe(numberView.text.trim().toString()))
                        }
                        EditorItemBinding.bindCallout(previous).unRichEditorItem
                    }

                    previous is ConstraintLayout && previous.tag == viewModel.checkboxTag -> {
                        val next = nextSibling(current)
                        if (next is LinearLayout && next.tag == viewModel.numberedTag) {
                            renumberFrom(next, ViewUtils.parseIntSafe(numberView.text.trim().toString()))
                        }
                        ListItemBinding.bindCheckbox(previous).primaryView as UnRichEditor
                    }

                    previous is LinearLayout && previous.tag == viewModel.bulletTag -> {
                        val next = nextSibling(current)
                        if (next is LinearLayout && next.tag == viewModel.numberedTag) {
                            renumberFrom(next, ViewUtils.parseIntSafe(numberView.text.trim().toString()))
                        }
                        ListItemBinding.bindBullet(previous).bulletEditor as UnRichEditor
                    }

                    previous is LinearLayout && previous.tag == viewModel.numberedTag -> {
                        val previousBinding = ListItemBinding.bindNumbered(previous)
                        // Removed first, then numbering continues from the previous item so any
                        // items after this one shift down by one.
                        removeBlock(current)
                        val previousNumber = (previousBinding.primaryView as TextView).text
                        renumberFrom(previous, ViewUtils.parseIntSafe(previousNumber.trim().toString()))
                        val previousEditor = previousBinding.numberedEditor as UnRichEditor
                        ViewUtils.focusEditor(previousEditor)
                        return
                    }

                    else -> {
                        // With no editable block before, the empty item is replaced by an empty
                        // text block so the note keeps an editable line.
                        var position = binding.editorContainer.indexOfChild(current)
                        val isFirst = isFirstBlock(current)
                        removeBlock(current)
                        val atPosition: Boolean
                        if (isFirst) {
                            atPosition = false
                            position = 0
                        } else {
                            atPosition = true
                        }
                        addEditorItem(atPosition, position, false, "", false, true)
                        return
                    }
                }
                removeBlockAndFocus(current, targetEditor)
            }

            current is ConstraintLayout && current.tag == viewModel.mediaTag -> {
                val mediaBinding = MediaItemBinding.bind(current)
                val deletingCursor = mediaBinding.deletingCursor as UnRichEditor
                val tag = (mediaBinding.mediaImage as ImageView).tag
                // Attachment kinds use indexes 1 media, 2 voice, 3 file. The path or name comes
                // from the view's tag, so a tag of another type fails the cast.
                deleteAttachmentBlock(1, current, deletingCursor, (tag as MediaTAG).path)
            }

            current is ConstraintLayout && current.tag == viewModel.voiceTag -> {
                val voiceBinding = r1_2.a(current)
                val deletingCursor = voiceBinding.e_2 as UnRichEditor
                val tag = (voiceBinding.g as PlayerControlView).tag
                deleteAttachmentBlock(2, current, deletingCursor, tag as String)
            }

            current is ConstraintLayout && current.tag == viewModel.fileTag -> {
                val fileBinding = FileBlockBinding.bind(current)
                val deletingCursor = fileBinding.deletingCursor as UnRichEditor
                val tag = (fileBinding.fileCard as MaterialCardView).tag
                deleteAttachmentBlock(3, current, deletingCursor, tag as String)
            }
        }
    }

    override fun onNoteDataSelected(data: NoteData) {}

    fun setReminder(noteReminder: NoteReminder, dateString: String) {
        // The toast appears only for an active reminder; the reminder is stored and the save state
        // refreshed either way.
        if (noteReminder.reminderStatus) {
            ViewUtils.showToast(this, "Reminder set for $dateString \u2022 ${noteReminder.reminderTime}")
        }

        val model = viewModel
        model.noteReminder = noteReminder
        updateSaveState()
    }
}
