package converter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.minetec.unrealnotepad.database.entity.Cover
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.database.model.NoteBg

/**
 * Gson text form of the note columns SQLite cannot hold as they are: body, cover and noteBg. An
 * empty column (the schema's default '') reads back as no blocks, Cover() or a plain NoteBg.
 */
class NoteTypeConverter {
    @JvmField
    val gson = Gson()

    fun toList(value: String?): List<NoteBody> =
        if (value.isNullOrBlank()) emptyList()
        else gson.fromJson(value, TypeToken.getParameterized(List::class.java, NoteBody::class.java).type)

    fun toCover(value: String?): Cover = if (value.isNullOrBlank()) Cover() else gson.fromJson(value, Cover::class.java)

    fun toNoteBg(value: String?): NoteBg =
        if (value.isNullOrBlank()) NoteBg(0, 0, null) else gson.fromJson(value, NoteBg::class.java)
}
