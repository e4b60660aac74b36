/*
 * Static helpers for the notes screens, gathered in the companion: showing and hiding views,
 * tints, keyboards, dialogs and fragment transactions, starting share, link and mail intents,
 * converting folder models, and turning note backgrounds and bodies into colours and text. The
 * text-colour helpers share one private darkness score with a 0.4 cut-off, so they agree for the
 * same background. Sharing a note goes from shareNote to buildNoteBodyText, which sends each block
 * through formatTextForBg and replaceTextColorForBg before HTML parsing. Apart from the dark-mode
 * preference and the application's connectivity manager, the helpers keep no state between calls.
 * Subclasses of the abstract class supply an intent-building and result-parsing pair.
 */
package app.notes.ui

import android.app.Activity

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.h_2
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.transition.ChangeBounds
import android.transition.Fade
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel

import app.data.FNotes
import app.data.FolderData

import androidx.core.graphics.ColorUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.AppClass
import com.minetec.unrealnotepad.activity.BaseActivity
import com.minetec.unrealnotepad.activity.MainActivity
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.helpers.others.PreferenceProvider
import androidx.core.text.HtmlCompat
import com.minetec.unrealnotepad.database.entity.Folders
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.database.model.FolderDataClass
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.fragment.DismissClickListener
import com.minetec.unrealnotepad.helpers.others.DismissThenRunListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.card.MaterialCardView

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

import org.json.JSONException
import org.json.JSONObject

abstract class ViewUtils {
    companion object {
        /**
         * The content resolver's MIME type is mapped to an extension and lowercased with the root
         * locale, so the result matches lowercase keys such as those in getDocumentTypeCode; a
         * type the resolver or the map does not know gives null.
         */
        fun getFileExtension(context: Context, uri: Uri): String? {
            val mimeType = context.applicationContext.contentResolver.getType(uri)
            return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)?.lowercase(Locale.ROOT)
        }
        /**
         * Stored alignment codes: 1 is start, 2 is centre and 3 is end; 0, negatives and anything
         * above 3 fall back to start, the same as 1.
         */
        fun alignmentToGravity(alignment: Int): Int {
            return when (alignment) {
                1 -> Gravity.START
                2 -> Gravity.CENTER
                3 -> Gravity.END
                else -> Gravity.START
            }
        }
        /**
         * Positions 1 to 17 each pick a bundled icon; any other position, or a drawable that fails
         * to load, gives null. The bitmap's width is the h_2.a_3 value and its height is size
         * truncated to Int, so 23.9f gives 23 pixels; a BitmapDrawable already of that size comes
         * back as its own bitmap, as drawableToBitmap explains.
         */
        fun getIconBitmap(context: Context, position: Int, size: Float): Bitmap? {
            val drawable = when (position) {
                1 -> loadDrawable(context, R.drawable.inbox)
                2 -> loadDrawable(context, R.drawable.diary)
                3 -> loadDrawable(context, R.drawable.music)
                4 -> loadDrawable(context, R.drawable.videos)
                5 -> loadDrawable(context, R.drawable.android)
                6 -> loadDrawable(context, R.drawable.birthday)
                7 -> loadDrawable(context, R.drawable.clap)
                8 -> loadDrawable(context, R.drawable.financial)
                9 -> loadDrawable(context, R.drawable.deep)
                10 -> loadDrawable(context, R.drawable.food)
                11 -> loadDrawable(context, R.drawable.fourk)
                12 -> loadDrawable(context, R.drawable.home)
                13 -> loadDrawable(context, R.drawable.passport)
                14 -> loadDrawable(context, R.drawable.people)
                15 -> loadDrawable(context, R.drawable.star)
                16 -> loadDrawable(context, R.drawable.shop)
                17 -> loadDrawable(context, R.drawable.world)
                else -> null
            }

            return drawable?.let { drawableToBitmap(it, h_2.a_3, size.toInt()) }
        }

        fun hide(view: View) {
            view.visibility = View.GONE
        }

        fun show(view: View) {
            view.visibility = View.VISIBLE
        }

        /**
         * A null tint list lets the drawable show its own colours again, undoing setImageTint.
         */
        fun clearImageTint(imageView: ImageView) {
            imageView.imageTintList = null
        }

        /**
         * The activity is the lifecycle owner, so the callback is dropped when the activity is
         * destroyed; while it is enabled, back presses go to onBack instead of the default
         * handling, so onBack has to finish or navigate itself when that is wanted.
         */
        fun addBackPressCallback(activity: AppCompatActivity, onBack: () -> Unit) {
            activity.onBackPressedDispatcher.addCallback(activity) { onBack() }
        }

        // Walks the view's ancestors without taking anything from them.
        fun inspectEditorHint(connection: InputConnection?, info: EditorInfo, view: View) {
            if (connection != null && info.hintText == null) {
                var parent = view.parent
                while (parent is View) {
                    parent = parent.parent
                }
            }
        }

