/*
 * Serves several roles from one object with five untyped slots. Each method casts the slots to its
 * own role's types, so an object must only be used through the role it was built for. As timed
 * text, the secondary constructor fills firstValue with the cue tree, secondValue with the sorted
 * cue times, and thirdValue to fifthValue with styles, regions and encoded images. getCount,
 * getTimeAt and findIndexForTime walk the times, and getCues builds the captions for one moment.
 * Other roles reuse the slots as a lazy view model, a component factory and a media source factory
 * cache.
 */
package app.binding

import android.graphics.BitmapFactory
import android.text.SpannableStringBuilder
import android.util.Base64
import android.util.Pair
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.captions.Caption
import app.captions.CaptionBuilder
import app.captions.TimedText
import app.components.ComponentFactory
import app.components.Qualified
import app.container.ComponentLookup
import app.cues.CueNode
import app.cues.CueRegion
import app.cues.RemovedTextSpan
import app.datasource.DataSourceFactory
import app.functions.Action
import app.listeners.ArraySearch
import app.media.SourceFactory
import app.media.SourceFactorySupplier
import app.naming.ClassNameResolver
import app.notes.ui.DelayedRunner.ViewUtils
import app.viewmodel.ViewModelExtras
import com.google.android.exoplayer2.B_2
import com.google.common.base.F_2
import com.google.common.reflect.v_2
import com.google.firebase.auth.FirebaseAuthRegistrar
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.TreeMap
import java.util.TreeSet
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

