/*
 * Restores one saved text block. Text with line breaks is styled against the note background, cut
 * at its breaks and added as one text item per non-blank piece, in saved order. Any other text, or
 * a failure while splitting, is added unchanged as one item.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.database.entity.NoteBody
import extensions.styledText
import extensions.toPlain
import java.util.Stack

internal class RestoreAllNoteItems1_2(
    private val item: NoteBody,
    private val activity: CreateNoteActivity
) : () -> Unit {

    override fun invoke() {
        if (item.txtPath.isNotBlank()) {
            // Uses the note's current background, or the view model default when none is set.
            val bg = activity.viewModel.noteBg.value ?: activity.viewModel.defaultNoteBg
            val styledText =
                styledText(
                    item.txtPath,
                    false,
                    bg
                )

            if (styledText.contains('\n')) {

                try {
                    // Split the text at its line breaks and add each non-blank part as its own item
                    val spaces = Stack<Int>()

                    val text = styledText.toString()
                    var nextSpaceIndex: Int = text.indexOf('\n')

                    // Only the first break of a run is recorded: for a, two breaks, b, the split
                    // point is 1, then the end 4 is pushed.
                    while (nextSpaceIndex > 0) {
                        if (text[nextSpaceIndex - 1] != '\n') {
                            spaces.push(nextSpaceIndex)
                        }
                        nextSpaceIndex = text.indexOf(
                            '\n',
                            nextSpaceIndex + 1
                        )
                    }
                    spaces.push(styledText.length)

                    val words = mutableListOf<String>()
                    while (!spaces.isEmpty()) {
                        val end = spaces.pop()
                        // Pieces come off the stack last first, each starting at the previous
                        // split point, so later pieces keep their leading break and pieces of
                        // breaks alone are dropped as blank.
                        val start = if (!spaces.isEmpty()) spaces.peek() else 0
                        val word: CharSequence = try {
                            styledText.subSequence(start, end)
                        } catch (e: IndexOutOfBoundsException) {
                            ""
                        }
                        if (word.isNotBlank())
                            words.add(word.toPlain())
                    }
                    if (words.isEmpty().not()) {
                        // Restores top-to-bottom order, since popping collected pieces backwards.
                        words.reverse()
                        words.forEach {
                            activity.addTextItem(false, 0, true, it, false, false, gravity = item.gravity, fromBackup = true)
                        }
                    }
                } catch (e: Exception) {
                    // Any exception while splitting falls back to the raw saved text as one item.
                    activity.addTextItem(false, 0, true, item.txtPath, false, false, gravity = item.gravity, fromBackup = true)
                }
            } else {
                activity.addTextItem(false, 0, true, item.txtPath, false, false, gravity = item.gravity, fromBackup = true)
            }
        } else {
            activity.addTextItem(false, 0, true, item.txtPath, false, false, gravity = item.gravity, fromBackup = true)
        }
    }
}
