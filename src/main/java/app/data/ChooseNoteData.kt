/*
 * Immutable holder for an id, a title, a list of NoteBody, a NoteBg background, a response color
 * and a folder id.
 */
package app.data

import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.database.model.NoteBg

data class ChooseNoteData(
    val id: Long,
    val title: String,
    val bodyList: List<NoteBody>,
    val noteBg: NoteBg,
    val responseColor: Int,
    val folderId: Int
)
