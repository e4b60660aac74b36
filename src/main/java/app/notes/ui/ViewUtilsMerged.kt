/*
 * Collects unrelated static helpers in one companion. They cover finding a class loader through a
 * dedicated named thread, adjusting ElevatedDrawable backgrounds by their ancestors, parsing
 * caption payloads from SEI NAL units, rebuilding public-key credential exceptions, packing usage
 * events into Bundles, and checking a component dependency graph for cycles. The only shared state
 * is the loader cache, which resolveDynamiteClassLoader reads and writes under the companion's
 * lock. The caption parser hands each supported payload to consumeCeaUserData, then moves the
 * reader to the next payload, whatever position that call left behind.
 */
package app.notes.ui

// Stays out of the build (build-excluded.txt). These members stood in ViewUtils but are library code
// that R8 merged into it (GMS dynamite loader, Material shape elevation, ExoPlayer CEA-608 SEI reader,
// androidx.credentials exception mapping, Firebase component cycle check, ActivityResultContract).
// Nothing in the app calls them and the classes they need are missing, so they are kept here as
// they were.

import androidx.core.view.F_2
import androidx.core.view.t_2
import androidx.credentials.exceptions.publickeycredential.CreatePublicKeyCredentialDomException
import androidx.credentials.exceptions.publickeycredential.GetPublicKeyCredentialDomException
import androidx.credentials.internal.FrameworkClassParsingException
import app.listeners.ByteArrayReader
import app.listeners.MediaLog
import components.ComponentSpec
import components.GraphNode
import components.ProvidedKey
import contract.ImmediateResult
import credentials.CredentialDomError
import dynamite.DynamiteThread
import events.UsageEvent
import extractor.SampleOutput
import shape.CutCorner
import shape.ElevatedDrawable
import shape.RoundCorner
import treatments.DurationConverter
import com.google.firebase.components.DependencyCycleException

/**
 * The class is abstract only so that getImmediateResult can be overridden; every other member
 * lives in the companion and needs no instance.
 */
