/*
 * Gathers several unrelated roles behind one class whose `type` field selects the result of `zza`.
 * `createTrackSelections` sorts each definition's track bitrates and interleaves the steps from
 * each track to the next on a normalized log scale. This builds per-definition lists of adaptation
 * checkpoints and then creates an `AdaptiveTrackSelection` for each non-empty definition.
 * `setMaxElevation` brings a card's rounded background in line with its padding flags and then
 * recomputes the padding from that background. The remaining overrides create Glide request
 * managers or empty maps, lazily create the `ApplicationHelper` singleton, or reject extractor
 * calls with `UnsupportedOperationException`.
 */
package app.core

import android.app.Application
import android.content.Context
import androidx.fragment.app.Y_2
import callback.Callback
import cardview.CardView
import cardview.RoundRectDrawable
import cardview.RoundRectDrawableWithShadow
import codec.ByteProcessor
import com.minetec.unrealnotepad.helpers.others.ApplicationHelper
import com.google.android.gms.internal.measurement.zzng
import com.google.android.gms.internal.measurement.zznm
import com.google.android.gms.internal.measurement.zzpn
import com.google.android.gms.internal.measurement.zzpo
import com.google.android.gms.measurement.internal.n1_2
import com.google.common.collect.ImmutableList
import com.google.common.collect.Ordering
import com.google.common.collect.x3_2
import extractor.ExtractorOutput
import extractor.SeekMap
import extractor.TrackOutput
import glide.GlideRequests
import logging.Log
import manager.Lifecycle
import manager.RequestManagerFactory
import manager.RequestManagerTreeNode
import trackselection.AdaptationCheckpoint
import trackselection.AdaptiveTrackSelection
import trackselection.TrackSelection
import trackselection.TrackSelectionDefinition
import java.util.ArrayList
import java.util.Arrays
import java.util.LinkedHashMap

