/*
 * One-line view and text helpers; hide uses GONE, so the view also gives up its layout space, and
 * toPlain drops any spans.
 */
package extensions

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

fun hide(view: View) {
    view.visibility = View.GONE
}

// A note's HTML as the editor shows it on the note's background.
fun styledText(html: String, add: Boolean, noteBg: com.minetec.unrealnotepad.database.model.NoteBg) =
    app.notes.ui.ViewUtils.formatTextForBg(html, add, noteBg)

fun CharSequence.toPlain(): String = toString()

fun trim(text: String) = text.trim()