abstract class ViewUtilsMerged {
    companion object {
        /**
         * Once this is non-null, resolveDynamiteClassLoader returns it without touching any
         * thread.
         */
        var dynamiteClassLoader: ClassLoader? = null
        /**
         * The thread whose context class loader is read. It is reused for as long as it is set,
         * even if that thread has ended.
         */
        var loaderThread: Thread? = null

        /**
         * Caches the loader across calls. A null result is not cached, so the next call tries
         * again.
         */
        @Synchronized
        fun resolveDynamiteClassLoader(): ClassLoader? {
            // @Synchronized locks on the companion object, so two callers cannot both search for
            // the thread or create it at the same time.
            if (dynamiteClassLoader == null) {
                var thread = loaderThread
                var loader: ClassLoader? = null
                // The thread is looked up only once. Later calls reuse loaderThread and just read
                // its context loader again.
                if (thread == null) {
                    // The search starts in the main thread's group. getThreadGroup returns null
                    // for a thread that has ended, and in that case nothing is searched and thread
                    // stays null.
                    val mainGroup = Looper.getMainLooper().thread.threadGroup
                    if (mainGroup != null) {
                        // Reuses an existing "dynamiteLoader" group and "GmsDynamite" thread if
                        // they exist, so repeated calls don't start duplicate threads.
                        synchronized(Void::class.java) {
                            // The inner lock is held on java.lang.Void's class object, which any
                            // code in the process can also lock, so this search is serialized with
                            // every such user, not just with this companion.
                            try {
                                val groupCount = mainGroup.activeGroupCount()
                                val groups = arrayOfNulls<ThreadGroup>(groupCount)
                                // ThreadGroup.enumerate is recursive by default, so a
                                // "dynamiteLoader" group anywhere below the main group is found.
                                // If more groups exist than counted, the extras are dropped.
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
                                    // The new group is created as a child of the main group, so
                                    // the next search from mainGroup finds it by name.
                                    group = ThreadGroup(mainGroup, "dynamiteLoader")
                                }
                                val threadCount = group.activeCount()
                                val threads = arrayOfNulls<Thread>(threadCount)
                                // Only live threads in the chosen group and its subgroups are
                                // listed, so a "GmsDynamite" thread that has ended is never
                                // reused.
                                group.enumerate(threads)
                                for (i in 0 until threadCount) {
                                    val candidate = threads[i]!!
                                    if ("GmsDynamite" == candidate.name) {
                                        thread = candidate
                                        break
                                    }
                                }
                                if (thread == null) {
                                    // The created thread is stored in loaderThread below, so later
                                    // calls skip this whole search.
                                    val created = DynamiteThread(group, "GmsDynamite")
                                    thread = created
                                    // The new thread starts with no context class loader.
                                    created.contextClassLoader = null
                                    // The thread is started so that it counts as active, because
                                    // activeCount and enumerate list only started, live threads.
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
                    // This is stored even when thread is null, and then the next call repeats the
                    // search.
                    loaderThread = thread
                }
                val current = thread
                if (current != null) {
                    // The lock is held on the thread object itself while its context loader is
                    // read.
                    synchronized(current) {
                        try {
                            // loaderThread is the same object as current here: it was either the
                            // non-null value thread started from, or it was just set to thread
                            // above.
                            loader = loaderThread!!.contextClassLoader
                        } catch (e: SecurityException) {
                            Log.w(
                                "DynamiteLoaderV2CL",
                                "Failed to get thread context classloader " + e.message
                            )
                        }
                    }
                }
                // A newly created thread has its context loader set to null above, so reading it
                // gives null until something else sets one. A null result leaves the cache empty,
                // and later calls read the thread again.
                dynamiteClassLoader = loader
            }
            return dynamiteClassLoader
        }

        /**
         * Only a background that is an ElevatedDrawable is updated; any other background, or none,
         * is left as it is.
         */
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
                // The walk stops at the first parent that is not a View, such as the view
                // hierarchy's root, so only View ancestors contribute.
                while (parent is View) {
                    // The values F_2.e returns for the ancestors are summed: ancestors giving 4f
                    // and 2f make yOff 6f.
                    yOff += F_2.e(parent)
                    parent = parent.parent
                }
                val state = material.state
                // The floats are compared exactly, so any difference at all, even 6f against
                // 6.0001f, stores the new sum and calls updateZ.
                if (state.parentElevation != yOff) {
                    state.parentElevation = yOff
                    material.updateZ()
                }
            }
        }

        /**
         * Mode 1 yields a CutCorner; every other value, including 0 and negative numbers, yields
         * RoundCorner(0).
         */
        fun createEasing(mode: Int): DurationConverter {
            return when (mode) {
                1 -> CutCorner()
                else -> RoundCorner(0)
            }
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
            // The loop stops with at most one byte left; one byte cannot hold both a type and a
            // size, so it is left unread.
            while (nalBuffer.bytesLeft() > 1) {
                var payloadType = 0
                var payloadSize = 0

                // Parse type and size numbers.
                do {
                    // If the bytes run out while the type is being read, the type becomes -1. The
                    // size loop then finds no bytes either and sets the size to -1, which the
                    // malformed check below catches.
                    if (nalBuffer.bytesLeft() == 0) {
                        payloadType = -1
                        break
                    }
                    // A value is a run of 255 bytes plus a final byte below 255, all added
                    // together: bytes 255, 255, 4 give 514.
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
                    // Moving the next position to the limit leaves no bytes, so the outer loop
                    // ends after this pass.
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
                        // consumeCeaUserData moves the reader freely. That is fine because the
                        // position is reset to nextPayload right after.
                        consumeCeaUserData(presentationTimeUs, nalBuffer, outputs)
                    }
                }

                // nextPayload was computed before any field of the payload was read, so every
                // payload is skipped in full, however many of its bytes the branch above consumed.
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
                // The start is taken after the flag byte and the skipped byte. With an empty
                // outputs array nothing more is read and the position stays here, and the caller
                // resets it anyway.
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
            // e is used only for its runtime class; none of its fields are read or copied into the
            // new exception.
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

        /**
         * Keeps the order of the events, one bundle per event.
         */
        fun toAnalyticsBundles(events: ArrayList<UsageEvent>): ArrayList<Bundle> {
            // map builds a List, which is copied into a new ArrayList, so an empty input gives an
            // empty list. Each bundle holds exactly two entries: an event of type 3 at timestamp
            // 1000 gives event_type=3 and event_timestamp=1000.
            return ArrayList(events.map { e ->
                Bundle().apply {
                    putInt("event_type", e.type)
                    putLong("event_timestamp", e.timestamp)
                }
            })
        }

        fun postViewTask(view: View) {
            // view.post queues the runnable on the view's message queue, so it runs after this
            // call returns, not during it.
            view.post(t_2(view, 1))
        }

        fun setBackgroundRadius(view: View, radius: Float) {
            // The value goes to the ElevatedDrawable's setElevation; any other kind of background
            // is left alone.
            val bg = view.background
            (bg as? ElevatedDrawable)?.setElevation(radius)
        }
        /**
         * Builds a graph from the components and rejects it if it has a cycle. It throws
         * IllegalArgumentException when more than one component provides a non-set type. Set
         * contributions may come from many components.
         */
        fun detectDependencyCycles(components: ArrayList<ComponentSpec>) {
            // Keys combine the provided type with the set flag, so one type can have a single
            // plain provider and, separately, any number of set providers.
            val nodesByKey = HashMap<ProvidedKey, MutableSet<GraphNode>>(components.size)
            for (component in components) {
                // Each component gets one node, shared by every key it provides, so edges from all
                // of its types land on the same node.
                val node = GraphNode(component)
                for (type in component.providedTypes) {
                    // Kind 0 marks a plain provider; any other kind counts as a set contribution.
                    val isSet = component.kind != 0
                    val key = ProvidedKey(type, isSet)
                    if (!nodesByKey.containsKey(key)) {
                        nodesByKey[key] = HashSet()
                    }
                    val nodes = nodesByKey[key]!!
                    // If A and B both provide plain type T, A is added first, then B finds the set
                    // non-empty and throws. Two set providers of T are both kept.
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
                            // A dependency of kind 2 asks for set contributions and links to every
                            // set provider of the type; any other kind links to the plain
                            // provider.
                            val isSet = dependency.kind == 2
                            val providers = nodesByKey[ProvidedKey(dependency.type, isSet)] ?: continue
                            for (provider in providers) {
                                // Edges are kept in both directions: dependencies to walk forward
                                // from a node, and dependents to know which nodes still need it.
                                node.dependencies.add(provider)
                                provider.dependents.add(node)
                            }
                        }
                    }
                }
            }
            // A HashSet is used because a node that provides several types appears under several
            // keys but must be counted once.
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
                // The order in which pending nodes are taken does not matter, because the final
                // count comes out the same.
                val node = pending.iterator().next()
                pending.remove(node)
                processed++
                for (dependency in node.dependencies) {
                    // Removing the processed node from its dependency's dependents is what frees
                    // that dependency once nothing else needs it. For a chain A to B to C, A is
                    // processed first, then B, then C, for a count of 3.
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
                // With A and B depending on each other and B also depending on C, C is left over
                // but has no dependencies, so only A and B are reported.
                if (node.dependents.isNotEmpty() && node.dependencies.isNotEmpty()) {
                    cycle.add(node.spec)
                }
            }
            throw DependencyCycleException(cycle)
        }

    }

    /**
     * The base version returns null for any context and input; subclasses may override it.
     */
    open fun getImmediateResult(context: Context, input: Any?): ImmediateResult? {
        return null
    }

}
