/*
 * A SizedBuffer that also carries one public mutable long, presentationTimeUs.
 */
package app.media.metadata;

import buffer.SizedBuffer;

public final class SizedLongBuffer extends SizedBuffer {

    public long presentationTimeUs;

    public SizedLongBuffer(int initialCapacity) {
        super(initialCapacity);
    }
}
