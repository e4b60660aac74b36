/*
 * Shared static helpers in a companion object: reflective lookups of video-effect and emoji APIs,
 * Parcel marshalling in both directions, copying streams into files, temp font files in the cache,
 * memory-mapping a content URI, resolving cursor columns, and small character and math routines.
 * The reflected constructors and methods are cached in companion vars, so loadTransformClasses
 * must run before they are read, and every caller shares that state. The instance members are open
 * hooks with a no-op or true default.
 */
package app.util2

import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.os.Process
import android.os.StrictMode
import android.util.Log
import android.view.View
import app.data.FNotes
import app.data.MoveToData
import callbacks.BlockPickerCallbacks
import com.minetec.unrealnotepad.database.model.FolderDataClass
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.enums.BlockCategory
import com.minetec.unrealnotepad.fragment.BlockPickerFragment
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.internal.safeparcel.SafeParcelable
import kotlinx.coroutines.channels.SendChannel
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel

abstract class CharUtils {
    open fun reset() {
    }


    open fun release() {

    }

    open val isSupported: Boolean
        get() = true

    companion object{
        fun requireNonEmptyList(list: List<*>) {
        }

        fun requireElements(list: List<*>) {
        }

        fun requireItems(list: List<*>) {
        }

        fun requireText(text: String) {
        }

        /**
         * Each handle stays null until loadTransformClasses fills it in, and is then reused.
         */
        var scaleBuilderConstructor: Constructor<*>? = null
        var setRotationDegreesMethod: Method? = null
        var buildMethod: Method? = null
        var factoryBuilderConstructor: Constructor<*>? = null
        var factoryBuildMethod: Method? = null

        /**
         * A group is resolved only when one of its handles is null, so later calls skip
         * reflection. If the second class cannot be found, the exception propagates and the first
         * group stays filled.
         */
        @Throws(NoSuchMethodException::class, ClassNotFoundException::class)
        fun loadTransformClasses() {
            if (scaleBuilderConstructor == null || setRotationDegreesMethod == null || buildMethod == null) {
                val builder = Class
                    .forName("com.google.android.exoplayer2.effect.ScaleAndRotateTransformation\$Builder")
                scaleBuilderConstructor = builder.getConstructor()
                setRotationDegreesMethod =
                    builder.getMethod("setRotationDegrees", Float::class.javaPrimitiveType)
                buildMethod = builder.getMethod("build")
            }
            if (factoryBuilderConstructor == null || factoryBuildMethod == null) {
                val factoryClass = Class
                    .forName("com.google.android.exoplayer2.effect.DefaultVideoFrameProcessor\$Factory\$Builder")
                factoryBuilderConstructor = factoryClass.getConstructor()
                factoryBuildMethod = factoryClass.getMethod("build")
            }
        }

        /**
         * Calls the static getEmojiConsistencySet by reflection. It returns an empty set if the
         * class or method is missing, if the result is null, or if any element is not an IntArray,
         * because every Throwable is caught.
         */
        fun getEmojiSet(): Set<*> {
            return try {
                val method =
                    Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet")
                val result = method.invoke(null)
                if (result == null) emptySet<Any>() else {
                    val emojiSet = result as Set<*>
                    for (element in emojiSet) {
                        if (element !is IntArray) {
                            return emptySet<Any>()
                        }
                    }
                    emojiSet
                }
            } catch (e: Throwable) {
                emptySet<Any>()
            }
    }
        fun checkPath(path: String) {
        }
         /**
          * Loads the bytes into a pooled Parcel and rewinds to position 0 so the creator reads
          * from the start. The cast throws ClassCastException if the creator builds something that
          * is not a SafeParcelable.
          */
         fun unmarshall(bytes: ByteArray, creator: Parcelable.Creator<*>): SafeParcelable {
            Preconditions.checkNotNull(creator)
            val caller = Parcel.obtain()
            caller.unmarshall(bytes, 0, bytes.size)
            caller.setDataPosition(0)
            val createFromParcel: Any = creator.createFromParcel(caller)
            caller.recycle()
            return createFromParcel as SafeParcelable
        }

        /**
         * Overwrites the file (append is false) in 1024-byte chunks until read returns -1. Disk
         * writes are allowed for the calling thread only during the copy, and the old policy is
         * restored in finally. An IOException is logged and gives false. The input stream is left
         * open for the caller to close.
         */
        fun copyToFile(file: File, inputStream: InputStream): Boolean {
            val oldPolicy = StrictMode.allowThreadDiskWrites()
            var outputStream: FileOutputStream? = null
            try {
                outputStream = FileOutputStream(file, false)
                val buffer = ByteArray(1024)
                while (true) {
                    val bytesRead = inputStream.read(buffer)
                    if (bytesRead == -1) break
                    outputStream.write(buffer, 0, bytesRead)
                }
                return true
            } catch (e: IOException) {
                Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.message)
                return false
            } finally {
                closeQuietly(outputStream)
                StrictMode.setThreadPolicy(oldPolicy)
            }
        }

        /**
         * The raw resource stream is closed in finally whether the copy succeeds, fails or throws.
         * Exceptions from openRawResource are not caught here.
         */
        fun copyRawResource(destFile: File, resources: Resources, resId: Int): Boolean {
            var inputStream: InputStream? = null
            return try {
                inputStream = resources.openRawResource(resId)
                return copyToFile(destFile, inputStream)

            } finally {
                closeQuietly(inputStream)
            }
        }

