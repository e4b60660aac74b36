package app.database.notes

import android.view.View

/** The views of a backup card (layout backup_item_view), as DetailedCardViewHolder finds them. */
class BackupViewHolder(val container: View, val title: View, val backupItemParent: View, val date: View, val kind: Int)