// Out of the build: what R8 merged into BlockViewHolder from libraries (ExoPlayer's TTML subtitle cues and
// media-source factories, Firebase Auth's component factory, lifecycle's lazy view model). Nothing in the app
// builds it in these roles. The class was declared as
// class BlockViewHolder(firstValue: Any?, secondValue: Any?, thirdValue: Any?, fourthValue: Any?, fifthValue: Any?) : Lazy<Any?>, ComponentFactory, TimedText 
    /**
     * The TreeSet sorts the collected event times and drops duplicates. {500, 0, 500} becomes [0,
     * 500], which is what the binary search in findIndexForTime relies on.
     */
    constructor(root: CueNode, globalStyles: HashMap<*, *>, regions: HashMap<*, *>, images: HashMap<*, *>)
    : this(firstValue = root, secondValue = null, thirdValue = Collections.unmodifiableMap(globalStyles), fourthValue = regions, fifthValue = images) {
        val timesUs = TreeSet<Long>()
        root.collectEventTimes(timesUs, false)
        // Copying into a LongArray keeps the TreeSet's ascending order, so cuePointsUs is sorted
        // and has no duplicates. An empty tree gives an empty array and a count of 0.
        val cuePointsUs = LongArray(timesUs.size)
        var i = 0
        for (timeUs in timesUs) {
            cuePointsUs[i++] = timeUs
        }
        // The primary constructor ran with secondValue null, so it is set here. From then on
        // getCount, getTimeAt and findIndexForTime all read it.
        this.secondValue = cuePointsUs
    }

    /**
     * Image cues come first, then one text cue per region in TreeMap order, which is sorted by
     * region id.
     */
    override fun getCues(timeUs: Long): List<Caption> {
        val root = firstValue as CueNode
        val imageRegions = ArrayList<Pair<String, String>>()
        // Three passes over the tree for the same timeUs: image references with their region ids,
        // text per region into regionOutputs, then styles applied onto that text.
        root.collectImages(timeUs, root.regionId, imageRegions)
        val regionOutputs = TreeMap<String, CaptionBuilder>()
        root.collectText(timeUs, false, root.regionId, regionOutputs)
        val globalStyles = thirdValue as Map<*, *>
        val regions = fourthValue as Map<*, *>
        root.applyStyles(timeUs, globalStyles, regions, root.regionId, regionOutputs)
        val cues = ArrayList<Caption>()
        for (pair in imageRegions) {
            // Image references with no entry in the images map are skipped instead of failing.
            val encoded = (fifthValue as Map<*, *>)[pair.second] as String? ?: continue
            // Flag 0 is Base64.DEFAULT, so the string is decoded as standard Base64. Malformed
            // input makes decode throw IllegalArgumentException.
            val bytes = Base64.decode(encoded, 0)
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            // An image's region id must also be a key of regions, or this cast throws.
            val region = regions[pair.first] as CueRegion
            // Image captions take their placement only from the region. The remaining arguments
            // are the same constants for every image cue.
            cues.add(Caption(null, null, null, bitmap, region.line, 0, region.lineAnchor, region.position, 0, Int.MIN_VALUE, -3.4028235E38f,
                region.width, region.height, false, -16777216, region.verticalType, 0.0f))
        }
        for ((regionId, regionOutput) in regionOutputs) {
            // Every region id in regionOutputs must be a key of regions. A missing one makes the
            // CueRegion cast throw.
            val region = regions[regionId] as CueRegion
            // Edits go straight into the region's builder, so the build() call at the end of this
            // loop picks up the cleaned text.
            val builder = regionOutput.text as SpannableStringBuilder
            // Removed-text spans are cut out before whitespace cleanup, so the passes below see
            // only the text that will be shown.
            for (span in builder.getSpans(0, builder.length, RemovedTextSpan::class.java)) {
                builder.replace(builder.getSpanStart(span), builder.getSpanEnd(span), "")
            }
            // Collapse runs of spaces into one
            var i = 0
            while (i < builder.length) {
                if (builder[i] == ' ') {
                    var j = i + 1
                    while (j < builder.length && builder[j] == ' ') {
                        j++
                    }
                    val extraSpaces = j - (i + 1)
                    if (extraSpaces > 0) {
                        // This keeps the last space of the run. For "a   b": i=1, j=4,
                        // extraSpaces=2, delete(1,3) gives "a b". Then i++ steps past the kept
                        // space.
                        builder.delete(i, extraSpaces + i)
                    }
                }
                i++
            }
            // Runs are already collapsed, so at most one leading space is left and a single delete
            // clears it.
            if (builder.length > 0 && builder[0] == ' ') {
                builder.delete(0, 1)
            }
            // Drop a space that follows a line break
            i = 0
            // After collapsing, at most one space can follow each '\n', so one delete per break is
            // enough. The loop bound is re-read after every delete.
            while (i < builder.length - 1) {
                if (builder[i] == '\n' && builder[i + 1] == ' ') {
                    builder.delete(i + 1, i + 2)
                }
                i++
            }
            // Collapsing left at most one trailing space, so a single delete clears it.
            if (builder.length > 0 && builder[builder.length - 1] == ' ') {
                builder.delete(builder.length - 1, builder.length)
            }
            // Drop a space that precedes a line break
            i = 0
            // Deleting at i shifts the '\n' into position i, and the following i++ steps past it.
            // Because runs were collapsed, no second space can be waiting before the same break.
            while (i < builder.length - 1) {
                if (builder[i] == ' ' && builder[i + 1] == '\n') {
                    builder.delete(i, i + 1)
                }
                i++
            }
            // Only one trailing newline is removed. "a\n\n" becomes "a\n".
            if (builder.length > 0 && builder[builder.length - 1] == '\n') {
                builder.delete(builder.length - 1, builder.length)
            }
            // The text is final here. For example, " a  \n b \n" collapses to " a \n b \n". It
            // then loses its leading space to "a \n b \n" and the space after the break to "a \nb
            // \n". The spaces before breaks go next, giving "a\nb\n", and the final newline goes
            // last, giving "a\nb". Only then are the layout fields copied from the region.
            regionOutput.line = region.line
            regionOutput.lineType = region.lineType
            regionOutput.lineAnchor = region.lineAnchor
            regionOutput.position = region.position
            regionOutput.size = region.width
            regionOutput.textSize = region.textSize
            regionOutput.textSizeType = region.textSizeType
            regionOutput.verticalType = region.verticalType
            cues.add(regionOutput.build())
        }
        return cues
    }

    /**
     * Counts the distinct cue times. Valid getTimeAt indexes run from 0 to this value minus one.
     */
    override fun getCount(): Int {
        return (secondValue as LongArray).size
    }

    override fun findIndexForTime(timeUs: Long): Int {
        // binary search the cue times
        val timesUs = secondValue as LongArray
        // binarySearchCeil is given the ascending array without duplicates that the constructor
        // built.
        val index = ArraySearch.binarySearchCeil(timesUs, timeUs, false)
        // An index equal to the array length means no cue time qualifies, which is reported as -1.
        return if (index >= timesUs.size) -1 else index
    }

    override fun getTimeAt(index: Int): Long {
        // An index outside 0 to getCount() - 1 throws ArrayIndexOutOfBoundsException, so a -1 from
        // findIndexForTime must be checked before calling this.
        return (secondValue as LongArray)[index]
    }

    override fun buildComponents(update: ComponentLookup): Any {
        // In this role all five slots must hold a Qualified. They are handed, with the lookup, to
        // FirebaseAuthRegistrar's getComponents lambda, and its result is returned unchanged.
        return FirebaseAuthRegistrar.`_lambda$getComponents$0`(
            firstValue as Qualified,
            secondValue as Qualified,
            thirdValue as Qualified,
            fourthValue as Qualified,
            fifthValue as Qualified,
            update
        )
    }

    /**
     * The ViewModel is built on first access and cached in fifthValue. isInitialized reports that
     * cache, and later reads return the same instance.
     */
    override val value: Any?
        get() {
            var viewModel = fifthValue as ViewModel?
            if (viewModel == null) {
                // The three suppliers run only on a read that finds fifthValue empty. They are not
                // invoked again while fifthValue stays set.
                val store = (secondValue as Action).invoke() as ViewModelStore
                val factory = (thirdValue as Action).invoke() as ViewModelProvider.Factory
                val defaultCreationExtras = (fourthValue as Action).invoke() as ViewModelExtras
                val provider = v_2(store, factory, defaultCreationExtras)
                val modelClass = (firstValue as KClass<*>) as ClassBasedDeclarationContainer
                // Local and anonymous classes have no canonical name, so they cannot form the
                // store key.
                val className: String = ClassNameResolver.canonicalName(modelClass) ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
                // This is the same key format ViewModelProvider uses by default, so any other
                // default-key lookup of this class in the same store shares this instance.
                viewModel = provider.N(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$className")
                fifthValue = viewModel
            }
            return viewModel
        }

    override fun isInitialized(): Boolean {
        // Becomes true only after a read of value succeeds. A first read that throws, such as one
        // for a local class, leaves it false.
        return fifthValue != null
    }

    /**
     * Results are cached per content type, including null. A module that is not on the classpath
     * is therefore looked up only once, and an unknown content type also caches null.
     */
    fun getMediaSourceFactory(contentType: Int): F_2? {
        val factories = secondValue as HashMap<Int, F_2?>
        // containsKey is used rather than a null check on get, so a cached null answer is returned
        // without retrying the class lookup.
        if (factories.containsKey(contentType)) {
            return factories[contentType]
        }
        // fifthValue is read only on a cache miss and must then be a DataSourceFactory.
        val factory = fifthValue as DataSourceFactory
        var mediaSourceFactory: F_2? = null
        try {
            when (contentType) {
                0 -> {
                    // The factory classes are loaded by name, so each streaming module stays
                    // optional. A missing one raises ClassNotFoundException and leaves the result
                    // null.
                    val factoryClazz = Class.forName("com.google.android.exoplayer2.source.dash.DashMediaSource\$Factory").asSubclass(SourceFactory::class.java)
                    mediaSourceFactory = SourceFactorySupplier(factoryClazz, factory, 0)
                }
                1 -> {
                    val factoryClazz = Class.forName("com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource\$Factory").asSubclass(SourceFactory::class.java)
                    mediaSourceFactory = SourceFactorySupplier(factoryClazz, factory, 1)
                }
                2 -> {
                    val factoryClazz = Class.forName("com.google.android.exoplayer2.source.hls.HlsMediaSource\$Factory").asSubclass(SourceFactory::class.java)
                    mediaSourceFactory = SourceFactorySupplier(factoryClazz, factory, 2)
                }
                3 -> {
                    val factoryClazz = Class.forName("com.google.android.exoplayer2.source.rtsp.RtspMediaSource\$Factory").asSubclass(SourceFactory::class.java)
                    // Unlike the other content types, type 3 is built without the data source
                    // factory.
                    mediaSourceFactory = B_2(factoryClazz, 1)
                }
                // Type 4 needs no class lookup. It passes this object itself, with the factory, so
                // it cannot reach the catch.
                4 -> mediaSourceFactory = SourceFactorySupplier(this, factory, 3)
            }
        } catch (e: ClassNotFoundException) { /* Expected if the corresponding module is not available. */
        }
        // Reached after a success or a missing class. Any other exception, such as asSubclass's
        // ClassCastException for a class that is not a SourceFactory, skips this store and leaves
        // the type uncached.
        factories[contentType] = mediaSourceFactory
        // thirdValue collects only the content types that got a factory, while secondValue also
        // remembers those that did not.
        if (mediaSourceFactory != null) {
            (thirdValue as HashSet<Int>).add(contentType)
        }
        return mediaSourceFactory
    }