        /**
         * A null argument is ignored, and any IOException thrown while closing is swallowed.
         */
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (ignored: IOException) {
                }
            }
        }

        /**
         * Tries the names prefix0 through prefix99, such as .font1234-5678-0, and returns the
         * first one that createNewFile creates. It returns null if there is no cache directory or
         * all 100 attempts fail. The pid and tid in the prefix keep names from different processes
         * and threads apart.
         */
        fun createTempFontFile(context: Context): File? {
            val cacheDir = context.cacheDir ?: return null
            val prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-"
            for (i in 0..99) {
                val file = File(cacheDir, prefix + i)
                try {
                    if (file.createNewFile()) {
                        return file
                    }
                } catch (ignored: IOException) {
                }
            }
            return null
        }

        fun checkRadix(radix: Int) {
            // The bounds are inclusive: 16 passes, while 1 or 37 throws IllegalArgumentException.
            require(radix in 2..36) { "radix $radix was not in valid range ${2..36}" }
        }

        fun checkFolderAnchor(folder: FolderDataClass, anchorView: View) {
        }

        fun checkBackground(bgData: NoteBg) {
        }

        fun checkNote(note: FNotes) {
        }

        fun checkFolderDelete(folder: MoveToData) {
        }

        fun checkIcon(icon: String) {
        }

        fun checkFolderRename(folder: MoveToData) {

        }

        fun checkFolderEdit(folder: MoveToData) {

        }

        fun checkFolderView(folder: FNotes, view: View) {
        }

        /**
         * Opens a read-only descriptor and maps the channel's full size read-only. The stream is
         * closed by use and the descriptor in finally. A null descriptor or an IOException gives
         * null.
         */
        fun mapFileToBuffer(context: Context, uri: Uri): MappedByteBuffer? {
            try {
                val contentResolver = context.contentResolver
                val fd = contentResolver.openFileDescriptor(uri, "r", null)?: return null

                try {
                    FileInputStream(fd.fileDescriptor).use { inputStream ->

                        val channel = inputStream.channel
                        val fd = channel.size()
                        return channel.map(FileChannel.MapMode.READ_ONLY, 0, fd)
                    }
                } finally {
                    fd.close()
                }
            } catch (e: IOException) {
                return null

            }
        }
        /**
         * Builds the fragment with its no-arg constructor, then sets its category and callbacks on
         * the new instance.
         */
        fun newBlockCategoryFragment(blockCategory: BlockCategory, blockCallbacks: BlockPickerCallbacks): BlockPickerFragment {
            val fragment: BlockPickerFragment = BlockPickerFragment()
            fragment.category = blockCategory
            fragment.callbacks = blockCallbacks
            return fragment
        }

        /**
         * Writes the object with flags 0 and returns the Parcel's raw bytes, the inverse of
         * unmarshall.
         */
        fun marshall(parcelable: SafeParcelable): ByteArray {
            val caller = Parcel.obtain()
            parcelable.writeToParcel(caller, 0)
            val bytes = caller.marshall()
            caller.recycle()
            return bytes
        }

        fun <E> SendChannel<E>.checkOfferResult(element: E) {
            // Sends without suspending; the closed state of the result is read but not used
            trySend(element).isClosed
        }

        /**
         * Looks up the column in this order: the exact name, then the name in backquotes, then, on
         * API 25 and lower only, the first column ending in .name or starting with a backquote and
         * ending in .name followed by a backquote. For example, user.id matches name id. If
         * nothing matches, it throws IllegalArgumentException listing the columns, or unknown if
         * they cannot be read.
         */
        fun getColumnIndexOrThrow(c: Cursor, name: String): Int {
            val columnIndex = c.getColumnIndex(name)
            if (columnIndex >= 0) {
                return columnIndex
            }

            val columnIndexSuffix = c.getColumnIndex("`" + name + "`")
            if (columnIndexSuffix >= 0) {
                return columnIndexSuffix
            }

            // Match columns reported with a table prefix
            val suffixIndex = if (Build.VERSION.SDK_INT <= 25 && name.isNotEmpty()) {
                val columns: Array<String> = c.columnNames
                val dotSuffix = "." + name
                val delimitedSuffix = ".$name`"
                var fallbackIndex = -1
                for (i in columns.indices) {
                    val columnName = columns[i]
                    // The extra 2 characters require at least one prefix character plus the dot in
                    // front of the name.
                    if (columnName.length >= (name.length + 2)
                        && (columnName.endsWith(dotSuffix) || columnName[0] == '`' && columnName.endsWith(delimitedSuffix))
                    ) {
                        fallbackIndex = i
                        break
                    }
                }
                fallbackIndex
            } else {
                -1
            }
            if (suffixIndex >= 0) {
                return suffixIndex
            }

            val availableColumns = try {
                c.columnNames.joinToString()
            } catch (e: Exception) {
                Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", e)
                "unknown"
            }
            throw IllegalArgumentException("column '$name' does not exist. Available columns: $availableColumns")
        }

        /**
         * A no-break space counts here because it is a Unicode space character, even though
         * Character.isWhitespace rejects it.
         */
        fun isWhitespaceOrSpace(char: Char) = Character.isWhitespace(char) || Character.isSpaceChar(char)

        fun charEquals(a: Char, b: Char, ignoreCase: Boolean): Boolean {
            if (a == b) {
                return true
            }
            if (!ignoreCase) {
                return false
            }


            // Comparing uppercase forms first and then the lowercase forms of those catches
            // characters whose uppercase forms differ but whose lowercase forms agree.
            val upperA = Character.toUpperCase(a)
            val upperB = Character.toUpperCase(b)

            return (upperA == upperB || Character.toLowerCase(upperA) == Character.toLowerCase(upperB))

        }

        /**
         * Fraction 0 gives start and 1 gives stop; for example, 10, 20 and 0.25 give 12.5.
         * Fractions outside 0 to 1 are not clamped, so they extrapolate past the ends.
         */
        fun lerp(start: Float, stop: Float, fraction: Float) = (1.0f - fraction) * start + fraction * stop
    }
}
