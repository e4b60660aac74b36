/*
 * Inflates the share-in screen without a parent and keeps twelve of its views, each found by id
 * once at construction. Each property is declared non-null, so an id missing from the layout makes
 * construction throw.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.minetec.unrealnotepad.R

/** The views of the share-in screen (layout get_share_content, GetShareContentActivity). */
class GetShareContentBinding(val root: View) {
    val backBtn: View = root.findViewById(R.id.backBtn)
    val saveBtn: View = root.findViewById(R.id.saveBtn)
    val getContentParent: ViewGroup = root.findViewById(R.id.getContentParent)
    val pickNoteCard: View = root.findViewById(R.id.pickNoteCard)
    val selectedNoteTitle: TextView = root.findViewById(R.id.selectedNoteTitle)
    val selectedNoteInfo: TextView = root.findViewById(R.id.selectedNoteInfo)
    val contentInfo: View = root.findViewById(R.id.contentInfo)
    val newNoteTitle: EditText = root.findViewById(R.id.newNoteTitle)
    val contentEditor: EditText = root.findViewById(R.id.contentEditor)
    val attachmentsLabel: View = root.findViewById(R.id.attachmentsLabel)
    val imageHolder: ImageView = root.findViewById(R.id.imageHolder)
    val playBtn: View = root.findViewById(R.id.playBtn)

    companion object {
        // No parent is given, so root arrives unattached and the caller must set it as content
        // itself.
        fun inflate(inflater: LayoutInflater) =
            GetShareContentBinding(inflater.inflate(R.layout.get_share_content, null, false))
    }
}
