package app.core

import android.content.Context
import android.net.wifi.WifiManager
import android.text.Editable
import android.text.Selection
import android.view.inputmethod.InputConnection
import androidx.room.Room
import callback.Callback
import com.minetec.unrealnotepad.database.NotesDatabase
import com.google.android.gms.internal.measurement.zzng
import com.google.android.gms.internal.measurement.zznr
import com.google.android.gms.internal.measurement.zzns
import com.google.android.gms.internal.measurement.zzph
import com.google.android.gms.internal.measurement.zzpi
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import decoder.DecoderInputBuffer
import inject.Provider
import media.FormatHolder
import source.SampleStream
import text.AtomicSpan

class NotesInputHelper(
  @JvmField val type: Int,
) : Provider,
  Callback,
  com.google.android.gms.measurement.internal.x,
  SuccessContinuation<Void?, Boolean>,
  SampleStream {
  /**
   * This constructor always sets type to 7.
   */
  constructor(context: Context) : this(7) {
    context.applicationContext.getSystemService("wifi") as WifiManager
  }

  override fun isReady(): Boolean = true

  override fun readData(
    formatHolder: FormatHolder,
    buffer: DecoderInputBuffer,
    readFlags: Int,
  ): Int {
    // Every read reports the buffer as end of stream, so the stream is always ready and skips
    // nothing.
    buffer.flags = 4
    return -4
  }

  override fun maybeThrowError() {
  }

  override fun skipData(positionUs: Long): Int = 0

  fun getDatabase(context: Context): NotesDatabase {
    // Fast path without locking once the database exists.
    val instance = NotesDatabase.INSTANCE
    if (instance != null) {
      return instance
    }
    return synchronized(NotesDatabase::class.java) {
      NotesDatabase.INSTANCE?.let { return it }
      val applicationContext = context.applicationContext
      if ("notes_database".isBlank()) {
        throw IllegalArgumentException(
          "Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder",
        )
      }
      // Building the database runs under the lock, and the result is stored in
      // NotesDatabase.INSTANCE for later calls.
      val database = Room.databaseBuilder(applicationContext, NotesDatabase::class.java, "notes_database").build()
      NotesDatabase.INSTANCE = database
      database
    }
  }

  override fun get(): Any = "com.google.android.datatransport.events"

  override fun then(result: Void?): Task<Boolean> = Tasks.forResult(true)

  override fun zza(): Any? =
    when (type) {
      8 -> zzng.zzae().toInt()
      9 -> zznr.zzb()
      10 -> zzng.zzbb()
      11 -> zzng.zzap()
      12 -> zzph.zzc().toInt()
      13 -> zzng.zzax()
      14 -> zzpi.zza()
      else -> zzns.zzb()
    }

  companion object {
    /**
     * Deletes the text around the cursor when atomic spans lie in that range, widening the
     * deletion so that those spans are removed as a whole.
     *
     * @param inputConnection The current InputConnection
     * @param text The current Editable text
     * @param beforeLength The length to delete before the cursor
     * @param afterLength The length to delete after the cursor
     * @param adjustCursor Whether the lengths count code points instead of chars.
     * @return true if text was deleted
     */
    @JvmStatic
    fun deleteSurroundingSpans(
      inputConnection: InputConnection?,
      text: Editable?,
      beforeLength: Int,
      afterLength: Int,
      adjustCursor: Boolean,
    ): Boolean {
      // Negative lengths, a null text or a null connection do nothing and return false.
      if (null == text || null == inputConnection || beforeLength < 0 || afterLength < 0) {
        return false
      }

      val selectionStart = Selection.getSelectionStart(text)
      val selectionEnd = Selection.getSelectionEnd(text)

      if (selectionStart == -1 || selectionEnd == -1) {
        return false
      }

      // Should be no text selected.
      if (selectionStart != selectionEnd) {
        // A non-empty selection is left to the default handling.
        return false
      }
      var start: Int
      var end: Int

      if (adjustCursor) {
        // Moving back by code points: a low surrogate must be preceded by a high one, otherwise
        // start becomes -1.
        var n = Math.max(beforeLength, 0)
        start = selectionStart

        // go backwards by n code points; -1 marks a broken surrogate pair
        if (start < 0 || text.length < start || n < 0) {
          start = -1
        } else {
          var waitingHighSurrogate = false
          while (true) {
            if (n == 0) {
              break
            }
            start--
            if (start < 0) {
              // Running off the start mid-pair is a broken pair; otherwise the range is clipped to
              // 0.
              start = if (waitingHighSurrogate) -1 else 0
              break
            }
            val c = text[start]
            if (waitingHighSurrogate) {
              if (!Character.isHighSurrogate(c)) {
                start = -1
                break
              }
              waitingHighSurrogate = false
              n--
              continue
            }
            if (!Character.isSurrogate(c)) {
              n--
              continue
            }
            if (Character.isHighSurrogate(c)) {
              start = -1
              break
            }
            waitingHighSurrogate = true
          }
        }

        // Moving forward by code points: a high surrogate must be followed by a low one, otherwise
        // end becomes -1.
        n = Math.max(afterLength, 0)
        val textLength = text.length
        end = selectionEnd

        // go forwards by n code points; -1 marks a broken surrogate pair
        if (end < 0 || textLength < end || n < 0) {
          end = -1
        } else {
          var waitingLowSurrogate = false
          while (true) {
            if (n == 0) {
              break
            }
            if (end >= textLength) {
              end = if (waitingLowSurrogate) -1 else textLength
              break
            }
            val c = text[end]
            if (waitingLowSurrogate) {
              if (!Character.isLowSurrogate(c)) {
                end = -1
                break
              }
              waitingLowSurrogate = false
              n--
              end++
              continue
            }
            if (!Character.isSurrogate(c)) {
              n--
              end++
              continue
            }
            if (Character.isLowSurrogate(c)) {
              end = -1
              break
            }
            end++
            waitingLowSurrogate = true
          }
        }

        if (start == -1 || end == -1) {
          return false
        }
      } else {
        // Char mode clamps the range to the text bounds instead of failing.
        start = Math.max(selectionStart - beforeLength, 0)
        end = Math.min(selectionEnd + afterLength, text.length)
      }

      // go through and check if we should pad the deletion.. We want to include the special spans.
      val list = text.getSpans(start, end, AtomicSpan::class.java)

      // Returns false when no atomic span overlaps, so plain deletion happens elsewhere.
      if (list.isNullOrEmpty()) {
        return false
      }

      // Broaden the deletion to include each span as a whole.
      for (span in list) {
        val spanStart = text.getSpanStart(span)
        val spanEnd = text.getSpanEnd(span)
        start = Math.min(spanStart, start)
        end = Math.max(spanEnd, end)
      }

      // Clamped again since span bounds widened the range.
      start = Math.max(start, 0)
      end = Math.min(end, text.length)

      // The delete is grouped in one batch edit so the editor sees a single change.
      inputConnection.beginBatchEdit()

      // Actually do the delete on the span
      text.delete(start, end)

      inputConnection.endBatchEdit()
      return true
    }
  }
}
