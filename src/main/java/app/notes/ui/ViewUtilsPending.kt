package app.notes.ui

// Out of the build for now (build-excluded.txt). Members of ViewUtils's companion that callers use
// but that need a class of another area which is not in the build yet: AppClass, MainActivity,
// MixpanelHelper, ViewRunnable, ItemDecoration, SpringAnimator, androidx.credentials.f_2
// (html <-> spans: w = parseHtmlToSpannable), and PreferenceProvider, whose commons_isDarkMode_value is
// the dark-mode flag that ViewUtils read as ThemeState.isDarkMode. Obfuscated names are already
// replaced by the real APIs. When those classes come in, these lines go back into ViewUtils's companion.

import androidx.credentials.f_2
import androidx.fragment.app.Fragment
import spring.SpringAnimator
import com.minetec.unrealnotepad.activity.AppClass
import com.minetec.unrealnotepad.activity.MainActivity
import com.minetec.unrealnotepad.helpers.others.ItemDecoration
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.helpers.others.PreferenceProvider
import com.minetec.unrealnotepad.helpers.others.ViewRunnable
import com.minetec.unrealnotepad.rebound.SpringAnimationTypeNormal

object ViewUtilsPending {
        /**
         * Wraps the text in html/body tags and trims trailing whitespace. It then removes every
         * zero-width-space entity and every "<br>", so line breaks encoded that way are lost.
         */
        fun CharSequence.toHtmlString(): String {
            val buffer = StringBuilder("<html><body>")
            // Blank input gives just the empty html/body wrapper.
            if (!this.isBlank()) {
                val str = f_2.toHtml(SpannedString.valueOf(this))
                buffer.append(if (str.last().isWhitespace()) str.trimEnd() else str)
            }
            val string = buffer.append("</body></html>").toString()
            return "&#8203;".toRegex().replace(string, "").replace("<br>", "")
        }

        fun runOnLayout(contex: Context, view: View) {
            view.post(ViewRunnable(contex, view))
        }
        /**
         * CLEAR_TASK with NEW_TASK starts MainActivity in a fresh task, so no earlier activity
         * remains on the back stack.
         */
        fun restartToMain(activity: AppCompatActivity) {
            activity.finish()
            val intent = Intent(activity, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            activity.overridePendingTransition(0, 2130771996)
            activity.startActivity(intent)
        }

        fun formatTextForBg(text: String, add: Boolean, noteBg: NoteBg): SpannableStringBuilder {
            return f_2.parseHtmlToSpannable(replaceTextColorForBg(text, noteBg), add)
        }

        fun Context.createThemedDialogBuilder(): ItemDecoration {
            val isDark = PreferenceProvider.commons_isDarkMode_value
            val themeRes = if (isDark) 2131166047 else 2131166048

            return ItemDecoration(this, themeRes)
        }
        /**
         * The application context must be AppClass, or the cast throws. No active network or no
         * capabilities gives false, and only the five listed transports count.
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
                    val mix = ColorUtils.blendARGB(color, bg.gradientData?.sColor ?: Color.BLACK, 0.5f)
                    if (colorDarkness(mix) > 0.4) Color.WHITE
                    else Color.BLACK
                }
                else -> {
                    if (PreferenceProvider.commons_isDarkMode_value) Color.WHITE
                    else Color.BLACK
                }
            }
            return bgColor
        }

        fun playBounceAnimation(v: View) {
            val springAnimator = SpringAnimator(SpringAnimationTypeNormal.SCALEXY, 200.0, 6.0, 0.8f, 1f)
            springAnimator.start(v)
        }

        fun replaceOrAddFragment(
            fm: FragmentManager,
            containerViewId: Int,
            newFrag: Fragment,
            tag: String
        ) {
            // If a fragment with this tag already exists, that instance is used for the rest of
            // the transaction and newFrag is dropped.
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

            transaction.setPrimaryNavigationFragment(fragment)
            transaction.setReorderingAllowed(true)
            // commitNow refuses a transaction that is being added to the back stack.
            transaction.commitNowAllowingStateLoss()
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
                if (PreferenceProvider.commons_isDarkMode_value) txt.replace("000000", "FFFFFF")
                else txt.replace("FFFFFF", "000000")
            }
        }

        // The forms callers use; they go back with the members above (the JVM names keep them
        // apart from the Context extensions).
        @JvmName("isNetworkAvailableIn")
        fun isNetworkAvailable(context: Context) = context.isNetworkAvailable()
        @JvmName("createThemedDialogBuilderFor")
        fun createThemedDialogBuilder(context: Context) = context.createThemedDialogBuilder()
}

// These go to ViewExtensions.kt.
fun AppCompatActivity.restartToMain() = ViewUtils.restartToMain(this)
fun Context.shareNote(note: Note) = ViewUtils.shareNote(this, note)
fun NoteBg.getContrastTextColor() = ViewUtils.getContrastTextColor(this)
fun View.playBounceAnimation() = ViewUtils.playBounceAnimation(this)
fun String.formatTextForBg(add: Boolean, noteBg: NoteBg) = ViewUtils.formatTextForBg(this, add, noteBg)
