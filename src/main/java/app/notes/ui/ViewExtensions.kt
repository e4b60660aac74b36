/*
 * Each function forwards its receiver as the first argument to a ViewUtils static, mostly of the
 * same name, so behaviour changes belong in ViewUtils and these lines stay one-liners. Extensions
 * on Int, Long, String? and List receivers let plain values use the same helpers. setCardColors is
 * the only function here that does its own work instead of forwarding. Extensions are resolved by
 * the static type, so a card held as a plain View reaches only the View helpers, not
 * setCardStroke.
 */
package app.notes.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.data.FNotes
import app.data.FolderData
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.card.MaterialCardView
import com.minetec.unrealnotepad.database.model.FolderDataClass
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.entity.NoteBody

// ViewUtils's helpers in the receiver form that callers use (view.hide(), context.shareApp()).

fun View.hide() = ViewUtils.hide(this)
fun View.show() = ViewUtils.show(this)
fun View.setVisibleOrGone(isVisible: Boolean) = ViewUtils.setVisibleOrGone(this, isVisible)
fun View.showSnackbar(message: String) = ViewUtils.showSnackbar(this, message)
fun View.clearBackgroundTint() = ViewUtils.clearBackgroundTint(this)
fun View.disableScrollFlags() = ViewUtils.disableScrollFlags(this)
fun View.enableScrollFlags() = ViewUtils.enableScrollFlags(this)
fun ViewGroup.beginFadeBoundsTransition() = ViewUtils.beginFadeBoundsTransition(this)
fun EditText.hideKeyboard() = ViewUtils.hideKeyboard(this)
fun EditText.showKeyboardDelayed() = ViewUtils.showKeyboardDelayed(this)
fun TextView.setEndDrawable(@DrawableRes resId: Int) = ViewUtils.setEndDrawable(this, resId)
fun TextView.clearCompoundDrawables() = ViewUtils.clearCompoundDrawables(this)
fun TextView.setStrikeThrough(show: Boolean) = ViewUtils.setStrikeThrough(this, show)
fun MaterialCardView.setCardStroke(width: Int, color: Int) = ViewUtils.setCardStroke(this, width, color)
fun ConstraintLayout.applyBackground(bg: NoteBg, textColor: Int) = ViewUtils.applyBackground(this, bg, textColor)
/**
 * The FragmentManager is passed through as given, so the caller chooses whether the sheet goes to
 * the activity's manager or to a fragment's child manager.
 */
fun BottomSheetDialogFragment.showBottomSheet(fm: FragmentManager) = ViewUtils.showBottomSheet(this, fm)
fun AppCompatActivity.addBackPressCallback(onBack: () -> Unit) = ViewUtils.addBackPressCallback(this, onBack)
fun Context.resolveThemeColor(attr: Int) = ViewUtils.resolveThemeColor(this, attr)
fun Context.copyToClipboard(clipLabel: String, text: CharSequence) = ViewUtils.copyToClipboard(this, clipLabel, text)
fun Context.shareApp() = ViewUtils.shareApp(this)
fun Context.sendFeedback() = ViewUtils.sendFeedback(this)
fun Context.getIconBitmap(position: Int, size: Float) = ViewUtils.getIconBitmap(this, position, size)
fun NoteBg.getBackgroundColor() = ViewUtils.getBackgroundColor(this)
fun NoteBg.getTextColorRes(context: Context) = ViewUtils.getTextColorRes(this, context)
fun Int.contrastingTextColor() = ViewUtils.contrastingTextColor(this)
fun Int.alignmentToGravity() = ViewUtils.alignmentToGravity(this)
/**
 * The receiver is nullable, so this can be called on a null string; the value returned in that
 * case is whatever ViewUtils.parseIntOrDefault gives.
 */
fun String?.parseIntOrDefault() = ViewUtils.parseIntOrDefault(this)
fun String.getDocumentTypeCode() = ViewUtils.getDocumentTypeCode(this)
fun List<NoteBody>.filterImageBodies() = ViewUtils.filterImageBodies(this)
fun FolderDataClass.toFolder() = ViewUtils.toFolder(this)
fun FNotes.toFolderEntity() = ViewUtils.toFolderEntity(this)
fun FolderData.toFolderDataClass() = ViewUtils.toFolderDataClass(this)
/**
 * The Long receiver becomes ViewUtils.runDelayed's first argument: 500L.runDelayed { } hands it
 * 500 and the lambda.
 */
fun Long.runDelayed(action: () -> Unit) = ViewUtils.runDelayed(this, action)
fun Fragment.getBaseActivity() = ViewUtils.getBaseActivity(this)

// Selected and normal note cards: the card's fill and its stroke colour.
fun MaterialCardView.setCardColors(cardColor: Int, strokeColor: Int) {
    // Both arguments are colour ints, not resource ids, because setCardBackgroundColor and
    // setStrokeColor take ARGB values. The two calls are independent, so their order does not
    // matter.
    setCardBackgroundColor(cardColor)
    setStrokeColor(strokeColor)
}

// Opens the app's store page, the link that ViewUtils.shareApp sends.
fun Context.rateApp() = ViewUtils.openUrl(this, "https://play.google.com/store/apps/details?id=com.example.jotter")
/**
 * These forward just like the group above. Of the two NoteBg colour helpers, getContrastTextColor
 * needs no Context, while getTextColorRes above does.
 */
fun AppCompatActivity.restartToMain() = ViewUtils.restartToMain(this)
fun Context.shareNote(note: Note) = ViewUtils.shareNote(this, note)
fun NoteBg.getContrastTextColor() = ViewUtils.getContrastTextColor(this)
fun String.formatTextForBg(add: Boolean, noteBg: NoteBg) = ViewUtils.formatTextForBg(this, add, noteBg)
