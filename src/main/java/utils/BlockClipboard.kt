/*
 * Builds plain text from note blocks and gives Context and View short forms for putting it on the
 * clipboard and confirming with a snackbar.
 */
package utils

import android.content.Context
import android.view.View
import androidx.core.text.HtmlCompat
import app.notes.ui.ViewUtils
import com.google.android.material.snackbar.Snackbar
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.database.model.NoteBg

// The text of copied blocks (the editor's copy and cut), one line a block: a checklist item after its box, a bullet
// after a dot, a numbered item after its number; media blocks have no text and are left out.
fun copy(bodies: List<NoteBody>, noteBg: NoteBg): String = bodies.filter { it.TAG !in listOf("I", "A", "F") }.joinToString("\n") {
    val text = HtmlCompat.fromHtml(it.txtPath, HtmlCompat.FROM_HTML_MODE_COMPACT).toString().trim()
    // A numbered block takes its number from audioTitle, so audioTitle "3" and text "Eggs" give
    // "3. Eggs". Blocks with any other tag get no prefix.
    when (it.TAG) {
        "C" -> (if (it.checked) "\u2611 " else "\u2610 ") + text
        "B" -> "\u2022 $text"
        "N" -> "${it.audioTitle}. $text"
        else -> text
    }
}

fun Context.copyToClipboard(label: String, text: String) = ViewUtils.copyToClipboard(this, label, text)

fun View.showSnackBar(text: String) = Snackbar.make(this, text, Snackbar.LENGTH_SHORT).show()
