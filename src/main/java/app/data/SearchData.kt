/*
 * Immutable record holding a NoteBody list and NoteBg alongside iconPath, notesCount, parentId and
 * folderColor in one type, with viewType as a plain Int.
 */
package app.data

import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.database.model.NoteBg

data class SearchData(val id:Int, val title:String, val bodyList: List<NoteBody>, val iconPath:String, val notesCount:Int, val noteBg: NoteBg, val responseColor:Int, val parentId:Int, val folderColor:Int, val viewType:Int)
