/*
 * Groups unrelated utilities under one abstract class that also defines hashing and view-scroll
 * hooks. Byte-array and char-sequence inputs all end in one call to f over a whole byte array. The
 * companion object holds independent static helpers: app-op aware permission checks, colour maths,
 * Lottie keyframe parsing, stream copying, a binary long-table reader, ZIP AES key derivation and
 * key expansion, HTTP name/value formatting, level-gated logging, and HTML↔Spannable conversion.
 * The only shared state is the mutable logLevel read by every log helper, the colour scratch array
 * cached in ColorMath.tempArray, and the static ActivityBase.lenient flag that
 * parseHtmlToSpannable sets before each parse.
 */
package androidx.credentials

import aes.AesKeySchedule
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.os.Binder
import android.os.Build
import android.os.Process
import android.support.v4.media.session.h_2
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.CharacterStyle
import android.text.style.ParagraphStyle
import android.text.style.QuoteSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SubscriptSpan
import android.text.style.SuperscriptSpan
import android.text.style.TypefaceSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.View
import animatable.IntKeyframesData
import animatable.KeyframesData
import app.binding.BackupAdapter
import app.binding.LanguageViewModel
import app.binding.WhatsNewDismissListener
import app.core.ActivityBase
import app.core.HtmlSchema
import app.listeners.ByteArrayReader
import app.listeners.HmacState
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.parser.moshi.a_2
import com.airbnb.lottie.parser.moshi.b_2
import com.bumptech.glide.c_2
import com.minetec.unrealnotepad.helpers.views.unRichEditor.spans.UnBackgroundColorSpan
import com.minetec.unrealnotepad.helpers.views.unRichEditor.spans.UnForegroundColorSpan
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.D
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.hash.j_2
import com.google.common.hash.x
import gradient.FloatValues
import graphics.ColorMath
import highlight.BitmapImageSpan
import keyframes.KeyframeRange
import markup.HtmlParser
import metadata.LongTable
import passwords.KeyUtils
import permissions.PackageHelper
import resources.ContextColors
import richtext.CustomHtmlSpan
import richtext.OrderedListSpan
import richtext.UnorderedListSpan
import utils.MiscUtils
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.StringReader
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.HashMap
import javax.crypto.Mac
import kotlin.math.pow
import net.lingala.zip4j.exception.ZipException
import net.lingala.zip4j.model.enums.AesKeyStrength
import org.apache.http.util.CharArrayBuffer
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import org.xml.sax.SAXNotRecognizedException
import org.xml.sax.SAXNotSupportedException

/**
 * Subclasses supply the character and skip primitives and the scroll callbacks; the byte and
 * string hashing entry points are already routed to f.
 */
abstract class f_2 : j_2 {
    override fun c(input: ByteArray): x = hashBytesDirect(input)
    /**
     * Passes the whole array to f as offset 0 and length input.size, so c and g both end in the
     * same call.
     */
    fun hashBytesDirect(input: ByteArray): j_2 = f(input, 0, input.size)

    /**
     * Delegates to g, so overriding g changes both entry points.
     */
    override fun e(input: CharSequence, charset: Charset): j_2 = g(input, charset)
    /**
     * Converts the sequence to a String and encodes it with the given charset before hashing, so
     * the same text gives different bytes, and so a different result, under different charsets.
     */
    override fun g(input: CharSequence, charset: Charset): j_2 = hashBytesDirect(input.toString().toByteArray(charset))

    abstract fun putChar(char: Char): j_2
    abstract fun skipBytes(length: Int)

    /**
     * Both scroll measurements default to 0, so a subclass that does not override them reports
     * nothing to scroll.
     */
    open fun getScrollExtent(): Int = 0
    open fun getScrollRange(view: View): Int = 0

    abstract fun getScrollPosition(view: View, axis: Int): Int
    abstract fun getScrollLimit(view: View, axis: Int): Int
    abstract fun isScrollable(view: View, axis: Int): Boolean
    open fun onScrollChanged(view: View, index: Int) {}
    abstract fun onLayout(view: View, flag: Int, length: Int)
    abstract fun onFling(view: View, velocity: Float, acceleration: Float)

