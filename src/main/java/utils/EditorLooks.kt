/*
 * Extension forms that pass straight to ViewUtils and Android, so callers write view.show()
 * instead of ViewUtils.show(view). Nothing here keeps state.
 */
package utils

import android.content.Context
import android.view.View
import app.notes.ui.ViewUtils
import com.minetec.unrealnotepad.database.model.NoteBg

// The forms the editor's looks (background, cover, Unsplash, share) call ViewUtils members in.
fun NoteBg.getContrastTextColor() = ViewUtils.getContrastTextColor(this)
fun NoteBg.bgColor() = ViewUtils.getContrastTextColor(this)
fun NoteBg.textColor(context: Context) = ViewUtils.getTextColorRes(this, context)
fun Context.getIconBitmap(position: Int, size: Float) = ViewUtils.getIconBitmap(this, position, size)
fun View.show() = ViewUtils.show(this)
fun View.hide() = ViewUtils.hide(this)
fun View.gone() = ViewUtils.hide(this)
fun View.visible() = ViewUtils.show(this)
/**
 * requestLayout only schedules a new measure and layout pass; it does not run one now.
 */
fun View.updateLayout() = requestLayout()
fun Context.isNetworkAvailable() = ViewUtils.isNetworkAvailable(this)
/**
 * The tag is the dialog's simple class name, so findFragmentByTag with that name finds the dialog
 * once it is shown.
 */
fun androidx.fragment.app.DialogFragment.showDialog(fm: androidx.fragment.app.FragmentManager) = show(fm, javaClass.simpleName)

// Runs the action on the main thread after this many milliseconds.
fun Long.postDelayed(action: () -> Unit) = android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(action, this)
// The cover's arrival animates the column below it.
fun android.view.ViewGroup.fadeOut() = ViewUtils.beginFadeBoundsTransition(this)
