/*
 * Finds the restore sheet's nine views by id as soon as the binding is constructed from the
 * sheet's root, so each one is looked up exactly once. bind only wraps a view that is already
 * inflated.
 */
package app.layout.binding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.minetec.unrealnotepad.R

/** The views of the restore sheet (layout zip_password). */
class ZipPasswordBinding(val root: View) {
    val focusTarget: View = root.findViewById(R.id.focusTarget)
    val uiParent: View = root.findViewById(R.id.uiParent)
    val nameText: TextView = root.findViewById(R.id.nameText)
    val dateText: TextView = root.findViewById(R.id.dateText)
    val backupPassword: EditText = root.findViewById(R.id.backupPassword)
    val buttonHolder: MaterialButton = root.findViewById(R.id.buttonHolder)
    val progressParent: View = root.findViewById(R.id.progressParent)
    val statusText: TextView = root.findViewById(R.id.statusText)
    val progressText: TextView = root.findViewById(R.id.progressText)

    companion object {
        // findViewById returns a platform type, and assigning it to a non-null Kotlin property
        // inserts a null check, so an absent id throws NullPointerException here rather than
        // later.
        fun bind(view: View) = ZipPasswordBinding(view)
    }
}
