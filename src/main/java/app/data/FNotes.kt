/*
 * Holds the fields for one listed item: text, flags, timestamps, counts, colors, a background and
 * a cover. isSelected is the only var, so selection can toggle in place while every other field
 * stays fixed. Callers that lack most values can use the short constructor.
 */
package app.data

import com.minetec.unrealnotepad.database.entity.Cover
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.database.model.NoteBg

data class FNotes(
    val id: Int,
    val title: String,
    val bodyList: List<NoteBody>,
    val isPinned: Boolean,
    val isFavourite: Boolean,
    var isSelected: Boolean,
    val modifiedTime: String,
    val iconPath: String,
    val notesCount: Int,
    val parentId: Int,
    val viewType: Int,
    val locked: Boolean,
    val color: Int,
    val noteBg: NoteBg,
    val responseColor: Int,
    val cover: Cover
) {
    /**
     * Needs only id, title, body list, locked and noteBg. The flags default to false, the strings
     * to empty, the counts and colors to zero, and viewType to 3. Each call also creates a new
     * Cover().
     */
    constructor(
        id: Int, title: String,
        bodyList: List<NoteBody>, locked: Boolean, noteBg: NoteBg
    ) : this(
        id = id,
        title = title,
        bodyList = bodyList,
        isPinned = false,
        isFavourite = false,
        isSelected = false,
        modifiedTime = "",
        iconPath = "",
        notesCount = 0,
        parentId = 0,
        viewType = 3,
        locked = locked,
        color = 0,
        noteBg = noteBg,
        responseColor = 0,
        cover = Cover()
    )
}
