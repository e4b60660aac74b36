/*
 * Binds the local backups screen to a root LinearLayout and looks up its toolbar, list, progress
 * and empty views and buttons as properties initialised in declaration order. The companion's
 * inflate inflates with no parent and casts the result, so the layout's top element must be a
 * LinearLayout. localStorageParent is root under a second name, and appButton is wrapped in
 * AppButton, so callers reach the button as appButton.appButton.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.minetec.unrealnotepad.R

/** The views of the local backups screen (layout activity_local_storage). */
class LocalStorageBinding(val root: LinearLayout) {
    val localStorageParent: LinearLayout = root
    val homeToolbar: MaterialToolbar = root.findViewById(R.id.homeToolbar)
    val imageSecond: ImageView = root.findViewById(R.id.imageSecond)
    val driveRestoreRecyclerview: RecyclerView = root.findViewById(R.id.driveRestoreRecyclerview)
    val backupProgress: View = root.findViewById(R.id.backupProgress)
    val backupEmpty: View = root.findViewById(R.id.backupEmpty)
    val appButton = AppButton(root.findViewById(R.id.appButton))
    val deleteBackups: MaterialButton = root.findViewById(R.id.deleteBackups)

    class AppButton(val appButton: MaterialButton)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            LocalStorageBinding(inflater.inflate(R.layout.activity_local_storage, null, false) as LinearLayout)
    }
}