        /**
         * When no installed activity handles the VIEW intent, startActivity throws
         * ActivityNotFoundException and the user sees the no-app toast instead of a crash.
         */
        fun openUrl(context: Context, url: String) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                context.showShortToast(context.getString(R.string.no_app_for_link))
            }
        }

        /**
         * A single-state ColorStateList, so the tint is the same in pressed, selected and disabled
         * states.
         */
        fun setImageTint(imageButton: ImageView, color: Int) {
            val colorStateList = ColorStateList.valueOf(color)
            imageButton.imageTintList = colorStateList
        }
        /**
         * The drawable goes in the right-hand slot of the absolute left/top/right/bottom setter,
         * not the relative end slot, so it stays on the right in right-to-left layouts; the other
         * slots are cleared with 0.
         */
        fun setEndDrawable(textView: TextView, @DrawableRes resId: Int) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0)
        }
        @JvmStatic
        fun findViewByIdInChildren(parent: View, id: Int): View? {
            if (parent !is ViewGroup) return null

            return parent.children.firstNotNullOfOrNull { child ->
                child.findViewById<View>(id)
            }
        }
        fun hideKeyboard(editText: EditText) {
            // The field has to be attached to a window, since its windowToken is what the input
            // method manager hides the keyboard from.
            val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(editText.windowToken, 0)
        }

        /**
         * The DialogInterface has to be a BottomSheetDialog or the cast throws; a dialog without
         * the design sheet view returns quietly. The sheet's own background is made transparent so
         * the content's background is what shows, and the peek height is set to the sheet's
         * current height so the collapsed state shows all of it; before layout that height is 0,
         * so this belongs after the dialog is shown.
         */
        fun setupBottomSheetDialog(dialogInterface: DialogInterface) {
            val sheet = (dialogInterface as com.google.android.material.bottomsheet.BottomSheetDialog)
                .findViewById<View>(R.id.design_bottom_sheet) ?: return
            sheet.background = ColorDrawable(0)
            BottomSheetBehavior.from(sheet).setPeekHeight(sheet.height)
        }

        /**
         * strokeWidth is in pixels, and setStrokeColor with an Int applies one colour for all
         * states.
         */
        fun setCardStroke(materialCardView: MaterialCardView, width: Int, color: Int) {
            materialCardView.apply {
                strokeWidth = width
                setStrokeColor(color)
            }
        }
        @Throws(IOException::class)
        fun copyStream(input: InputStream, out: OutputStream, shouldClose: Boolean) {
            try {
                val buffer = ByteArray(4096)
                var bytesRead: Int
                while (input.read(buffer).also { bytesRead = it } != -1) {
                    out.write(buffer, 0, bytesRead)
                }
            } finally {
                if (shouldClose) {
                    input.close()
                }
            }
        }

        /**
         * resolveAttribute is told to follow references, so an attribute pointing at a colour
         * resource ends with a resourceId and goes through getColor, which gives a colour state
         * list's default colour; a literal colour in the theme has resourceId 0 and its ARGB value
         * in data.
         */
        fun resolveThemeColor(context: Context, attr: Int): Int {
            val outValue = TypedValue()
            context.theme.resolveAttribute(attr, outValue, true)

            // The resource id is used when present; otherwise the raw data is the color itself
            return if (outValue.resourceId != 0) {
                context.getColor(outValue.resourceId)
            } else {
                outValue.data
            }
        }

        /**
         * Defaults to the Material colorPrimary attribute; as an extension declared in the
         * companion, Kotlin callers outside ViewUtils need it imported or in scope.
         */
        fun Context.getThemeColor(attr: Int = com.google.android.material.R.attr.colorPrimary): Int {
            return resolveThemeColor(this, attr)
        }

        /**
         * The positive button is labelled delete and wraps onConfirm in DismissThenRunListener,
         * the negative one is labelled cancel with DismissClickListener(1). setCancelable(false)
         * stops back presses and outside taps from closing it, so one of the two buttons has to be
         * chosen.
         */
        fun showConfirmDialog(context: Context, message: String, onConfirm: () -> Unit) {
            val builder = MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog_App_Rounded_Corner)
            builder.setMessage(message)
            builder.setPositiveButton(context.getString(R.string.delete), DismissThenRunListener(onConfirm))
            builder.setNegativeButton(context.getString(R.string.cancel), DismissClickListener(1))
            val dialog = builder.create()
            dialog.setCancelable(false)
            dialog.show()
        }
        fun showSnackbar(view: View, message: String) {
            // -1 is Snackbar.LENGTH_SHORT; make throws IllegalArgumentException when no suitable
            // parent layout can be found from view.
            Snackbar.make(view, message, -1).show()
        }
        fun Context.showShortToast(message: String) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
        fun Context.showLongToast(message: String) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }
        /**
         * Q is API level 29.
         */
        fun isAndroidQOrLater() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

        fun getBackgroundColor(bg: NoteBg): Int {
            // Only type 3 uses the gradient, giving its second colour sColor, or black when there
            // is no gradient data; types 1, 2 and every other value give bg.color.
            return if (bg.type != 1 && bg.type != 2 && bg.type == 3) {
                bg.gradientData?.sColor ?: Color.BLACK
            } else {
                bg.color
            }
        }

        /**
         * Darkness above 0.4 picks R.color.dark, otherwise R.color.light. Type 3 scores the
         * half-and-half blend of the two gradient colours, black standing in for missing data:
         * white over black blends to about 0x7F7F7F, darkness 1 - 127/255 ≈ 0.50, so dark. Types
         * 1, 2 and the else branch all score bg.color directly.
         */
        fun getTextColorRes(bg: NoteBg, context: Context): Int {
            return ContextCompat.getColor(
                context,
                when (bg.type) {
                    1, 2 -> {
                        if (colorDarkness(bg.color) > 0.4) R.color.dark
                        else R.color.light
                    }

                    3 -> {
                        val color = bg.gradientData?.fColor ?: Color.BLACK
                        val mix = ColorUtils.blendARGB(color, bg.gradientData?.sColor ?: Color.BLACK, 0.5f)
                        if (colorDarkness(mix) > 0.4) R.color.dark
                        else R.color.light
                    }

                    else -> {
                        if (colorDarkness(bg.color) > 0.4) R.color.dark
                        else R.color.light
                    }
                }
            )
        }

        fun setStrikeThrough(view: TextView, show: Boolean) {
            view.alpha = if (show) 0.5f else 1.0f
            // Showing adds the strike flag with or; hiding masks out only that flag, so other
            // paint flags such as underline survive both ways.
            view.paintFlags = if (show) view.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG else view.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
        /**
         * Has to run before the views in container change; the next layout pass then animates,
         * fading views in and out and moving them with ChangeBounds, which with resizeClip
         * animates the clip bounds rather than resizing the views.
         */
        fun beginFadeBoundsTransition(container: ViewGroup) {
            val transition = TransitionSet()
                .addTransition(Fade())
                .addTransition(ChangeBounds().apply { resizeClip = true })
            TransitionManager.beginDelayedTransition(container, transition)
        }
        /**
         * Removes every '#' and space and keeps at most the first six characters, with no hex
         * check: "#FF 00AA11" becomes "FF00AA11" and then "FF00AA"; "#abc" becomes "abc"; non-hex
         * text passes through.
         */
        fun normalizeHexColor(input: String): String {
            val trimmed = input.replace("#", "").replace(" ", "")
            return if (trimmed.length > 6) {
                trimmed.substring(0, 6)
            } else {
                trimmed
            }
        }
        /**
         * The profile is first opened in the Instagram app via its package; when that app is
         * absent, startActivity throws ActivityNotFoundException and the same profile opens as a
         * plain link in whatever handles it.
         */
        fun Context.openInstagram() {
            val instagramUId = "samplehandle"
            try {
                val uri = Uri.parse("http://instagram.com/_u/$instagramUId")
                startActivity(Intent(Intent.ACTION_VIEW, uri).setPackage("com.instagram.android"))
            } catch (e: ActivityNotFoundException) {
                val uri = Uri.parse("http://instagram.com/$instagramUId")
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        }
        // 1.0 for black, 0.0 for white and transparent, otherwise weighted from the channels.
        private fun colorDarkness(color: Int): Double {
            return when (color) {
                Color.BLACK -> 1.0
                Color.WHITE, Color.TRANSPARENT -> 0.0
                else -> {
                    // The weights 0.259, 0.667 and 0.074 add up to 1.0, so darkness stays between
                    // 0 and 1; alpha is ignored. Pure red gives 1 - 66.0/255 ≈ 0.74, mid grey
                    // 0x808080 gives 1 - 128/255 ≈ 0.50, and 0xCCCCCC gives 1 - 204/255 = 0.2.
                    val r = Color.red(color) * 0.259
                    val g = Color.green(color) * 0.667 + r
                    1 - (Color.blue(color) * 0.074 + g) / 255
                }
            }
        }
        /**
         * Types 1 and 2 get a plain colour. Type 3 gets a vertical gradient, fColor at the top and
         * sColor at the bottom, with square corners; without gradient data the layout keeps its
         * current background. Any other type, including 0 and negatives, gets textColor as its
         * plain background colour.
         */
        fun applyBackground(layout: ConstraintLayout, bg: NoteBg, textColor: Int) {
            if (bg.type > 0) {
                when (bg.type) {
                    1, 2 -> {
                        layout.setBackgroundColor(bg.color)
                        return
                    }
                    3 -> {
                        bg.gradientData?.let { gd ->
                            val gradient = GradientDrawable(
                                GradientDrawable.Orientation.TOP_BOTTOM,
                                intArrayOf(gd.fColor, gd.sColor)
                            )
                            gradient.cornerRadius = 0f
                            layout.background = gradient
                        }
                        return
                    }
                }
            }
            layout.setBackgroundColor(textColor)
        }

        /**
         * Posted 150 ms later on the main looper so the field can attach and lay out first; focus
         * is requested inside the delayed block because showSoftInput works on the focused view.
         * The Handler is not kept, so the post cannot be cancelled and holds the field until it
         * runs.
         */
        fun showKeyboardDelayed(text: EditText) {
            Handler(Looper.getMainLooper()).postDelayed({
                text.requestFocus()
                val imm = text.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(text, 0)
            }, 150)
        }

        /**
         * Runs action on the UI thread after at least delayMillis; no token is returned, so it
         * cannot be cancelled.
         */
        fun runDelayed(delayMillis: Long, action: () -> Unit) {
            Handler(Looper.getMainLooper()).postDelayed({ action() }, delayMillis)
        }

        /**
         * The ring's drawable has to be a GradientDrawable or the cast throws. mutate() gives this
         * ImageView its own drawable state, so the new stroke colour does not recolour other views
         * loaded from the same resource; the stroke width comes from a dimension in pixels.
         */
        fun setColorIndicator(color: Int, icon: ImageView, ring: ImageView) {
            icon.imageTintList = ColorStateList.valueOf(color)
            val strokeWidth = ring.context.resources.getDimensionPixelSize(R.dimen.color_indicator_stroke)
            val drawable = ring.drawable as GradientDrawable
            drawable.mutate()
            drawable.setStroke(strokeWidth, color)
        }

        /**
         * A new SimpleDateFormat per call, since that class is not thread-safe. The pattern uses
         * the 24-hour clock in the device time zone and default locale, so locales with other
         * digits write those digits. The folder converters below stamp modifiedTime with it.
         */
        fun getCurrentTimestamp(): String {
            val current = Date()
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            return formatter.format(current)
        }

        /**
         * A BitmapDrawable with a null bitmap throws; one of exactly width by height returns its
         * own bitmap, not a copy, so callers must not recycle or alter it while the drawable is in
         * use; any other size gives a filtered scaled copy. Other drawables are drawn into a new
         * ARGB_8888 bitmap.
         */
        fun drawableToBitmap(drawable: Drawable, width: Int, height: Int): Bitmap {
            if (drawable is BitmapDrawable) {
                if (drawable.bitmap == null) {
                    throw IllegalArgumentException("bitmap is null")
                }
                return if (width == drawable.bitmap.width && height == drawable.bitmap.height) {
                    drawable.bitmap
                } else {
                    Bitmap.createScaledBitmap(drawable.bitmap, width, height, true)
                }
            }
            // The bounds are saved before drawing and restored after, since setBounds also moves
            // the drawable wherever else it is shown.
            val bounds = drawable.bounds
            val left = bounds.left
            val top = bounds.top
            val right = bounds.right
            val bottom = bounds.bottom
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            drawable.setBounds(0, 0, width, height)
            drawable.draw(Canvas(bitmap))
            drawable.setBounds(left, top, right, bottom)
            return bitmap
        }

        fun loadDrawable(context: Context, id: Int): Drawable? {
            return AppCompatResources.getDrawable(context, id)
        }

        /**
         * Fields map straight across, locked to isLocked; modifiedTime is not taken from the
         * source but stamped with the current time, so every conversion marks the folder as just
         * modified.
         */
        fun toFolder(fdc: FolderDataClass) = Folders(
            folderId = fdc.folderId,
            folderName = fdc.folderName,
            folderColor = fdc.folderColor,
            folderIcon = fdc.folderIcon,
            parentFolderId = fdc.parentFolderId,
            isLocked = fdc.locked,
            modifiedTime = getCurrentTimestamp()
        )
        /**
         * id, title, color, iconPath and parentId become the folder's id, name, colour, icon and
         * parent; modifiedTime again gets the current time.
         */
        fun toFolderEntity(f_: FNotes) = Folders(
            folderId = f_.id,
            folderName = f_.title,
            folderColor = f_.color,
            folderIcon = f_.iconPath,
            parentFolderId = f_.parentId,
            isLocked = f_.locked,
            modifiedTime = getCurrentTimestamp()
        )

        /**
         * Exact, case-sensitive match on an extension without its dot: "docx" gives 2, "xlsx" 3,
         * "pptx" 4 and "zip" 5, while "DOCX", ".docx", "pdf" and the empty string all give 1; the
         * lowercased output of getFileExtension fits these keys.
         */
        fun getDocumentTypeCode(type: String): Int {
            return when (type) {
                "doc", "docx" -> 2
                "ppt", "pptx" -> 4
                "xls", "xlsx" -> 3
                "rar", "zip" -> 5
                else->1
            }
        }
        /**
         * Also carries noOfNotes, and stamps modifiedTime with the current time like the
         * converters above.
         */
        fun toFolderDataClass(g_: FolderData) = FolderDataClass(
            folderId = g_.folderId,
            folderName = g_.folderName,
            folderColor = g_.folderColor,
            folderIcon = g_.folderIcon,
            noOfNotes = g_.noOfNotes,
            parentFolderId = g_.parentFolderId,
            locked = g_.locked,
            modifiedTime = getCurrentTimestamp()
        )
        fun setVisibleOrGone(view: View, isVisible: Boolean) {
            if (isVisible) show(view)
            else hide(view)
        }

        /**
         * The view's background has to be non-null. Its alpha becomes 60 of 255 (about 24%) for
         * exactly white and 20 (about 8%) for any other colour, near-white included.
         */
        fun setTintWithAlpha(view: View, color: Int) {
            val colorStateList = ColorStateList.valueOf(color)
            view.backgroundTintList = colorStateList
            val drawable = view.background
            drawable.alpha = if (color == Color.WHITE) 60 else 20
        }
        /**
         * The reverse of the text-colour resource rule: darkness above 0.4 gives white text, so
         * red (0.74) gets white and 0xCCCCCC (0.2) gets black.
         */
        fun contrastingTextColor(backgroundColor: Int): Int {
            return if (colorDarkness(backgroundColor) > 0.4) Color.WHITE else Color.BLACK
        }
        /**
         * Null, empty or blank text gives 1; anything else goes to toInt, which throws
         * NumberFormatException for "12a" or " 7".
         */
        fun parseIntOrDefault(budget: String?): Int = if (budget.isNullOrBlank()) 1 else budget.toInt()
        fun roundToTwoDecimals(value: Float): Float {
            return try {
                // String.format uses the default locale, so comma-decimal locales print "3,14",
                // which the replace turns back into "3.14"; if the text still does not parse, the
                // value comes back unrounded.
                String.format("%.2f", value).replace(",", ".").toFloat()
            } catch (_: NumberFormatException) {
                value
            }
        }

        /**
         * The empty tag means findFragmentByTag cannot find the sheet later.
         * commitAllowingStateLoss lets this run after the state is saved, at the cost that the
         * sheet may not come back after the activity is recreated; the commit itself runs later,
         * not at once.
         */
        fun showBottomSheet(bottomSheetFragment: com.google.android.material.bottomsheet.BottomSheetDialogFragment, fm: FragmentManager) {
            val transaction = fm.beginTransaction()
            transaction.add(bottomSheetFragment, "")
            transaction.commitAllowingStateLoss()
        }
        fun clearBackgroundTint(view: View) {
            view.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        }

        fun filterImageBodies(list: List<NoteBody>): ArrayList<NoteBody> {
            // Keeps only blocks whose TAG is exactly "I", in order, in a new list; the input is
            // left unchanged.
            return ArrayList(list.filter { it.TAG == "I" })
        }

        fun clearCompoundDrawables(button: TextView) {
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        fun copyToClipboard(context: Context, clipLabel: String, text: CharSequence) {
            // When the clipboard service is unavailable nothing is copied and no error is raised;
            // clipLabel is the description of the clip, not its content.
            val clipboard: ClipboardManager? = ContextCompat.getSystemService(context, ClipboardManager::class.java)
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText(clipLabel, text))
            }
        }
        fun disableScrollFlags(view: View) {
            // updateLayoutParams casts to AppBarLayout.LayoutParams, so view has to be a direct
            // child of an AppBarLayout; NO_SCROLL pins it in place.
            view.updateLayoutParams<AppBarLayout.LayoutParams> { scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL }
        }

        fun enableScrollFlags(view: View) {
            // SCROLL with ENTER_ALWAYS makes the view scroll off with the content and come back on
            // any downward scroll, not only at the top.
            view.updateLayoutParams<AppBarLayout.LayoutParams> { scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS }
        }

        /**
         * Needs a no-argument constructor the caller can reach; a missing, private or abstract one
         * ends in a RuntimeException naming the class. A class that is not a ViewModel fails the
         * cast with a ClassCastException that is not wrapped.
         */
        fun createViewModel(modelClass: Class<*>): ViewModel {
            try {
                return modelClass.getDeclaredConstructor().newInstance() as ViewModel
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: InstantiationException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            }
        }

        /**
         * TimeUnit.convert truncates toward zero and saturates at Long.MIN_VALUE or Long.MAX_VALUE
         * on overflow: 1500 milliseconds to seconds gives 1, and 2 days to milliseconds gives
         * 172800000.
         */
        fun convertDuration(duration: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long =
            targetUnit.toTimeUnit().convert(duration, sourceUnit.toTimeUnit())

        /**
         * Sends the store link as plain text in EXTRA_TEXT through a chooser, so the user picks
         * the target app each time.
         */
        fun shareApp(context: Context) {
            val sendIntent: Intent = Intent().apply {
                action = android.content.Intent.ACTION_SEND
                putExtra(
                    android.content.Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=com.example.jotter"
                )
                type = context.getString(R.string.text_mime_type)
            }
            val shareIntent = android.content.Intent.createChooser(sendIntent, context.getString(R.string.title_share))
            context.startActivity(shareIntent)
        }
        fun sendFeedback(context: Context) {
            // Contact the developers
            val data = Uri.parse(
                "mailto:?subject=" + context.getString(R.string.app_name) + " v5.0.0"
                        + "&to=contact@mail.example"
            )
            // ACTION_SENDTO with a mailto URI limits targets to mail apps; the subject is the app
            // name followed by a version text and the recipient comes from the to parameter.
            val sendIntent = Intent(Intent.ACTION_SENDTO, data)
            context.startActivity(Intent.createChooser(sendIntent, "Send Feedback via"))
        }

        // Called with the context first (ViewUtils.showShortToast(context, message)). The JVM names
        // keep them apart from the Context extensions above.
        @JvmName("showShortToastIn")
        fun showShortToast(context: Context, message: String) = context.showShortToast(message)
        @JvmName("showLongToastIn")
        fun showLongToast(context: Context, message: String) = context.showLongToast(message)
        @JvmName("openInstagramFrom")
        fun openInstagram(context: Context) = context.openInstagram()
        /**
         * Uses the colorPrimary default; no JVM name is needed here because this takes one
         * argument and the extension two.
         */
        fun getThemeColor(context: Context) = context.getThemeColor()
        /**
         * Null when the fragment is detached or its host is not a BaseActivity.
         */
        fun getBaseActivity(context: Fragment): BaseActivity? =
            if (context.activity != null && context.activity is BaseActivity) context.activity as BaseActivity else null

        /**
         * finish comes first, then MainActivity starts with CLEAR_TASK and NEW_TASK so it becomes
         * the only activity in a fresh task; overridePendingTransition sets no enter animation for
         * this switch.
         */
        fun restartToMain(activity: AppCompatActivity) {
            activity.finish()
            val intent = Intent(activity, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            activity.overridePendingTransition(0, 2130771996)
            activity.startActivity(intent)
        }
        fun formatTextForBg(text: String, add: Boolean, noteBg: NoteBg): SpannableStringBuilder {
            // The colour swap runs on the raw HTML, before HtmlCompat parses it in compact mode,
            // where block elements are separated by single line breaks.
            return SpannableStringBuilder(HtmlCompat.fromHtml(replaceTextColorForBg(text, noteBg), HtmlCompat.FROM_HTML_MODE_COMPACT))
        }
        /**
         * applicationContext has to be an AppClass or the cast throws. No active network or no
         * capabilities gives false; a network on any of the WiFi, cellular, Bluetooth, Ethernet or
         * VPN transports gives true.
         */
        fun Context.isNetworkAvailable(): Boolean {
            val cm = (applicationContext as AppClass).cm
            val networkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
            return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
        }
        /**
         * Blocks are written in order: "B" with a bullet, "C" with an empty box when unchecked or
         * a ticked box when checked, "N" prefixed with its audioTitle and ". ", and the listed
         * plain tags as text alone. Trailing whitespace from the HTML conversion is trimmed, then
         * one newline follows. Other tags, such as image blocks "I", return from the lambda and
         * skip the newline too: [C unchecked "Milk", I, B "Eggs"] gives "☐ Milk\n• Eggs\n"; an
         * empty list gives "".
         */
        fun buildNoteBodyText(body: List<NoteBody>, noteBg: NoteBg): String {
            return buildString {
                if (body.isNotEmpty()) {
                    body.forEach { noteBody ->
                        when (noteBody.TAG) {
                            "B" -> {
                                append("• ")
                                append(formatTextForBg(noteBody.txtPath, true, noteBg).trimEnd())
                            }
                            "C" -> {
                                append(if (!noteBody.checked) "☐ " else "☑ ")
                                append(formatTextForBg(noteBody.txtPath, true, noteBg).trimEnd())
                            }
                            "N" -> {
                                append(noteBody.audioTitle + ". ")
                                append(formatTextForBg(noteBody.txtPath, true, noteBg).trimEnd())
                            }
                            "H",
                            "CA",
                            "ST",
                            "R",
                            "S",
                            "T",
                                -> {
                                append(formatTextForBg(noteBody.txtPath, true, noteBg).trimEnd())
                            }
                            else -> return@forEach
                        }
                        this.append("\n")
                    }
                }
            }
        }
        fun shareNote(context: Context, note: Note) {

            val noteBg = note.noteBg
            // The title line is added only when it is not blank; the body lines are buildNoteBodyText's.
            val sb = buildString {
                if (!note.title.isBlank()) {
                    append(note.title).append("\n")
                }
                append(buildNoteBodyText(note.body, noteBg))
            }

            // The text goes out as plain text in EXTRA_TEXT through a chooser; formatting, images
            // and colours are not part of it.
            val shareIntent = Intent(android.content.Intent.ACTION_SEND).apply {
                setType(context.getString(R.string.text_mime_type))
                putExtra(android.content.Intent.EXTRA_TEXT, sb)
            }
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.title_share)))
        }
        /**
         * Darkness above 0.4 gives white text, otherwise black; type 3 scores the half-and-half
         * blend of its gradient colours. Any other type follows the dark-mode preference, white in
         * dark mode and black otherwise.
         */
        fun getContrastTextColor(bg: NoteBg): Int {
            val bgColor =  when (bg.type) {
                1, 2 -> {
                    if (colorDarkness(bg.color) > 0.4) Color.WHITE
                    else Color.BLACK
                }
                3 -> {
                    val color = bg.gradientData?.fColor ?: Color.BLACK
                    val mix = ColorUtils.blendARGB(color, bg.gradientData?.sColor ?: Color.BLACK, 0.5f)
                    if (colorDarkness(mix) > 0.4) Color.WHITE
                    else Color.BLACK
                }
                else -> {
                    if (PreferenceProvider.isDarkMode) Color.WHITE
                    else Color.BLACK
                }
            }
            return bgColor
        }
        /**
         * The current primary navigation fragment is hidden first. A fragment already under tag is
         * shown; otherwise newFrag is added to the container under tag, or only shown when the
         * manager already holds it. An exception while staging the add or show is reported to the
         * analytics helper with its message, and the transaction still commits.
         */
        fun replaceOrAddFragment(
            fm: FragmentManager,
            containerViewId: Int,
            newFrag: Fragment,
            tag: String
        ) {
            var fragment = newFrag
            val existingFrag = fm.findFragmentByTag(tag)
            val transaction = fm.beginTransaction()
            fm.primaryNavigationFragment?.let { transaction.hide(it) }

            if (existingFrag == null) {
                try {

                    if (!fm.fragments.contains(newFrag)) {
                        transaction.add(
                            containerViewId,
                            newFrag,
                            tag
                        )
                    } else {
                        transaction.show(newFrag)
                    }
                } catch (e: Exception) {
                    val props = JSONObject().put("Crash Info", e.message ?: "")
                    // The analytics call is skipped when MixpanelHelper has no API instance, and a
                    // JSONException from it only prints its stack trace.
                    try {
                        MixpanelHelper.mixpanelApi?.track("Try Catch Crashed", props)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            } else {
                transaction.show(existingFrag)
                fragment = existingFrag
            }

            // Whatever was shown becomes the primary navigation fragment, so the next call hides
            // it; when no fragment was found under tag, this is newFrag even if adding it failed.
            transaction.setPrimaryNavigationFragment(fragment)
            transaction.setReorderingAllowed(true)
            // commitNow refuses a transaction that is being added to the back stack.
            transaction.commitNowAllowingStateLoss()
        }
        /**
         * Only default backgrounds (type 0 or below) are rewritten. Every occurrence of the
         * hex color code, with its leading '#', is swapped, so the stored text
         * matches the theme.
         */
        fun replaceTextColorForBg(txt: String, noteBg: NoteBg): String {
            return if (noteBg.type > 0) {
                txt
            } else {
                if (PreferenceProvider.isDarkMode) txt.replace("#000000", "#FFFFFF")
                else txt.replace("#FFFFFF", "#000000")
            }
        }
        @JvmName("isNetworkAvailableIn")
        fun isNetworkAvailable(context: Context) = context.isNetworkAvailable()

        // A refused permission: why it is needed, and a button that runs onAllow (where it can be allowed).
        fun showPermissionDialog(context: Context, message: String, onAllow: () -> Unit) {
            // The cancel button has no listener and only dismisses; unlike showConfirmDialog this
            // dialog stays cancelable by back press and outside tap, so onAllow may never run.
            MaterialAlertDialogBuilder(context).setMessage(message)
                .setPositiveButton(context.getString(R.string.allow)) { _, _ -> onAllow() }
                .setNegativeButton(context.getString(R.string.cancel), null).show()
        }
        // The note editor's helpers: the keyboard of a screen, and the drag handle and selection
        // mark of a block, shown in selection mode (mode 1) and tinted with the note's colour.
        fun hideKeyboard(activity: Activity) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // currentFocus is null when nothing has focus, so the decor view's token is used
            // instead; both belong to the activity's window.
            imm.hideSoftInputFromWindow((activity.currentFocus ?: activity.window.decorView).windowToken, 0)
        }
        /**
         * Visible only in mode 1; any other mode, 0 included, sets the view GONE.
         */
        fun setVisibleForMode(view: View, mode: Int) = setVisibleOrGone(view, mode == 1)
        /**
         * Applies the same mode to every view given; an empty list does nothing.
         */
        fun updateDragHandles(mode: Int, vararg views: View) = views.forEach { setVisibleForMode(it, mode) }
        fun tintViews(color: Int, vararg views: ImageView) = views.forEach { setImageTint(it, color) }
        fun setSelectionTint(view: ImageView, color: Int) {
            // The selected flag is set before tinting, so selector drawables switch to their
            // selected state together with the tint.
            view.isSelected = true
            setImageTint(view, color)
        }
        fun clearSelectionTint(view: ImageView) {
            view.isSelected = false
            clearImageTint(view)
        }
        fun CharSequence.toHtmlString(): String {
            // Blank text skips conversion and gives "<html><body></body></html>". Otherwise the
            // spans become HTML with consecutive paragraph lines and trailing whitespace is
            // trimmed. Every zero-width-space entity "&#8203;" and every "<br>" tag is then
            // removed from the whole string, so breaks written as <br> are lost while paragraph
            // tags remain.
            val buffer = StringBuilder("<html><body>")
            if (!this.isBlank()) {
                val str = HtmlCompat.toHtml(SpannedString.valueOf(this), HtmlCompat.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE)
                buffer.append(if (str.last().isWhitespace()) str.trimEnd() else str)
            }
            val string = buffer.append("</body></html>").toString()
            return "&#8203;".toRegex().replace(string, "").replace("<br>", "")
        }
        // A block's selected state is cleared as it enters or leaves selection mode.
        fun resetViewState(view: View) {
            view.isSelected = false
        }
        // The selection mark of a block in selection mode: an empty box until the block is selected.
        fun setMarked(view: ImageView) = view.setImageResource(android.R.drawable.checkbox_off_background)
        // The option of the current block type in the change-block panel.
        fun markSelected(view: View) {
            view.isSelected = true
        }
        // The main colour of a note background (its plain colour, or a gradient's first colour); none is transparent.
        fun getBgPrimaryColor(bg: NoteBg): Int = when (bg.type) {
            1, 2 -> bg.color
            3 -> bg.gradientData?.fColor ?: Color.TRANSPARENT
            else -> Color.TRANSPARENT
        }
        // The editor's note-options sheet: a view found among the children of a dialog's layout,
        // the Reminders screen, and the doodle panel in the editor, whose drawing goes to the editor.
        @Suppress("UNCHECKED_CAST")
        fun <T : View> findChildViewById(parent: View, id: Int): T? = findViewByIdInChildren(parent, id) as T?
        fun openReminderMode(context: Context) =
            context.startActivity(Intent(context, com.minetec.unrealnotepad.activity.ReminderActivity::class.java))
        /**
         * ContextWrapper layers are unwrapped until a FragmentActivity turns up; with none,
         * nothing happens. A new DoodleFragment replaces whatever is in the panel, tagged with the
         * doodle string, with the activity as its callback when it implements BlockPickerCallbacks
         * and null otherwise. The change is not put on the back stack and may be lost once the
         * state is saved.
         */
        fun openDoodleMode(context: Context) {
            val activity = generateSequence(context) { (it as? android.content.ContextWrapper)?.baseContext }
                .filterIsInstance<androidx.fragment.app.FragmentActivity>().firstOrNull() ?: return
            val fm = activity.supportFragmentManager
            val doodle = com.minetec.unrealnotepad.fragment.DoodleFragment().apply { callback = activity as? callbacks.BlockPickerCallbacks }
            fm.beginTransaction().replace(R.id.panel, doodle, context.getString(R.string.doodle)).commitAllowingStateLoss()
        }
        // The colour picker's pin button (AppWideColorPickerFragment), from ViewUtilsPending.
        fun playBounceAnimation(v: View) {
            // A new spring animator is built on each call and started on v at once.
            val springAnimator = animation.SpringAnimator(com.minetec.unrealnotepad.rebound.SpringAnimationTypeNormal.SCALEXY, 200.0, 6.0, 0.8f, 1f)
            springAnimator.animate(v)
        }
    }

    /**
     * Concrete subclasses supply this pair: createIntent builds the intent to launch from an
     * untyped input, and parseResult turns the returned result code and an intent that may be null
     * into a value.
     */
    abstract fun parseResult(resultCode: Int, intent: Intent?): Any?

    abstract fun createIntent(context: Context, input: Any?): Intent
}