class CardViewHelper(
  @JvmField val type: Int,
) : ByteProcessor,
  ExtractorOutput,
  RequestManagerTreeNode,
  Callback,
  RequestManagerFactory,
  com.google.android.gms.measurement.internal.x,
  com.google.gson.internal.j_2 {
  /**
   * Both arguments are ignored, and the instance always gets type 4.
   */
  constructor(
    signIn: com.google.android.gms.auth.api.signin.internal.h_2,
    host: Y_2,
  ) : this(4)

  /**
   * Returns a new `GlideRequests` on every call, built from exactly the arguments given.
   */
  override fun build(
    glide: com.bumptech.glide.b_2,
    lifecycle: Lifecycle,
    treeNode: RequestManagerTreeNode,
    context: Context,
  ): com.bumptech.glide.k_2 = GlideRequests(glide, lifecycle, treeNode, context)

  /**
   * Returns an array as long as `definitions`. Each entry stays null when its definition is null
   * or has no tracks. Only definitions with more than one track get checkpoint builders, and each
   * builder is seeded with a (0, 0) checkpoint.
   */
  fun createTrackSelections(definitions: Array<TrackSelectionDefinition?>): Array<TrackSelection?> {
    val checkpointBuilders = ArrayList<ImmutableList.Builder<AdaptationCheckpoint>?>()
    for (i in definitions.indices) {
      val definition = definitions[i]
      val builder: ImmutableList.Builder<AdaptationCheckpoint>?
      if (definition != null && definition.tracks.size > 1) {
        builder = ImmutableList.builder()
        builder.add(AdaptationCheckpoint(0L, 0L))
      } else {
        builder = null
      }
      checkpointBuilders.add(builder)
    }

    // Sorted bitrates of each definition's tracks; unknown bitrates count as zero.
    val length = definitions.size
    val trackBitrates = Array(length) { LongArray(0) }
    for (i in definitions.indices) {
      val definition = definitions[i]
      if (definition == null) {
        trackBitrates[i] = LongArray(0)
      } else {
        val tracks = definition.tracks
        trackBitrates[i] = LongArray(tracks.size)
        for (j in tracks.indices) {
          var bitrate = definition.group.formats[tracks[j]].bitrate.toLong()
          // A bitrate of -1 becomes 0, so unknown formats sort first.
          if (bitrate == -1L) {
            bitrate = 0L
          }
          trackBitrates[i][j] = bitrate
        }
        Arrays.sort(trackBitrates[i])
      }
    }

    val currentTrackIndices = IntArray(length)
    val currentBitrates = LongArray(length)
    for (i in 0 until length) {
      val bitrates = trackBitrates[i]
      // Every definition starts at its lowest bitrate, or at 0 when it has no tracks, before the
      // first `addCheckpoint` call.
      currentBitrates[i] = if (bitrates.isEmpty()) 0L else bitrates[0]
    }
    AdaptiveTrackSelection.addCheckpoint(checkpointBuilders, currentBitrates)

    // Switch points between neighbouring bitrates, keyed by their position on a log scale.
    val switchPoints = x3_2(Ordering.natural<Double>()).n().J0()
    for (i in 0 until length) {
      val bitrates = trackBitrates[i]
      if (bitrates.size > 1) {
        var lastIndex = bitrates.size
        val logBitrates = DoubleArray(lastIndex)
        for (j in bitrates.indices) {
          val bitrate = bitrates[j]
          logBitrates[j] = if (bitrate == -1L) 0.0 else Math.log(bitrate.toDouble())
        }
        lastIndex--
        val totalBitrateDiff = logBitrates[lastIndex] - logBitrates[0]
        for (j in 0 until lastIndex) {
          // Midpoint of two neighbouring log bitrates, normalized against the whole log range. For
          // bitrates 100, 400 and 1600 the logs are about 4.61, 5.99 and 7.38, which puts the two
          // switch points at 0.25 and 0.75. When all bitrates are equal the range is 0 and every
          // key becomes 1.0.
          val switchBitrate = (logBitrates[j] + logBitrates[j + 1]) * 0.5
          switchPoints.put(
            if (totalBitrateDiff == 0.0) 1.0 else (switchBitrate - logBitrates[0]) / totalBitrateDiff,
            i,
          )
        }
      }
    }

    val switchPointOrder = ImmutableList.copyOf(switchPoints.values())
    for (i in switchPointOrder.indices) {
      val trackIndex = switchPointOrder[i] as Int
      // A definition with n tracks adds n-1 switch points, so its index rises at most to n-1 and
      // stays inside `trackBitrates`.
      val nextIndex = ++currentTrackIndices[trackIndex]
      currentBitrates[trackIndex] = trackBitrates[trackIndex][nextIndex]
      // One checkpoint is added after each single-track step, so the checkpoints follow the merged
      // switch order across all definitions.
      AdaptiveTrackSelection.addCheckpoint(checkpointBuilders, currentBitrates)
    }
    for (i in definitions.indices) {
      if (checkpointBuilders[i] != null) {
        // Only definitions that own a builder are doubled before the final checkpoint. Others keep
        // their current bitrate.
        currentBitrates[i] *= 2L
      }
    }
    AdaptiveTrackSelection.addCheckpoint(checkpointBuilders, currentBitrates)

    val checkpointsBuilder = ImmutableList.builder<ImmutableList<AdaptationCheckpoint>>()
    for (i in checkpointBuilders.indices) {
      val builder = checkpointBuilders[i]
      // Definitions without a builder get an empty list, so `checkpoints[i]` always lines up with
      // `definitions[i]`.
      checkpointsBuilder.add(builder?.build() ?: ImmutableList.of())
    }
    val checkpoints = checkpointsBuilder.build()

    val selections = arrayOfNulls<TrackSelection>(definitions.size)
    for (i in definitions.indices) {
      val definition = definitions[i]
      if (definition != null) {
        val tracks = definition.tracks
        if (tracks.size != 0) {
          val group = definition.group
          val selection: AdaptiveTrackSelection
          // A single track uses the constructor that also takes `definition.type`, while several
          // tracks use the group-and-tracks constructor.
          if (tracks.size == 1) {
            selection = AdaptiveTrackSelection(tracks[0], definition.type, group)
          } else {
            val trackCheckpoints = checkpoints[i]
            selection = AdaptiveTrackSelection(group, tracks)
            if (25000L < 10000L) {
              Log.w(
                "AdaptiveTrackSelection",
                "Adjusting minDurationToRetainAfterDiscardMs to be at least minDurationForQualityIncreaseMs",
              )
            }
            ImmutableList.copyOf(trackCheckpoints)
          }
          selections[i] = selection
        }
      }
    }
    return selections
  }

  override fun endTracks() {
    throw UnsupportedOperationException()
  }

  /**
   * Creates the shared instance only on the first call. Later calls return that instance and
   * ignore `application`.
   */
  fun getApplicationHelper(application: Application): ApplicationHelper =
    synchronized(this) {
      if (ApplicationHelper.instance == null) {
        ApplicationHelper.instance = ApplicationHelper(application)
      }
      ApplicationHelper.instance!!
    }

  /**
   * Reports all `length` bytes as processed without reading or changing `data`.
   */
  override fun process(
    data: ByteArray,
    offset: Int,
    length: Int,
  ): Int = length

  fun setMaxElevation(
    cardView: n1_2,
    maxElevation: Float,
  ) {
    // `cardView.b` must be a `RoundRectDrawable` and `cardView.c` a `CardView`. Otherwise these
    // casts throw `ClassCastException`.
    val background = cardView.b as RoundRectDrawable
    val card = cardView.c as CardView
    val useCompatPadding = card.getUseCompatPadding()
    val preventCornerOverlap = card.getPreventCornerOverlap()
    // Bounds are recomputed and the drawable is invalidated only when the elevation or one of the
    // two flags actually differs, so repeated calls with the same values redraw nothing.
    if (maxElevation != background.maxShadowSize ||
      background.insetForPadding != useCompatPadding ||
      background.insetForRadius != preventCornerOverlap
    ) {
      background.maxShadowSize = maxElevation
      background.insetForPadding = useCompatPadding
      background.insetForRadius = preventCornerOverlap
      background.updateBounds(null)
      background.invalidateSelf()
    }
    if (!card.getUseCompatPadding()) {
      // Without compat padding, all four values passed are 0.
      cardView.t(0, 0, 0, 0)
    } else {
      // Re-reads the background so the padding uses the shadow size just stored above.
      val drawable = cardView.b as RoundRectDrawable
      val maxShadowSize = drawable.maxShadowSize
      val cornerRadius = drawable.cornerRadius
      // Paddings are rounded up, for example 3.2 to 4. The horizontal value fills the first and
      // third slots and the vertical value the second and fourth.
      val hPadding =
        Math.ceil(
          RoundRectDrawableWithShadow
            .calculateHorizontalPadding(maxShadowSize, cornerRadius, card.getPreventCornerOverlap())
            .toDouble(),
        ).toInt()
      val vPadding =
        Math.ceil(
          RoundRectDrawableWithShadow
            .calculateVerticalPadding(maxShadowSize, cornerRadius, card.getPreventCornerOverlap())
            .toDouble(),
        ).toInt()
      cardView.t(hPadding, vPadding, hPadding, vPadding)
    }
  }

  /**
   * Returns a new insertion-ordered map on every call.
   */
  override fun j(): Any = LinkedHashMap<Any?, Any?>()

  override fun track(
    id: Int,
    trackType: Int,
  ): TrackOutput = throw UnsupportedOperationException()

  override fun seekMap(seekMap: SeekMap) {
    throw UnsupportedOperationException()
  }

  /**
   * The result depends only on `type`: 8 to 14 each pick their own call, and any other value falls
   * to the `else` branch. Types 9 and 10 narrow their values to `Int`.
   */
  override fun zza(): Any? =
    when (type) {
      8 -> zzpn.zzh()
      9 -> zzng.zzai().toInt()
      10 -> zzng.zzam().toInt()
      11 -> zzng.zzv()
      12 -> zznm.zze()
      13 -> zzng.zzba()
      14 -> zzng.zzbd()
      else -> zzpo.zzb()
    }
}
