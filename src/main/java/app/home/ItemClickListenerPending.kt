package app.home

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.core.content.FileProvider
import app.data.Backups
import app.database.notes.BackupViewHolder
import app.layout.binding.FileBlockBinding
import com.minetec.unrealnotepad.helpers.others.FileViewHelper
import app.notes.ui.getDocumentTypeCode as toFileType

// The kinds of ItemClickListener whose classes are not in the build yet; each goes back into its
// when (kind) as its class comes in.
            // Kinds 1 to 6 toggle folders the same way; they differ only in the binding that holds
            // the card.
            else -> {
                // Any other kind opens an attached file, whose path is stored in the card's tag.
                owner as FileViewHelper
                val binding = item as FileBlockBinding
                val ctx = extra as androidx.appcompat.app.i_2
                val card = binding.fileCard
                // The tag must be a String path, or the cast throws.
                val path = (card as MaterialCardView).tag as String
                val file = File(path)
                // A missing file is ignored silently with no message.
                if (file.exists()) {
                    // FileProvider issues a content URI, because passing a raw file path to other
                    // apps is blocked on recent Android versions.
                    val uri = FileProvider.getUriForFile(
                        ctx,
                        "com.example.unrealnotepad${ctx.getString(R.string.app_authority)}",
                        file
                    )
                    val intent = Intent(Intent.ACTION_VIEW)
                    // Without this read grant, the receiving app cannot open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                    val fileType = file.extension.toFileType()
                    // Unmatched types leave the intent without data, so the viewer gets no file.
                    when (fileType) {
                        1 -> intent.setDataAndType(uri, "application/pdf")
                        2 -> intent.setDataAndType(uri, "application/msword")
                        3 -> intent.setDataAndType(uri, "application/vnd.ms-excel")
                        4 -> intent.setDataAndType(uri, "application/vnd.ms-powerpoint")
                        5 -> intent.setDataAndType(uri, "application/zip")
                    }

                    try {
                        ctx.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        ctx.showMessage(ctx.getString(R.string.no_handling))
                    }
                }
            }
