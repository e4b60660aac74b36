package utils

import android.content.Context
import android.view.View
import app.notes.ui.ViewUtils
import com.minetec.unrealnotepad.database.model.NoteBg

// The forms the editor's looks (background, cover, Unsplash, share) call ViewUtils members in.
fun NoteBg.getContrastTextColor() = ViewUtils.getContrastTextColor(this)
fun Context.getIconBitmap(position: Int, size: Float) = ViewUtils.getIconBitmap(this, position, size)
fun View.show() = ViewUtils.show(this)
fun View.hide() = ViewUtils.hide(this)
