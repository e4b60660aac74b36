/*
 * Immutable record grouping an id and title with a NoteBody list, a NoteBg, a color, lastSeen text
 * and an Int viewType.
 */
package app.data

import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.database.model.NoteBg

data class RecentData(val id:Int, val title:String, val bodyList: List<NoteBody>, val noteBg: NoteBg, val responseColor:Int, val lastSeen:String, val viewType:Int)
