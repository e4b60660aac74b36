package app.notes.ui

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
import androidx.appcompat.app.i_2
import androidx.appcompat.widget.T0_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.F_2
import androidx.core.view.children
import androidx.core.view.t_2
import androidx.core.view.updateLayoutParams
import androidx.credentials.exceptions.publickeycredential.CreatePublicKeyCredentialDomException
import androidx.credentials.exceptions.publickeycredential.GetPublicKeyCredentialDomException
import androidx.credentials.f_2
import androidx.credentials.internal.FrameworkClassParsingException
import androidx.fragment.app.C_2
import androidx.fragment.app.N_2
import androidx.fragment.app.X_2
import androidx.lifecycle.ViewModel

import app.data.FNotes
import app.data.FolderData
import app.listeners.ByteArrayReader
import app.listeners.MediaLog

import colors.ColorMixer
import components.ComponentSpec
import components.GraphNode
import components.ProvidedKey
import contract.ImmediateResult
import credentials.CredentialDomError
import dialogs.AlertBuilder
import dynamite.DynamiteThread
import events.UsageEvent
import extractor.SampleOutput
import shape.CutCorner
import shape.ElevatedDrawable
import shape.RoundCorner
import snackbar.MessageBar
import spring.SpringAnimator
import treatments.DurationConverter

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.AppClass
import com.minetec.unrealnotepad.activity.BaseActivity
import com.minetec.unrealnotepad.activity.MainActivity
import com.minetec.unrealnotepad.database.entity.Folders
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.database.model.FolderDataClass
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.fragment.DismissClickListener
import com.minetec.unrealnotepad.helpers.others.DismissThenRunListener
import com.minetec.unrealnotepad.helpers.others.ItemDecoration
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.helpers.others.ThemeState
import com.minetec.unrealnotepad.helpers.others.ViewRunnable
import com.minetec.unrealnotepad.helpers.others.rebound.SpringAnimationTypeNormal
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.card.MaterialCardView
import com.google.firebase.components.DependencyCycleException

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
        var dynamiteClassLoader: ClassLoader? = null
        var loaderThread: Thread? = null

        /**
         * Returns null when the resolver reports no MIME type or the type has no known extension.
         * Lowercasing with Locale.ROOT keeps the result the same in every device locale.
         */
        fun getFileExtension(context: Context, uri: Uri): String? {
            val mimeType = context.applicationContext.contentResolver.getType(uri)
            return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)?.lowercase(Locale.ROOT)
        }
        /**
         * 1, 2 and 3 map to start, center and end. Any other value falls back to start.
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
         * Positions 1 through 17 have icons; any other position returns null. The height is size
         * truncated to an int.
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

        /**
         * Caches the loader across calls. A null result is not cached, so the next call tries
         * again.
         */
        @Synchronized
        fun resolveDynamiteClassLoader(): ClassLoader? {
            if (dynamiteClassLoader == null) {
                var thread = loaderThread
                var loader: ClassLoader? = null
                // The thread is looked up only once. Later calls reuse loaderThread and just read
                // its context loader again.
                if (thread == null) {
                    val mainGroup = Looper.getMainLooper().thread.threadGroup
                    if (mainGroup != null) {
                        // Reuses an existing "dynamiteLoader" group and "GmsDynamite" thread if
                        // they exist, so repeated calls don't start duplicate threads.
                        synchronized(Void::class.java) {
                            try {
                                val groupCount = mainGroup.activeGroupCount()
                                val groups = arrayOfNulls<ThreadGroup>(groupCount)
                                mainGroup.enumerate(groups)
                                var group: ThreadGroup? = null
                                for (i in 0 until groupCount) {
                                    val candidate = groups[i]!!
                                    if ("dynamiteLoader" == candidate.name) {
                                        group = candidate
                                        break
                                    }
                                }
                                if (group == null) {
                                    group = ThreadGroup(mainGroup, "dynamiteLoader")
                                }
                                val threadCount = group.activeCount()
                                val threads = arrayOfNulls<Thread>(threadCount)
                                group.enumerate(threads)
                                for (i in 0 until threadCount) {
                                    val candidate = threads[i]!!
                                    if ("GmsDynamite" == candidate.name) {
                                        thread = candidate
                                        break
                                    }
                                }
                                if (thread == null) {
                                    val created = DynamiteThread(group, "GmsDynamite")
                                    thread = created
                                    // The new thread starts with no context class loader.
                                    created.contextClassLoader = null
                                    created.start()
                                }
                            } catch (e: SecurityException) {
                                Log.w(
                                    "DynamiteLoaderV2CL",
                                    "Failed to enumerate thread/threadgroup " + e.message
                                )
                            }
                        }
                    }
                    loaderThread = thread
                }
                val current = thread
                if (current != null) {
                    synchronized(current) {
                        try {
                            loader = loaderThread!!.contextClassLoader
                        } catch (e: SecurityException) {
                            Log.w(
                                "DynamiteLoaderV2CL",
                                "Failed to get thread context classloader " + e.message
                            )
                        }
                    }
                }
                dynamiteClassLoader = loader
            }
            return dynamiteClassLoader
        }

        fun hide(view: View) {
            view.visibility = View.GONE
        }

        fun show(view: View) {
            view.visibility = View.VISIBLE
        }

        fun clearImageTint(imageView: ImageView) {
            imageView.imageTintList = null
        }

        fun addBackPressCallback(activity: i_2, onBack: () -> Unit) {
            activity.d0().a(activity, N_2(onBack))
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
         * A URL that no installed app can open shows a toast instead of crashing.
         */
        fun openUrl(context: Context, url: String) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                context.showShortToast(context.getString(2131886639))
            }
        }

        fun updateBackgroundOffset(view: View) {
            val bg = view.background
            (bg as? ElevatedDrawable)?.let {
                updateOffsetFromParents(view, it)
            }
        }

        /**
         * Does nothing unless the overlay is enabled. updateZ runs only when the summed value from
         * all ancestors actually changes.
         */
        fun updateOffsetFromParents(vg: View, material: ElevatedDrawable) {
            val shadow = material.state.overlayProvider
            if (shadow != null && shadow.enabled) {
                var yOff = 0f
                var parent = vg.parent
                while (parent is View) {
                    yOff += F_2.e(parent)
                    parent = parent.parent
                }
                val state = material.state
                if (state.parentElevation != yOff) {
                    state.parentElevation = yOff
                    material.updateZ()
                }
            }
        }

        fun setImageTint(imageButton: ImageView, color: Int) {
            val colorStateList = ColorStateList.valueOf(color)
            imageButton.imageTintList = colorStateList
        }
        fun runOnLayout(contex: Context, view: View) {
            view.post(ViewRunnable(contex, view))
        }
        fun createEasing(mode: Int): DurationConverter {
            return when (mode) {
                1 -> CutCorner()
                else -> RoundCorner(0)
            }
        }
        fun setEndDrawable(textView: TextView, @DrawableRes resId: Int) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0)
        }
        /**
         * The parent itself is not searched. Children are searched in order, and the first match
         * in any child's subtree wins.
         */
        fun findViewByIdInChildren(parent: View, id: Int): View? {
            if (parent !is ViewGroup) return null

            return parent.children.firstNotNullOfOrNull { child ->
                child.findViewById<View>(id)
            }
        }
        fun hideKeyboard(editText: EditText) {
            val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(editText.windowToken, 0)
        }

        /**
         * Walks the SEI payloads in one NAL unit. Each payload starts with a type and a size, and
         * the loop needs at least two bytes left to read both.
         */
        fun consumeCeaSeiNalUnit(
            presentationTimeUs: Long,
            nalBuffer: ByteArrayReader,
            outputs: Array<SampleOutput>
        ) {
            while (nalBuffer.bytesLeft() > 1) {
                var payloadType = 0
                var payloadSize = 0

                // Parse type and size numbers.
                do {
                    if (nalBuffer.bytesLeft() == 0) {
                        payloadType = -1
                        break
                    }
                    val b = nalBuffer.readUnsignedByte()
                    payloadType += b
                } while (b == 255)
                do {
                    if (nalBuffer.bytesLeft() == 0) {
                        payloadSize = -1
                        break
                    }
                    val b = nalBuffer.readUnsignedByte()
                    payloadSize += b
                } while (b == 255)

                // Process the payload.
                var nextPayload = nalBuffer.position + payloadSize
                // A truncated size, or a size larger than what remains, drops the rest of the unit
                // instead of reading past the limit.
                if (payloadSize == -1 || payloadSize > nalBuffer.bytesLeft()) {
                    MediaLog.warn("CeaUtil", "Skipping remainder of malformed SEI NAL unit.")
                    nextPayload = nalBuffer.limit
                } else if (payloadType == 4 && payloadSize >= 8) {
                    val countryCode = nalBuffer.readUnsignedByte()
                    val providerCode = nalBuffer.readUnsignedShort()
                    var userIdentifier = 0
                    // The four-byte user identifier is present only for provider 49. Provider 47
                    // instead carries one extra byte after the type code.
                    if (providerCode == 49) {
                        userIdentifier = nalBuffer.readInt()
                    }
                    val userDataTypeCode = nalBuffer.readUnsignedByte()
                    if (providerCode == 47) {
                        nalBuffer.skipBytes(1) // skip the byte "user_data_version_byte"
                    }
                    var messageIsSupportedCeaCaption = countryCode == 181 &&
                            (providerCode == 49 || providerCode == 47) && userDataTypeCode == 3
                    if (providerCode == 49) {
                        // AtscUserIdentifier
                        messageIsSupportedCeaCaption =
                            messageIsSupportedCeaCaption and (userIdentifier == 0x47413934)
                    }
                    if (messageIsSupportedCeaCaption) {
                        consumeCeaUserData(presentationTimeUs, nalBuffer, outputs)
                    }
                }

                nalBuffer.setPosition(nextPayload)
            }
        }

        fun consumeCeaUserData(
            presentationTimeUs: Long,
            nalBuffer: ByteArrayReader,
            outputs: Array<SampleOutput>
        ) {
            // The low five bits of the first byte give a count of three-byte entries. For example,
            // 0x54 has 0x40 set and a count of 0x14 = 20, so 60 bytes are read.
            val firstByte = nalBuffer.readUnsignedByte()
            // Only processed when the 0x40 flag is set.
            if ((firstByte and 0x40) != 0) {
                nalBuffer.skipBytes(1)

                val sampleLength = (firstByte and 0x1f) * 3
                val sampleStartPosition = nalBuffer.position
                // The position is rewound for each output, so every output receives the same
                // bytes.
                for (output in outputs) {
                    nalBuffer.setPosition(sampleStartPosition)
                    output.sampleData(sampleLength, nalBuffer)
                    // Sample data is always written. Metadata is skipped when the timestamp equals
                    // the sentinel Long.MIN_VALUE + 1.
                    if (presentationTimeUs != -9223372036854775807L) {
                        output.sampleMetadata(
                            presentationTimeUs, 1, sampleLength,
                            0 /* offset */, null /* cryptoData */
                        )
                    }
                }
            }
        }

        /**
         * Returns without changes if the sheet view is not found. Otherwise the sheet's background
         * becomes fully transparent.
         */
        fun setupBottomSheetDialog(dialogInterface: DialogInterface) {
            val sheet = (dialogInterface as com.google.android.material.bottomsheet.h_2)
                .findViewById<View>(2131362108) ?: return
            sheet.background = ColorDrawable(0)
            BottomSheetBehavior.B(sheet).H(sheet.height)
        }

        /**
         * CLEAR_TASK with NEW_TASK starts MainActivity in a fresh task, so no earlier activity
         * remains on the back stack.
         */
        fun restartToMain(activity: i_2) {
            activity.finish()
            val intent = Intent(activity, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            activity.overridePendingTransition(0, 2130771996)
            activity.startActivity(intent)
        }

        /**
         * Rebuilds the same public-key exception type with the given type and message. The
         * original exception is not attached as a cause. Any other exception type throws
         * FrameworkClassParsingException.
         */
        @Throws(FrameworkClassParsingException::class)
        fun wrapCredentialException(
            type: CredentialDomError,
            errorMessage: String,
            e: Exception
        ): Exception {
            val credentialException = when (e) {
                is CreatePublicKeyCredentialDomException -> CreatePublicKeyCredentialDomException(
                    type,
                    errorMessage
                )

                is GetPublicKeyCredentialDomException -> GetPublicKeyCredentialDomException(
                    type,
                    errorMessage
                )

                else -> throw FrameworkClassParsingException()
            }
            return credentialException
        }

        fun setCardStroke(materialCardView: MaterialCardView, width: Int, color: Int) {
            materialCardView.apply {
                strokeWidth = width
                setStrokeColor(color)
            }
        }
        /**
         * Copies in 4096-byte chunks until read returns -1. Only the input is ever closed, and
         * only when shouldClose is true, even if the copy fails. The output is never closed or
         * flushed here.
         */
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

        fun formatTextForBg(text: String, add: Boolean, noteBg: NoteBg): SpannableStringBuilder {
            return f_2.w(replaceTextColorForBg(text, noteBg), add)
        }

        fun resolveThemeColor(context: Context, attr: Int): Int {
            val outValue = TypedValue()
            context.theme.resolveAttribute(attr, outValue, true)

            // The resource id is used when present; otherwise the raw data is passed as the id
            return if (outValue.resourceId != 0) {
                context.getColor(outValue.resourceId)
            } else {
                context.getColor(outValue.data)
            }
        }

        fun Context.getThemeColor(): Int {
            return resolveThemeColor(this, com.google.android.material.R.attr.colorPrimary)
        }
        fun Context.createThemedDialogBuilder(): ItemDecoration {
            val isDark = ThemeState.isDarkMode
            val themeRes = if (isDark) 2131166047 else 2131166048

            return ItemDecoration(this, themeRes)
        }

        /**
         * Not cancelable, so the dialog closes only through its buttons.
         */
        fun showConfirmDialog(context: Context, message: String, onConfirm: () -> Unit) {
            val builder = AlertBuilder(context, R.style.MaterialAlertDialog_App_Rounded_Corner)
            val params = builder.params
            params.f = message
            params.g = context.getString(R.string.delete)
            params.h = DismissThenRunListener(onConfirm)
            builder.setNegativeButton(context.getString(R.string.cancel), DismissClickListener(1))
            val dialog = builder.create()
            dialog.setCancelable(false)
            dialog.show()
        }
        fun showSnackbar(view: View, message: String) {
            MessageBar.make(view, message, -1).show()
        }
        fun Context.showShortToast(message: String) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
        fun Context.showLongToast(message: String) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }
        /**
         * The application context must be AppClass, or the cast throws. No active network or no
         * capabilities gives false, and only the five listed transports count.
         */
        fun Context.isNetworkAvailable(): Boolean {
            val cm = (applicationContext as AppClass).connectivityManager.value as ConnectivityManager
            val networkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
            return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
        }

        fun isAndroidQOrLater() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

        /**
         * Only type 3 uses the gradient's start color, with black if the gradient is missing.
         * Every other type returns bg.color.
         */
        fun getBackgroundColor(bg: NoteBg): Int {
            return if (bg.type != 1 && bg.type != 2 && bg.type == 3) {
                bg.gradientData?.sColor ?: Color.BLACK
            } else {
                bg.color
            }
        }

        /**
         * Uses the same 0.4 darkness threshold as getContrastTextColor. Unknown types fall back to
         * the plain color, not the theme.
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
                        val mix = ColorMixer.mix(color, 0.5f, bg.gradientData?.sColor ?: Color.BLACK)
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
        /**
         * Each known tag produces one line with trailing whitespace trimmed. Unknown tags,
         * including image entries "I", return early, so they add neither text nor a newline.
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
            // The title line is added only when it is not blank. The body lines follow the same
            // rules as buildNoteBodyText.
            val sb = buildString {
                if (!note.title.isBlank()) {
                    append(note.title).append("\n")
                }
                if (note.body.isNotEmpty()) {
                    note.body.forEach { noteBody ->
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
                        append("\n")
                    }
                }
            }

            val shareIntent = Intent(android.content.Intent.ACTION_SEND).apply {
                setType(context.getString(R.string.text_mime_type))
                putExtra(android.content.Intent.EXTRA_TEXT, sb)
            }
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.title_share)))
        }
        /**
         * Types 1 and 2 use the plain color. Type 3 uses a 50/50 mix of the gradient's two colors;
         * if gradient data is missing, both default to black and the result is white. Any other
         * type follows the app theme.
         */
        fun getContrastTextColor(bg: NoteBg): Int {
            val bgColor =  when (bg.type) {
                1, 2 -> {
                    if (colorDarkness(bg.color) > 0.4) Color.WHITE
                    else Color.BLACK
                }
                3 -> {
                    val color = bg.gradientData?.fColor ?: Color.BLACK
                    val mix = ColorMixer.mix(color, 0.5f, bg.gradientData?.sColor ?: Color.BLACK)
                    if (colorDarkness(mix) > 0.4) Color.WHITE
                    else Color.BLACK
                }
                else -> {
                    if (ThemeState.isDarkMode) Color.WHITE
                    else Color.BLACK
                }
            }
            return bgColor
        }

        fun playBounceAnimation(v: View) {
            val springAnimator = SpringAnimator(SpringAnimationTypeNormal.SCALEXY, 200.0, 6.0, 0.8f, 1f)
            springAnimator.start(v)
        }

        fun setStrikeThrough(view: TextView, show: Boolean) {
            view.alpha = if (show) 0.5f else 1.0f
            // Only the strike-through bit is set or cleared; other paint flags are kept.
            view.paintFlags = if (show) view.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG else view.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
        /**
         * Runs on the container's next layout change, fading views in or out while resizing with
         * clipped bounds.
         */
        fun beginFadeBoundsTransition(container: ViewGroup) {
            val transition = TransitionSet()
                .addTransition(Fade())
                .addTransition(ChangeBounds().apply { resizeClip = true })
            TransitionManager.beginDelayedTransition(container, transition)
        }
        /**
         * Removes every '#' and space, then keeps at most the first six characters. For example,
         * "#FF 00AA11" becomes "FF00AA". Shorter input is returned without padding.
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
         * If the dedicated app is not installed, the package-restricted intent fails and the same
         * profile is opened through any handler of a plain web link. That second attempt is not
         * caught.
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
                    val r = Color.red(color) * 0.259
                    val g = Color.green(color) * 0.667 + r
                    1 - (Color.blue(color) * 0.074 + g) / 255
                }
            }
        }
        /**
         * Keeps the order of the events, one bundle per event.
         */
        fun toAnalyticsBundles(events: ArrayList<UsageEvent>): ArrayList<Bundle> {
            return ArrayList(events.map { e ->
                Bundle().apply {
                    putInt("event_type", e.type)
                    putLong("event_timestamp", e.timestamp)
                }
            })
        }

        /**
         * Types 1 and 2 get a flat color and type 3 gets a top-to-bottom gradient. Type 3 with no
         * gradient data leaves the current background untouched. Every other type, including 0 and
         * below, falls through to textColor.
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
         * Focus is requested before showing the keyboard because the input method shows for the
         * focused view. The 150 ms delay runs on the main looper.
         */
        fun showKeyboardDelayed(text: EditText) {
            Handler(Looper.getMainLooper()).postDelayed({
                text.requestFocus()
                val imm = text.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(text, 0)
            }, 150)
        }

        fun runDelayed(delayMillis: Long, action: () -> Unit) {
            Handler(Looper.getMainLooper()).postDelayed({ action() }, delayMillis)
        }

        fun postViewTask(view: View) {
            view.post(t_2(view, 1))
        }

        fun setColorIndicator(color: Int, icon: ImageView, ring: ImageView) {
            icon.imageTintList = ColorStateList.valueOf(color)
            val strokeWidth = ring.context.resources.getDimensionPixelSize(2131166080)
            val drawable = ring.drawable as GradientDrawable
            // mutate() comes before setStroke so other views sharing this drawable's state don't
            // get the new stroke. The ring must hold a GradientDrawable; otherwise the cast
            // throws.
            drawable.mutate()
            drawable.setStroke(strokeWidth, color)
        }

        /**
         * Uses the device's default time zone and locale. The digits may therefore not be ASCII in
         * some locales.
         */
        fun getCurrentTimestamp(): String {
            val current = Date()
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            return formatter.format(current)
        }

        fun getBaseActivity(context: C_2): BaseActivity? =
            if (context.l() != null && context.l() is BaseActivity) context.l() as BaseActivity else null

        /**
         * A BitmapDrawable that is already the requested size returns its own bitmap, so callers
         * must not recycle it. Any other size returns a new scaled copy.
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
            // The drawable's bounds are saved and restored around the draw, so anyone else showing
            // it keeps the original layout.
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
            return T0_2.c().e(context, id)
        }

        /**
         * The creation time is stamped with the current time, not copied from the source object.
         */
        fun toFolder(fdc: FolderDataClass) = Folders(
            folderId = fdc.folderId,
            folderName = fdc.folderName,
            folderColor = fdc.folderColor,
            folderIcon = fdc.folderIcon,
            parentFolderId = fdc.parentFolderId,
            locked = fdc.locked,
            dateNTimeCreated = getCurrentTimestamp()
        )
        fun toFolderEntity(f_: FNotes) = Folders(
            folderId = f_.noteId,
            folderName = f_.title,
            folderColor = f_.color,
            folderIcon = f_.iconPath,
            parentFolderId = f_.parentId,
            locked = f_.locked,
            dateNTimeCreated = getCurrentTimestamp()
        )

        /**
         * Expects a lowercase extension, as getFileExtension returns. Anything unlisted, including
         * uppercase, maps to 1.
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
        fun toFolderDataClass(g_: FolderData) = FolderDataClass(
            folderId = g_.folderId,
            folderName = g_.folderName,
            folderColor = g_.folderColor,
            folderIcon = g_.folderIcon,
            noOfNotes = g_.noOfNotes,
            parentFolderId = g_.parentFolderId,
            locked = g_.locked,
            dateNTimeCreated = getCurrentTimestamp()
        )
        fun setVisibleOrGone(view: View, isVisible: Boolean) {
            if (isVisible) show(view)
            else hide(view)
        }

        fun setTintWithAlpha(view: View, color: Int) {
            val colorStateList = ColorStateList.valueOf(color)
            view.backgroundTintList = colorStateList
            val drawable = view.background
            // Alpha is on a 0–255 scale: 60 for white and 20 for every other color. The view must
            // already have a background.
            drawable.alpha = if (color == Color.WHITE) 60 else 20
        }
        fun contrastingTextColor(backgroundColor: Int): Int {
            return if (colorDarkness(backgroundColor) > 0.4) Color.WHITE else Color.BLACK
        }
        /**
         * Null or blank input gives 1. Non-numeric text throws NumberFormatException.
         */
        fun parseIntOrDefault(budget: String?): Int = if (budget.isNullOrBlank()) 1 else budget.toInt()
        /**
         * String.format uses the default locale, so a comma decimal separator is turned into a dot
         * before parsing. For example, 3.14159 becomes "3.14", which parses to 3.14. If parsing
         * still fails, the unrounded value is returned.
         */
        fun roundToTwoDecimals(value: Float): Float {
            return try {
                String.format("%.2f", value).replace(",", ".").toFloat()
            } catch (_: NumberFormatException) {
                value
            }
        }

        fun replaceOrAddFragment(
            fm: X_2,
            containerViewId: Int,
            newFrag: C_2,
            tag: String
        ) {
            // If a fragment with this tag already exists, that instance is used for the rest of
            // the transaction and newFrag is dropped.
            var fragment = newFrag
            val existingFrag = fm.D(tag)
            val transaction = androidx.fragment.app.a_2(fm)
            fm.z?.let { transaction.j(it) }

            if (existingFrag == null) {
                try {

                    if (!fm.c.m0().contains(newFrag)) {
                        transaction.h(
                            containerViewId,
                            newFrag,
                            tag,
                            1
                        )
                    } else {
                        transaction.n(newFrag)
                    }
                } catch (e: Exception) {
                    val props = JSONObject().put("Crash Info", e.message ?: "")
                    try {
                        MixpanelHelper.mixpanelApi?.track("Try Catch Crashed", props)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            } else {
                transaction.n(existingFrag)
                fragment = existingFrag
            }

            transaction.m(fragment)
            transaction.o = true
            if (transaction.g) {
                throw IllegalStateException("This transaction is already being added to the back stack")
            }
            transaction.q.A(transaction, true)
        }

        fun showBottomSheet(bottomSheetFragment: com.google.android.material.bottomsheet.i_2, fm: X_2) {
            val transaction = androidx.fragment.app.a_2(fm)
            transaction.h(0, bottomSheetFragment, "", 1)
            transaction.f(true, true)
        }
        fun setBackgroundRadius(view: View, radius: Float) {
            val bg = view.background
            (bg as? ElevatedDrawable)?.setElevation(radius)
        }
        fun clearBackgroundTint(view: View) {
            view.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        }

        fun filterImageBodies(list: List<NoteBody>): ArrayList<NoteBody> {
            return ArrayList(list.filter { it.TAG == "I" })
        }

        fun clearCompoundDrawables(button: TextView) {
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        /**
         * Does nothing if the clipboard service is unavailable.
         */
        fun copyToClipboard(context: Context, clipLabel: String, text: CharSequence) {
            val clipboard: ClipboardManager? = ContextCompat.getSystemService(context, ClipboardManager::class.java)
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText(clipLabel, text))
            }
        }
        /**
         * The view's layout params must be AppBarLayout.LayoutParams, or the cast throws.
         */
        fun disableScrollFlags(view: View) {
            view.updateLayoutParams<AppBarLayout.LayoutParams> { scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL }
        }

        fun enableScrollFlags(view: View) {
            view.updateLayoutParams<AppBarLayout.LayoutParams> { scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS }
        }

        /**
         * Requires a no-argument constructor. Missing or inaccessible constructors and abstract
         * classes are rethrown as RuntimeException. An exception thrown by the constructor itself
         * is not caught here.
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
         * Builds a graph from the components and rejects it if it has a cycle. It throws
         * IllegalArgumentException when more than one component provides a non-set type. Set
         * contributions may come from many components.
         */
        fun detectDependencyCycles(components: ArrayList<ComponentSpec>) {
            val nodesByKey = HashMap<ProvidedKey, MutableSet<GraphNode>>(components.size)
            for (component in components) {
                val node = GraphNode(component)
                for (type in component.providedTypes) {
                    val isSet = component.kind != 0
                    val key = ProvidedKey(type, isSet)
                    if (!nodesByKey.containsKey(key)) {
                        nodesByKey[key] = HashSet()
                    }
                    val nodes = nodesByKey[key]!!
                    if (nodes.isNotEmpty() && !isSet) {
                        throw IllegalArgumentException("Multiple components provide $type.")
                    }
                    nodes.add(node)
                }
            }
            for (nodes in nodesByKey.values) {
                for (node in nodes) {
                    for (dependency in node.spec.dependencies) {
                        // Only dependencies with injection 0 become edges. A dependency that
                        // nothing provides is ignored instead of failing.
                        if (dependency.injection == 0) {
                            val isSet = dependency.kind == 2
                            val providers = nodesByKey[ProvidedKey(dependency.type, isSet)] ?: continue
                            for (provider in providers) {
                                node.dependencies.add(provider)
                                provider.dependents.add(node)
                            }
                        }
                    }
                }
            }
            val allNodes = HashSet<GraphNode>()
            for (nodes in nodesByKey.values) {
                allNodes.addAll(nodes)
            }
            // Peels off nodes that have no remaining dependents until none are left. Any node
            // never processed is on a cycle or depends on one.
            val pending = HashSet<GraphNode>()
            for (node in allNodes) {
                if (node.dependents.isEmpty()) {
                    pending.add(node)
                }
            }
            var processed = 0
            while (pending.isNotEmpty()) {
                val node = pending.iterator().next()
                pending.remove(node)
                processed++
                for (dependency in node.dependencies) {
                    dependency.dependents.remove(node)
                    if (dependency.dependents.isEmpty()) {
                        pending.add(dependency)
                    }
                }
            }
            // Every component has been processed, so the graph has no cycle.
            if (processed == components.size) {
                return
            }
            val cycle = ArrayList<ComponentSpec>()
            // Reports the leftover nodes that still have both dependents and dependencies.
            for (node in allNodes) {
                if (node.dependents.isNotEmpty() && node.dependencies.isNotEmpty()) {
                    cycle.add(node.spec)
                }
            }
            throw DependencyCycleException(cycle)
        }

        /**
         * Only default backgrounds (type 0 or below) are rewritten. Every occurrence of the
         * six-character run is swapped, wherever it appears in the string, so the stored text
         * matches the theme.
         */
        fun replaceTextColorForBg(txt: String, noteBg: NoteBg): String {
            return if (noteBg.type > 0) {
                txt
            } else {
                if (ThemeState.isDarkMode) txt.replace("000000", "FFFFFF")
                else txt.replace("FFFFFF", "000000")
            }
        }

        /**
         * TimeUnit.convert truncates toward zero and saturates at the Long limits. For example,
         * 1500 milliseconds converts to 1 second.
         */
        fun convertDuration(duration: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long =
            targetUnit.toTimeUnit().convert(duration, sourceUnit.toTimeUnit())

        /**
         * Wraps the text in html/body tags and trims trailing whitespace. It then removes every
         * zero-width-space entity and every "<br>", so line breaks encoded that way are lost.
         */
        fun CharSequence.toHtmlString(): String {
            val buffer = StringBuilder("<html><body>")
            // Blank input gives just the empty html/body wrapper.
            if (!this.isBlank()) {
                val str = f_2.V(SpannedString.valueOf(this))!!
                buffer.append(if (str.last().isWhitespace()) str.trimEnd() else str)
            }
            val string = buffer.append("</body></html>").toString()
            return "&#8203;".toRegex().replace(string, "").replace("<br>", "")
        }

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
            val sendIntent = Intent(Intent.ACTION_SENDTO, data)
            context.startActivity(Intent.createChooser(sendIntent, "Send Feedback via"))
        }
    }

    open fun getImmediateResult(context: Context, input: Any?): ImmediateResult? {
        return null
    }

    abstract fun parseResult(resultCode: Int, intent: Intent?): Any?

    abstract fun createIntent(context: Context, input: Any?): Intent
}
