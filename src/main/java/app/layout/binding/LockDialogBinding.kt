package app.layout.binding

import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial

/** The views of the create-backup sheet (layout lock_dialog), in the order CreateBackupFragment finds them. */
class LockDialogBinding(
    val root: LinearLayout,
    val passwordSwitch: SwitchMaterial,
    val deleteAfterSwitch: SwitchMaterial,
    val backupName: EditText,
    val backupRootLayout: LinearLayout,
    val backupPassword: EditText,
    val actionButton: MaterialButton,
    val infoText: TextView,
    val passwordIcon: ImageView,
    val passwordTitle: TextView,
    val passwordSubtitle: TextView,
    val progressText: TextView,
    val progressParent: LinearLayout,
    val uiParent: ConstraintLayout,
)