    companion object {
        // Returns 0 when the permission is granted and its app op (if any) allows it, -1 when the
        // runtime permission is denied or no package can be found for the uid, and -2 when the app
        // op check gives any mode other than allowed. A permission with no app op mapping returns
        // 0 once checkPermission has passed.
        @JvmStatic
        fun checkAppPermission(context: Context, permission: String): Int {
            val pid = Process.myPid()
            val uid = Process.myUid()
            var pkg: String? = context.packageName
            // The plain permission check runs first; a denial ends the check before app ops are
            // consulted.
            if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) return -1
            // permissionToOp returns null for permissions that have no app op, which skips the
            // whole app-op branch.
            val op = AppOpsManager.permissionToOp(permission)
            if (op != null) {
                // Without a package name the first package registered for the uid is used; an
                // empty or null list counts as denied.
                if (pkg == null) {
                    val pkgs = context.packageManager.getPackagesForUid(uid)
                    if (pkgs != null && pkgs.isNotEmpty()) pkg = pkgs[0]
                    else return -1
                }
                val result = if (Process.myUid() == uid && context.packageName == pkg) {
                    // On Android 10 and later the op is checked without being noted: first for the
                    // calling uid, then, only if that is allowed, again for this uid under the
                    // package returned by PackageHelper.getCallerPackage. A missing AppOpsManager
                    // counts as MODE_IGNORED.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val appOps = context.getSystemService(AppOpsManager::class.java)
                        val callingUid = Binder.getCallingUid()
                        var mode = appOps?.checkOpNoThrow(op, callingUid, pkg) ?: AppOpsManager.MODE_IGNORED
                        if (mode == AppOpsManager.MODE_ALLOWED) {
                            val callerPackage = PackageHelper.getCallerPackage(context)
                            mode = appOps?.checkOpNoThrow(op, uid, callerPackage) ?: AppOpsManager.MODE_IGNORED
                        }
                        mode
                    } else
                        context.getSystemService(AppOpsManager::class.java)!!.noteProxyOpNoThrow(op, pkg)
                } else
                    context.getSystemService(AppOpsManager::class.java)!!.noteProxyOpNoThrow(op, pkg)
                // MODE_ALLOWED is 0, so any other mode, including ignored, errored or default,
                // maps to -2.
                return if (result != 0) -2 else 0
            }
            return 0
        }

        // Scales the foreground alpha by opacity and composites it over the background. For
        // example, foreground alpha 200 with opacity 0.5 rounds to alpha 100 before compositing.
        @JvmStatic
        fun withOpacity(background: Int, opacity: Float, foreground: Int): Int {
            return ColorMath.compositeColors(
                ColorMath.setAlpha(
                    foreground, Math.round(Color.alpha(foreground) * opacity)
                ), background
            )
        }

        // Parses float keyframes at scale 1.0 with the shared float parser and tags the result
        // with 0.
        @JvmStatic
        fun parseFloatKeyframes(reader: b_2, lottie: LottieComposition): KeyframesData =
            KeyframesData(
                LanguageViewModel.parseKeyframes(
                    reader,
                    lottie,
                    1.0f,
                    BackupAdapter.floatParser,
                    false
                ),
                0
            )

        // Writes blockCounter as a 32-bit little-endian value into bytes 0 to 3 and clears bytes 4
        // to 15, so the array must hold at least 16 bytes. For example, 258 gives 02 01 00 00
        // followed by twelve zero bytes.
        @JvmStatic
        fun writeCounterBlock(counter: ByteArray, blockCounter: Int) {
            counter[0] = blockCounter.toByte()
            counter[1] = (blockCounter shr 8).toByte()
            counter[2] = (blockCounter shr 16).toByte()
            counter[3] = (blockCounter shr 24).toByte()
            for (i in 4..15) counter[i] = 0
        }

        // Reads the stream to its end into one array; the buffer starts at the larger of 8192 and
        // available(), so small streams still get an 8 KiB buffer.
        @JvmStatic
        @Throws(IOException::class)
        fun readAllBytes(reader: InputStream): ByteArray {
            val bytes = ByteArrayOutputStream(
                (8192).coerceAtLeast(reader.available())
            )
            // The stream is not closed here; the caller keeps ownership of it.
            copyStream(reader, bytes, 8192)
            return bytes.toByteArray()
        }

        // Copies until read returns a negative value and returns the byte count. A zero-length
        // read writes nothing and the loop goes on, and any IOException from either stream
        // propagates.
        @JvmStatic
        @Throws(IOException::class)
        fun copyStream(input: InputStream, output: OutputStream, bufferSize: Int): Long {
            val buffer = ByteArray(bufferSize)
            var read = input.read(buffer)
            var total = 0L
            while (read >= 0) {
                output.write(buffer, 0, read)
                total += read.toLong()
                read = input.read(buffer)
            }
            return total
        }

        // Reads a section of one skipped byte, a 32-bit length, then fixed 18-byte entries of an
        // 8-byte key, an 8-byte value and 2 skipped bytes. A key of -1 ends the table early. For
        // example, length 54 gives room for 3 entries; if the second key is -1, both arrays are
        // cut to one entry.
        @JvmStatic
        fun readLongTable(reader: ByteArrayReader): LongTable {
            reader.skip(1)
            val length = reader.readInt()
            // The end offset of the section is taken before any entry is read, so the final skip
            // can land on it however many entries were consumed.
            val remaining: Long = reader.position.toLong() + length
            // Integer division drops any trailing bytes that do not fill a whole entry; the final
            // skip passes over them.
            val capacity = length / 18
            var keys = LongArray(capacity)
            var values = LongArray(capacity)
            for (i in 0 until capacity) {
                val key = reader.readLong()
                if (key != -1L) {
                    keys[i] = key
                    values[i] = reader.readLong()
                    reader.skip(2)
                } else {
                    // Truncating to i keeps only the entries already filled, so the returned
                    // arrays have no zero padding.
                    keys = keys.copyOf(i)
                    values = values.copyOf(i)
                    break
                }
            }
            // After an early -1 key only 8 bytes of that entry were read, so this skip moves the
            // reader to the end of the section in both the full and the early-stop case.
            reader.skip((remaining - reader.position).toInt())
            return LongTable(keys, values)
        }

        // Completes the task with the result on a successful status; on any other status it sets
        // the exception that D.n builds from the status, and the result is dropped.
        @JvmStatic
        fun <TResult> completeTask(
            status: Status,
            result: TResult?,
            taskSource: TaskCompletionSource<TResult?>
        ) =
            if (status.isSuccess) taskSource.setResult(result)
            else taskSource.setException(D.n(status))

        // Parses integer keyframes with the shared integer parser, applying the dp scale only when
        // isDp is true, and tags the result with 10.
        @JvmStatic
        fun parseIntegerKeyframes(
            reader: a_2,
            lottie: LottieComposition,
            isDp: Boolean
        ): IntKeyframesData = IntKeyframesData(
            LanguageViewModel.parseKeyframes(
                reader,
                lottie,
                if (isDp) MiscUtils.dpScale() else 1.0f,
                BackupAdapter.integerParser,
                false
            ),
            10
        )

        @JvmField
        var unsetValue = -1

        // Messages below this level are dropped by every log helper; with the default WARN,
        // verbose and debug output is suppressed and warnings and errors pass.
        @JvmField
        var logLevel = Log.WARN

        // Treats a colour as light when its relative luminance is above half. Pure white gives Y =
        // 100 and returns true; pure red gives Y ≈ 21.26 and returns false. Only the exact value 0
        // (fully transparent black) short-circuits to false; alpha is otherwise ignored.
        @JvmStatic
        fun isColorLight(color: Int): Boolean {
            if (color == Color.TRANSPARENT) return false
            // A three-element scratch array is cached in ColorMath.tempArray and reused across
            // calls instead of being allocated each time.
            var xyzTemp = ColorMath.tempArray.get() as DoubleArray?
            if (xyzTemp == null) {
                xyzTemp = DoubleArray(3)
                ColorMath.tempArray.set(xyzTemp)
            }
            val red = Color.red(color)
            val green = Color.green(color)
            val blue = Color.blue(color)

            require(xyzTemp.size == 3) { "outXyz must have a length of 3." }
            // Each channel is converted from sRGB to linear light: values below 0.04045 are
            // divided by 12.92, the rest use the 2.4 power curve.
            var r = red / 255.0
            r = if (r < 0.04045) r / 12.92 else ((r + 0.055) / 1.055).pow(2.4)
            var g = green / 255.0
            g = if (g < 0.04045) g / 12.92 else ((g + 0.055) / 1.055).pow(2.4)
            var b = blue / 255.0
            b = if (b < 0.04045) b / 12.92 else ((b + 0.055) / 1.055).pow(2.4)

            // X, Y and Z are written to the scratch array scaled to 0–100, but only Y decides the
            // result.
            xyzTemp[0] = ((r * 0.4124 + g * 0.3576 + b * 0.1805) * 100f).toDouble()
            val y = (r * 0.2126 + g * 0.7152 + b * 0.0722) * 100f
            xyzTemp[1] = y.toDouble()
            xyzTemp[2] = ((r * 0.0193 + g * 0.1192 + b * 0.9505) * 100f).toDouble()

            // Y is scaled back to 0–1 before the comparison, so the threshold is 50 % luminance.
            return ((y / 100f) > 0.5f)
        }

        // Resolves a theme attribute for the view's context; a referenced resource id is turned
        // into a colour through ContextColors, otherwise the raw data of the value is used as the
        // colour.
        @JvmStatic
        fun resolveColor(view: View, attribute: Int): Int {
            val context = view.context
            val value = c_2.s(
                attribute,
                view.context,
                view::class.java.canonicalName
            )
            val resourceId = value.resourceId
            // A resourceId of 0 means the attribute held an inline value rather than a reference.
            return if (resourceId != 0) ContextColors.getColor(context, resourceId) else value.data
        }

        // Parses gradient keyframes for the given number of points and makes sure the start and
        // end of each keyframe have the same number of values so they can be interpolated
        // pairwise.
        @JvmStatic
        fun parseGradientKeyframes(
            reader: b_2,
            lottie: LottieComposition,
            points: Int
        ): KeyframesData {
            val parser = WhatsNewDismissListener()
            parser.numPoints = points
            val keyframes = LanguageViewModel.parseKeyframes(
                reader, lottie, 1.0f,
                parser, false
            )
            // Keyframes whose ends already have equal sizes, or a null end, are stored back
            // unchanged.
            for (index in 0 until keyframes.size) {
                var kf = keyframes[index]
                val startCG = kf.start as FloatValues?
                val endCG = kf.end as FloatValues?
                if (startCG != null && endCG != null && startCG.values.size != endCG.values.size) {
                    // merge the stop positions of both ends so they can be interpolated
                    val toTimes = FloatArray(startCG.values.size + endCG.values.size)
                    System.arraycopy(startCG.values, 0, toTimes, 0, startCG.values.size)
                    System.arraycopy(
                        endCG.values,
                        0,
                        toTimes,
                        startCG.values.size,
                        endCG.values.size
                    )
                    // Sorting puts equal stop positions next to each other so duplicates can be
                    // removed in one pass.
                    toTimes.sort()
                    // NaN is never equal to anything, so the first position is always kept. For
                    // example, start [0, 0.5, 1] and end [0, 1] merge to [0, 0, 0.5, 1, 1] and
                    // reduce to [0, 0.5, 1].
                    var prev = Float.NaN
                    var len = 0
                    for (i in toTimes.indices) {
                        if (toTimes[i] != prev) {
                            toTimes[len++] = toTimes[i]
                            prev = toTimes[i]
                        }
                    }
                    val uniqueTimes = toTimes.copyOfRange(0, len)
                    // Both ends are resampled at the same unique positions, so the new range has
                    // matching sizes.
                    kf = KeyframeRange(
                        startCG.resample(uniqueTimes),
                        endCG.resample(uniqueTimes)
                    )
                }
                keyframes[index] = kf
            }
            return KeyframesData(keyframes, 1)
        }

        // Parses point keyframes at scale 1.0 with the shared point parser and tags the result
        // with 2.
        @JvmStatic
        fun parsePointKeyframes(reader: a_2, lottie: LottieComposition) =
            KeyframesData(
                LanguageViewModel.parseKeyframes(
                    reader,
                    lottie,
                    1.0f,
                    BackupAdapter.pointParser,
                    false
                ),
                2
            )

        // Derives the ZIP AES key material with PBKDF2-HMAC-SHA1, the password as HMAC key and
        // 1000 iterations. The output is keyLength + macLength + 2 bytes: the AES key, the MAC key
        // and two trailing bytes, in that order. A result of any other length throws ZipException.
        @JvmStatic
        @Throws(ZipException::class)
        fun deriveZipAesKey(
            salt: ByteArray,
            password: CharArray,
            aesKeyStrength: AesKeyStrength,
            isUtf8: Boolean
        ): ByteArray {
            val keyLength = aesKeyStrength.keyLength
            val macLength = aesKeyStrength.macLength
            val derivedKeyLength = keyLength + macLength + 2
            // isUtf8 selects how the password chars are encoded before they become the HMAC key,
            // so the same password can give different keys.
            val pwdBuff = KeyUtils.toBytes(password, isUtf8)

            // PBKDF2 with HMAC-SHA1 and 1000 iterations
            val hmac = HmacState("HmacSHA1")
            hmac.init(pwdBuff)

            val outputLength = if (derivedKeyLength == 0) hmac.macLength else derivedKeyLength
            val hLen = hmac.macLength
            // Rounds up to whole HMAC blocks. For AES-256 (32 + 32 + 2 = 66 bytes) with 20-byte
            // SHA-1 blocks this gives 4 blocks, 80 bytes, and remainingBytes = 6.
            val cnt = outputLength / hLen + if (outputLength % hLen > 0) 1 else 0
            val remainingBytes = outputLength - (cnt - 1) * hLen
            var derivedKey = ByteArray(cnt * hLen)
            var counter = 0
            for (blockIndex in 1..cnt) {
                val blockLength = hmac.macLength
                val obuff = ByteArray(blockLength)
                var abuff = ByteArray(salt.size + 4)
                System.arraycopy(salt, 0, abuff, 0, salt.size)
                // The 1-based block index is appended to the salt as a 4-byte big-endian integer,
                // as PBKDF2 requires for the first HMAC input of each block.
                abuff[salt.size] = (blockIndex / (256 * 256 * 256)).toByte()
                abuff[salt.size + 1] = (blockIndex / (256 * 256)).toByte()
                abuff[salt.size + 2] = (blockIndex / 256).toByte()
                abuff[salt.size + 3] = blockIndex.toByte()
                // Each round MACs the previous output, starting from salt plus index, and XORs it
                // into obuff, which starts as zeros.
                for (i in 0 until 1000) {
                    // Bytes left pending in the HmacState buffer lead to refill(0) before the next
                    // doFinal.
                    if ((hmac.buffer as ByteArrayOutputStream).size() > 0) {
                        hmac.refill(0)
                    }
                    abuff = (hmac.mac as Mac).doFinal(abuff)
                    for (j in 0 until blockLength) {
                        obuff[j] = (obuff[j].toInt() xor abuff[j].toInt()).toByte()
                    }
                }
                // Each finished block is placed at the next multiple of hLen in the output.
                System.arraycopy(obuff, 0, derivedKey, counter, blockLength)
                counter += hLen
            }
            // When the last block is only partly needed, the surplus bytes are cut off; in the
            // AES-256 example, 80 bytes are cut to 66.
            if (remainingBytes < hLen) {
                val result = ByteArray(outputLength)
                System.arraycopy(derivedKey, 0, result, 0, outputLength)
                derivedKey = result
            }
            // Because outputLength equals derivedKeyLength whenever it is non-zero, this throws
            // only if the truncation above did not produce the requested size.
            if (derivedKey.size != derivedKeyLength) {
                val errorMessage = String.format(
                    "Derived Key invalid for Key Length [%d] MAC Length [%d]",
                    keyLength,
                    macLength
                )
                throw ZipException(errorMessage)
            }
            return derivedKey
        }

        // Parses colour keyframes scaled by the dp factor with the shared colour parser, passes
        // true as the last flag, and tags the result with 3.
        @JvmStatic
        fun parseColorKeyframes(
            reader: b_2,
            lottie: LottieComposition
        ): KeyframesData =
            KeyframesData(
                LanguageViewModel.parseKeyframes(
                    reader,
                    lottie,
                    MiscUtils.dpScale(),
                    BackupAdapter.colorParser,
                    true
                ),
                3
            )

        // Appends name or name=value in HTTP header parameter form. The value is quoted when
        // forceQuotes is set or when it contains a separator, space or tab, and every quote or
        // backslash in it is escaped. For example, value a b gives name="a b", and a"b gives
        // name="a\"b".
        @JvmStatic
        fun appendNameValuePair(
            buffer: CharArrayBuffer,
            nameValue: org.apache.http.i_2,
            forceQuotes: Boolean
        ) {
            h_2.B(nameValue, "Name / value pair")
            val nameLength = nameValue.name.length
            var forceQuotes1 = forceQuotes
            val alengValue = nameValue.value
            // The reserved size covers the name, the value, the '=' and two possible quotes.
            buffer.ensureCapacity(if (alengValue != null) nameLength + (alengValue.length + 3) else nameLength)
            buffer.append(nameValue.name)
            // A null value ends after the bare name, with no '='.
            val value: String = nameValue.value ?: return

            buffer.append('=')
            // The scan stops at the first separator; once quoting is needed the rest of the value
            // does not change the decision.
            if (!forceQuotes1) {
                var i = 0
                while (i < value.length && !forceQuotes1) {
                    forceQuotes1 = " ;,:@()<>\\\"/[]?={}\t".indexOf(value[i]) >= 0
                    ++i
                }
            }
            if (forceQuotes1) {
                buffer.append('"')
            }
            for (aiValue in value) {
                // Escaping applies whether or not the value is quoted, so a backslash is always
                // doubled.
                if ("\"\\".indexOf(aiValue) >= 0) {
                    buffer.append('\\')
                }
                buffer.append(aiValue)
            }
            if (forceQuotes1) {
                buffer.append('"')
            }
        }

        @JvmStatic
        fun checkArgument(message: String, condition: Boolean) {
            if (!condition) throw IllegalArgumentException(message)
        }

        @JvmStatic
        fun logVerbose(tag: String, msg: String) {
            if (isLoggable(Log.VERBOSE)) Log.v(tag, msg)
        }

        @JvmStatic
        fun logDebug(tag: String, msg: String) {
            if (isLoggable(Log.DEBUG)) Log.d(tag, msg)
        }

        @JvmStatic
        fun logWarning(tag: String, msg: String) {
            if (isLoggable(Log.WARN)) Log.w(tag, msg)
        }

        @JvmStatic
        fun logError(tag: String, msg: String) {
            if (isLoggable(Log.ERROR)) Log.e(tag, msg)
        }

        @JvmStatic
        fun logErrorWithException(tag: String, msg: String, exp: Throwable) {
            if (isLoggable(Log.ERROR)) Log.e(tag, msg, exp)
        }

        // Higher Android log priorities have higher numbers, so a message passes when its level is
        // at or above logLevel.
        @JvmStatic
        fun isLoggable(tag: Int) = logLevel <= tag

        // Multiplies the colour's existing alpha by alpha/255 with integer division. For example,
        // an existing alpha of 128 with alpha 128 gives 64 (16384 / 255 = 64).
        @JvmStatic
        fun scaleColorAlpha(color: Int, alpha: Int): Int {
            return ColorMath.setAlpha(
                color,
                alpha * Color.alpha(color) / 0xFF
            )
        }

        @JvmStatic
        fun checkNonNegative(value: Int) {
            if (value < 0) throw IllegalArgumentException()
        }

        @JvmStatic
        fun checkNotNull(obj: Any?, message: String) {
            if (obj == null) throw NullPointerException(message)
        }

        // Parses HTML into styled text: a TagSoup-style HtmlParser is configured and given the
        // HtmlSchema, ActivityBase turns its events into spans on a SpannableStringBuilder, and
        // paragraph spans are then trimmed and normalised. IOException and SAXException from
        // parsing, and unrecognised or unsupported schema property errors, are rethrown as
        // RuntimeException.
        @JvmStatic
        fun parseHtmlToSpannable(html: String?, noBlankLineAtEnd: Boolean): SpannableStringBuilder {
            // The parser is first wired as its own handler for every event sink so that every
            // callback has a receiver; the content handler is replaced with ActivityBase before
            // parsing.
            val reader = HtmlParser()
            reader.handler = reader
            reader.lexicalSink = reader
            reader.dtdSink = reader
            reader.errorSink = reader
            reader.entitySink = reader
            reader.namespaces = true
            reader.ignoreBogons = false
            reader.bogonsEmpty = false
            reader.rootBogons = true
            reader.defaultAttributes = true
            reader.translateColons = false
            reader.restartElements = true
            reader.ignorableWhitespace = false
            reader.cdataElements = true
            // The features map mirrors the boolean fields set above, so queries through the SAX
            // feature interface report the same settings.
            val features = HashMap<String, Boolean>()
            reader.features = features
            features["http://xml.org/sax/features/namespaces"] = true
            features["http://xml.org/sax/features/namespace-prefixes"] = false
            features["http://xml.org/sax/features/external-general-entities"] = false
            features["http://xml.org/sax/features/external-parameter-entities"] = false
            features["http://xml.org/sax/features/is-standalone"] = false
            features["http://xml.org/sax/features/lexical-handler/parameter-entities"] = false
            features["http://xml.org/sax/features/resolve-dtd-uris"] = true
            features["http://xml.org/sax/features/string-interning"] = true
            features["http://xml.org/sax/features/use-attributes2"] = false
            features["http://xml.org/sax/features/use-locator2"] = false
            features["http://xml.org/sax/features/use-entity-resolver2"] = false
            features["http://xml.org/sax/features/validation"] = false
            features["http://xml.org/sax/features/xmlns-uris"] = false
            features["http://xml.org/sax/features/xmlns-uris"] = false
            features["http://xml.org/sax/features/xml-1.1"] = false
            features["http://www.ccil.org/~cowan/tagsoup/features/ignore-bogons"] = false
            features["http://www.ccil.org/~cowan/tagsoup/features/bogons-empty"] = false
            features["http://www.ccil.org/~cowan/tagsoup/features/root-bogons"] = true
            features["http://www.ccil.org/~cowan/tagsoup/features/default-attributes"] = true
            features["http://www.ccil.org/~cowan/tagsoup/features/translate-colons"] = false
            features["http://www.ccil.org/~cowan/tagsoup/features/restart-elements"] = true
            features["http://www.ccil.org/~cowan/tagsoup/features/ignorable-whitespace"] = false
            features["http://www.ccil.org/~cowan/tagsoup/features/cdata-elements"] = true
            // Schema, scanner and doctype state start empty so the parser begins with a fresh
            // stack; the schema is supplied through setProperty below.
            reader.schema = null
            reader.scanner = null
            reader.doctypeSeen = false
            reader.autoDetector = null
            reader.newElement = null
            reader.attributeName = null
            reader.doctypePublicId = null
            reader.doctypeSystemId = null
            reader.doctypeName = null
            reader.piTarget = null
            reader.virginStack = true
            try {
                reader.setProperty("http://www.ccil.org/~cowan/tagsoup/properties/schema", HtmlSchema.instance)
            } catch (e: SAXNotRecognizedException) {
                throw RuntimeException(e)
            } catch (e: SAXNotSupportedException) {
                throw RuntimeException(e)
            }
            val textHandler = ActivityBase()
            val ssb = SpannableStringBuilder()
            textHandler.builder = ssb
            textHandler.listItemCount = 1
            // lenient is a static flag on ActivityBase, so it also applies to any other conversion
            // that runs before it is set again.
            ActivityBase.lenient = noBlankLineAtEnd

            reader.handler = textHandler
            try {
                reader.parse(InputSource(StringReader(html)))
            } catch (e: IOException) {
                throw RuntimeException(e)
            } catch (e: SAXException) {
                throw RuntimeException(e)
            }
            // Span positions are read again from the builder on each pass, so the insertions made
            // for earlier list spans are already reflected in later spans' start and end.
            val paragraphStyles = ssb.getSpans(0, ssb.length, ParagraphStyle::class.java)
            for (paragraphStyle in paragraphStyles) {
                val start = ssb.getSpanStart(paragraphStyle)
                var end = ssb.getSpanEnd(paragraphStyle)
                // When a span ends with two newlines, one is left outside it. For example, a span
                // over "ab\n\n" (end 4) is shortened to end 3.
                val length = end - 2
                if (length >= 0 && ssb[end - 1] == '\n' && ssb[length] == '\n') {
                    end--
                }
                // A span that covers no text after trimming is removed, not kept at zero width.
                if (end == start) {
                    ssb.removeSpan(paragraphStyle)
                } else {
                    var flags = Spannable.SPAN_PARAGRAPH
                    if (paragraphStyle is UnorderedListSpan) {
                        // A list span that does not start with the zero-width marker gets one
                        // inserted at its start, so an empty list item still has a character for
                        // the span to cover.
                        if (ssb[start] != FIRST_LIST_ELT_CHAR) {
                            ssb.insert(start, "$FIRST_LIST_ELT_CHAR")
                        }
                        // The trailing newline is excluded from list spans so the span ends on the
                        // item's last character.
                        if (ssb[end - 1] == '\n') {
                            end--
                        }
                        // Inclusive-inclusive flags let text typed at either edge of the list join
                        // the span, unlike the paragraph flag used for other styles.
                        flags = Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    }
                    ssb.setSpan(paragraphStyle, start, end, flags)
                }
            }
            return ssb
        }

        // Zero-width space placed at the start of each unordered list span by
        // parseHtmlToSpannable.
        const val FIRST_LIST_ELT_CHAR = '\u200B'

        // Looks up a theme attribute via c_2.p and returns defaultColor only when that lookup
        // gives null; otherwise a referenced resource wins over inline data, as in resolveColor.
        @JvmStatic
        fun getThemeColor(context: Context, attr: Int, defaultColor: Int): Int {
            val typedValue = c_2.p(context, attr)
            if (typedValue != null) {
                return if (typedValue.resourceId != 0) {
                    ContextColors.getColor(
                        context,
                        typedValue.resourceId
                    )
                } else {
                    typedValue.data
                }
            }
            return defaultColor
        }

        // Builds the AES round-key schedule from the first keyLength bytes of aesKeyData, which
        // must hold at least that many bytes. Only 16, 24 and 32 byte keys are accepted; others
        // throw ZipException. The schedule holds rounds + 1 rows of four 32-bit words, one row per
        // round key.
        @JvmStatic
        @Throws(ZipException::class)
        fun expandAesKey(aesKeyData: ByteArray, aesKeyStrength: AesKeyStrength): AesKeySchedule {
            val keySizeInBytes = aesKeyStrength.keyLength
            // Copying into an array of exactly keyLength bytes drops any extra input bytes, such
            // as the MAC and trailing bytes from deriveZipAesKey.
            val keyData = ByteArray(keySizeInBytes).apply {
                System.arraycopy(aesKeyData, 0, this, 0, this.size)
            }
            val instance = AesKeySchedule()
            instance.roundKeys = null
            when (keySizeInBytes) {
                16, 24, 32 -> Unit
                else -> throw ZipException("invalid key length (not 128/192/256)")
            }
            val keyWords = keySizeInBytes / 4
            if (keyWords * 4 != keySizeInBytes) throw ZipException("invalid key length (not 128/192/256)")
            // The key word count decides the rounds: 4 words give 10 rounds, 6 give 12, 8 give 14.
            instance.rounds = keyWords + 6
            // keyWords + 7 rows equals rounds + 1, so every expanded word has a slot. For AES-128
            // that is 11 rows and 44 words.
            val w = Array(keyWords + 7) { IntArray(4) }

            // pack the key bytes into little-endian words
            for (row in 0 until (keySizeInBytes shr 2)) {
                // Word row is stored at row row/4, column row%4; its bytes are packed
                // little-endian, so key byte 0 is the lowest byte of the word.
                w[row shr 2][row and 3] =
                    (keyData[row shl 2].toInt() and 0xFF) or
                            (keyData[(row shl 2) + 1].toInt() and 0xFF shl 8) or
                            (keyData[(row shl 2) + 2].toInt() and 0xFF shl 16) or
                            (keyData[(row shl 2) + 3].toInt() and 0xFF shl 24)
            }
            // The total word count is 4 × (rounds + 1): 44, 52 or 60 for the three key sizes.
            val lastIndex = (instance.rounds + 1) shl 2
            // Rijndael key expansion
            for (wordIndex in keyWords until lastIndex) {
                // Each new word starts from the word just before it.
                val idx = wordIndex - 1
                var temp = w[idx shr 2][idx and 3]
                // The word position within the key period picks the transform; for AES-128 words
                // 4, 8, 12, … get the rotate, substitute and round-constant step.
                val idx4 = wordIndex % keyWords
                when {
                    // The round-constant index is the number of whole key periods minus one, so
                    // word 4 of an AES-128 schedule uses roundConstants[0].
                    idx4 == 0 -> {
                        temp = AesKeySchedule.substituteWord(AesKeySchedule.rotateWord(temp, 8)) xor
                                AesKeySchedule.roundConstants[wordIndex / keyWords - 1]
                    }

                    // Only 256-bit keys (8 words) get the extra substitution in the middle of each
                    // period, at words 12, 20, 28, and so on.
                    keyWords > 6 && idx4 == 4 -> {
                        temp = AesKeySchedule.substituteWord(temp)
                    }
                }
                // The new word is the transformed temp XORed with the word one key length earlier.
                val idxRow = wordIndex - keyWords
                w[wordIndex shr 2][wordIndex and 3] =
                    w[idxRow shr 2][idxRow and 3] xor temp
            }

            instance.roundKeys = w
            return instance
        }

        // Encodes the string with the named charset; when that charset is unsupported it falls
        // back to the platform default charset instead of failing.
        @JvmStatic
        fun encodeToBytes(input: String?, charsetName: String?): ByteArray {
            h_2.B(input, "Input")
            h_2.z(charsetName, "Charset")
            return try {
                (input as java.lang.String).getBytes(charsetName)
            } catch (e: UnsupportedEncodingException) {
                // fall back to the default charset
                (input as java.lang.String).getBytes()
            }
        }

        // Appends a closing tag for the current list when the next list has a different type. For
        // example, going from "ul" to "ol" appends "</ul>" and returns true so the caller knows no
        // list is open. Nothing is appended when the current type is empty or the types match.
        @JvmStatic
        fun closeListIfTypeChanged(
            sb: StringBuilder,
            srcListType: String,
            targetListType: String
        ): Boolean {
            Log.d("CAKE", "src list type = $srcListType, target list type == $targetListType")
            return if (srcListType != targetListType && !TextUtils.isEmpty(srcListType)) {
                sb.append("</$srcListType>")
                true
            } else false
        }

        // Serialises styled text to HTML. The outer loop walks the ranges between quote-span
        // boundaries and wraps each in one blockquote per quote span. The middle loop splits each
        // range into newline-separated paragraphs, emitting p or li and opening or closing ul/ol
        // around list runs. The inner loop walks character-style runs, opening tags in span order,
        // writing escaped text, then closing tags in reverse order.
        @JvmStatic
        fun toHtml(spannable: Spanned): String {
            val out = StringBuilder()
            val textLength = spannable.length
            var indexOfChar = 0
            while (indexOfChar < textLength) {
                // quoteEnd is the next position where any quote span starts or ends, so quote
                // nesting is constant within the range.
                val quoteEnd = spannable.nextSpanTransition(indexOfChar, textLength, QuoteSpan::class.java)
                val quoteSpans = spannable.getSpans(indexOfChar, quoteEnd, QuoteSpan::class.java)

                // Wrap a blockquote around everything inside the quote span.
                for (quoteSpan in quoteSpans) {
                    out.append("<blockquote>")
                }

                // listTag and listItem are reset for each quote range; an open list is closed
                // before the range ends, so no state crosses a range boundary.
                var listTag = ""
                // whether a list element is currently open
                var listItem = false
                // for each paragraph
                var paragraphEndChar: Int
                while (indexOfChar <= quoteEnd) {
                    // Searching only up to quoteEnd keeps each paragraph inside the current quote
                    // range.
                    paragraphEndChar =
                        TextUtils.indexOf(spannable, '\n', indexOfChar, quoteEnd)
                    if (paragraphEndChar < 0) {
                        // no newline
                        paragraphEndChar = quoteEnd
                    }
                    // An empty line closes any open list and becomes a line break, not an empty
                    // paragraph.
                    if (paragraphEndChar == indexOfChar) {
                        if (listItem) {
                            out.append("</$listTag>\n") // special case for empty line
                            listItem = false
                        }
                        out.append("<br>\n")
                        indexOfChar = paragraphEndChar + 1
                        continue
                    }

                    var isListItem = false

                    // iterate over the paragraphstyles
                    for (paragraphStyle in spannable.getSpans(
                        indexOfChar,
                        paragraphEndChar,
                        ParagraphStyle::class.java
                    )) {
                        spannable.getSpanFlags(paragraphStyle)

                        // handle list type
                        if (paragraphStyle is UnorderedListSpan) {
                            // Only the first list span found decides the tag. "ol" is chosen only
                            // when that span is also an OrderedListSpan.
                            isListItem = true
                            Log.d("CAKE", "paragraphStyle == ${paragraphStyle.toString()}")
                            val targetListType = if (paragraphStyle is OrderedListSpan) "ol" else "ul"
                            // When the list type changes, the old list is closed so the block
                            // below reopens a list with the new tag.
                            if (closeListIfTypeChanged(out, listTag, targetListType)) {
                                listItem = false
                            }
                            listTag = targetListType
                            break
                        }
                    }

                    // Opening a list only on the first item of a run keeps consecutive items in
                    // one ul or ol.
                    if (isListItem && !listItem) {
                        out.append('<').append(listTag).append('>').append('\n')
                        listItem = true
                    }
                    // A non-list paragraph after list items closes the list before its own p tag.
                    if (listItem && !isListItem) {
                        out.append('<').append('/').append(listTag).append('>').append('\n')
                        listItem = false
                    }
                    val tag = when {
                        isListItem -> "li"
                        else -> "p"
                    }

                    out.append('<').append(tag).append('>')

                    var nextParagraphCharOffset: Int
                    while (indexOfChar < paragraphEndChar) {
                        // nextSpanTransition gives the end of the current run, where the set of
                        // character styles stays the same.
                        nextParagraphCharOffset = spannable.nextSpanTransition(
                            indexOfChar,
                            paragraphEndChar,
                            CharacterStyle::class.java
                        )
                        val spans = spannable.getSpans(
                            indexOfChar, nextParagraphCharOffset,
                            CharacterStyle::class.java
                        )
                        // Only the first UnForegroundColorSpan in a run writes an opening tag, but
                        // the closing loop below writes one "</span>" for each such span.
                        var isForegroundFirst = false
                        for (span in spans) {
                            // A custom span writes its own HTML and moves indexOfChar to the run
                            // end, so the text loop below writes none of that run's characters.
                            if (span is CustomHtmlSpan) {
                                out.append(span.html())
                                indexOfChar = nextParagraphCharOffset
                            } else {
                                // A single StyleSpan can open both b and i; the closing pass
                                // writes them in the matching order.
                                if (span is StyleSpan) {
                                    val style = span.style
                                    if ((style and Typeface.BOLD) != 0) {
                                        out.append("<b>")
                                    }
                                    if ((style and Typeface.ITALIC) != 0) {
                                        out.append("<i>")
                                    }
                                }
                                if (span is TypefaceSpan && "monospace" == span.family) {
                                    out.append("<tt>")
                                }
                                if (span is SuperscriptSpan) {
                                    out.append("<sup>")
                                }
                                if (span is SubscriptSpan) {
                                    out.append("<sub>")
                                }
                                if (span is UnderlineSpan) {
                                    out.append("<u>")
                                }
                                if (span is StrikethroughSpan) {
                                    out.append("<span style=\"text-decoration:line-through;\">")
                                }
                                if (span is RelativeSizeSpan) {
                                    out.append("<span>")
                                }
                                // The URL is written as stored; only the text content is escaped
                                // below.
                                if (span is URLSpan) {
                                    out.append("<a href=\"").append(span.url).append("\">")
                                }
                                // Colours are written as six hex digits with alpha masked off. For
                                // example, 0xFFFF0000 becomes color:#FF0000.
                                if (span is UnForegroundColorSpan) {
                                    if (!isForegroundFirst) {
                                        out.append(
                                            String.format(
                                                "<span style=\"color:#%06X;\">",
                                                span.foregroundColor and 0x00FFFFFF
                                            )
                                        )
                                    }
                                    isForegroundFirst = true
                                }
                                if (span is UnBackgroundColorSpan) {
                                    out.append(
                                        String.format(
                                            "<span style=\"background-color:#%06X;\">",
                                            span.backgroundColor and 0x00FFFFFF
                                        )
                                    )
                                }
                                // The four highlight colours are written as decimal integers, not
                                // hex.
                                if (span is BitmapImageSpan) {
                                    val colorASolid = span.colorA.toString()
                                    val colorBSolid = span.colorB.toString()
                                    val colorCSolid = span.colorC.toString()
                                    val colorDSolid = span.colorD.toString()

                                    out.append("<highlight style=\"gradient:")
                                        .append(colorASolid).append(",")
                                        .append(colorBSolid).append(",")
                                        .append(colorCSolid).append(",")
                                        .append(colorDSolid).append(";\">")
                                }
                            }
                        }

                        // Text is escaped one char at a time: <, > and & become entities, and a
                        // surrogate pair becomes one numeric entity.
                        while (indexOfChar < nextParagraphCharOffset) {
                            val c: Char = spannable[indexOfChar]
                            when {
                                c == '<' -> out.append("&lt;")

                                c == '>' -> out.append("&gt;")

                                c == '&' -> out.append("&amp;")

                                c.code in 0xD800..0xDFFF -> {
                                    // A high surrogate is combined only when the matching low
                                    // surrogate is inside the same run. For example, D83D DE00
                                    // gives 0x10000 + (0x3D shl 10) + 0x200 = 128512, written as
                                    // &#128512;.
                                    if (c.code < 0xDC00 && indexOfChar + 1 < nextParagraphCharOffset) {
                                        val d: Char = spannable[indexOfChar + 1]
                                        if (d.code in 0xDC00..0xDFFF) {
                                            // Advancing here makes the shared increment below skip
                                            // the low surrogate as well.
                                            indexOfChar++
                                            val codepoint = 0x010000 + ((c.code - 0xD800) shl 10) + (d.code - 0xDC00)
                                            out.append("&#").append(codepoint).append(";")
                                        }
                                    }
                                }

                                // A run of n spaces becomes n-1 &nbsp; and one plain space, so
                                // HTML does not collapse it. Three spaces give "&nbsp;&nbsp; ".
                                c == ' ' -> {
                                    // Consecutive spaces are consumed here so the outer increment
                                    // moves past the last one.
                                    while (indexOfChar + 1 < nextParagraphCharOffset && spannable[indexOfChar + 1] == ' ') {
                                        out.append("&nbsp;")
                                        indexOfChar++
                                    }
                                    out.append(' ')
                                }

                                else -> {
                                    out.append(c)
                                }
                            }
                            indexOfChar++
                        }

                        // Reverse order closes tags inside-out, mirroring the order in which they
                        // were opened.
                        for (j in spans.indices.reversed()) {
                            if (spans[j] is UnBackgroundColorSpan) {
                                out.append("</span>")
                            }

                            if (spans[j] is UnForegroundColorSpan) {
                                out.append("</span>")
                            }
                            if (spans[j] is RelativeSizeSpan) {
                                out.append("</span>")
                            }
                            if (spans[j] is BitmapImageSpan) {
                                out.append("</highlight>")
                            }
                            if (spans[j] is URLSpan) {
                                out.append("</a>")
                            }
                            if (spans[j] is StrikethroughSpan) {
                                out.append("</span>")
                            }
                            if (spans[j] is UnderlineSpan) {
                                out.append("</u>")
                            }
                            if (spans[j] is SubscriptSpan) {
                                out.append("</sub>")
                            }
                            if (spans[j] is SuperscriptSpan) {
                                out.append("</sup>")
                            }
                            if (spans[j] is TypefaceSpan &&
                                (spans[j] as TypefaceSpan).family == "monospace"
                            ) {
                                out.append("</tt>")
                            }
                            if (spans[j] is StyleSpan) {
                                val style: Int = (spans[j] as StyleSpan).style
                                if ((style and Typeface.BOLD) != 0) {
                                    out.append("</b>")
                                }
                                if ((style and Typeface.ITALIC) != 0) {
                                    out.append("</i>")
                                }
                            }
                        }

                        // Usually equal to indexOfChar already; it resets the position after a
                        // custom-span jump as well.
                        indexOfChar = nextParagraphCharOffset
                    }

                    out.append("</").append(tag).append(">\n")

                    // A list still open at the end of the quote range is closed so it does not
                    // span a blockquote boundary.
                    if (paragraphEndChar == quoteEnd && listItem) {
                        out.append("</$listTag>\n")
                        listItem = false
                    }

                    // The +1 skips the newline; after the last paragraph indexOfChar passes
                    // quoteEnd, which ends the loop.
                    indexOfChar = paragraphEndChar + 1
                }

                // blockquote span
                for (quoteSpan in quoteSpans) {
                    out.append("</blockquote>\n")
                }

                // Restarting at quoteEnd lets the next outer pass pick up the text after this
                // quote boundary.
                indexOfChar = quoteEnd
            }

            return out.toString()
        }
    }
}
