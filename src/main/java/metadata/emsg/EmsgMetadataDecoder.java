/*
 * Decodes an event-message payload into Metadata with a single EventMessage. The buffer is read in
 * a fixed order: two strings, then two longs, and everything left over is the message body. The
 * inputBuffer argument is not read.
 */
package metadata.emsg;

import app.listeners.ByteArrayReader;
import app.media.metadata.SizedLongBuffer;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.play.core.appupdate.c_2;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class EmsgMetadataDecoder extends c_2 {

    @Override
    public final Metadata m(SizedLongBuffer inputBuffer, ByteBuffer buffer) {

        // The reader works on the backing array up to limit, so the buffer must have an accessible
        // array whose data starts at index 0.
        ByteArrayReader byteArrayReader = new ByteArrayReader(buffer.array(), buffer.limit());
        String schemeIdUri = byteArrayReader.readString();
        // getClass() throws NullPointerException if readString gave null, so a missing string
        // stops decoding here.
        schemeIdUri.getClass();
        String value = byteArrayReader.readString();
        value.getClass();
        // The two longs are read in stream order and passed to EventMessage in that same order.
        long timescale = byteArrayReader.readLong();
        long presentationTimeDeltaUs = byteArrayReader.readLong();
        // The rest of the buffer is the message payload.
        byte[] messageData =
                Arrays.copyOfRange(
                            byteArrayReader.data, byteArrayReader.position, byteArrayReader.limit);

        Metadata.Entry[] entryArray =
                new Metadata.Entry[] {
                    new EventMessage(
                            schemeIdUri,
                            value,
                            timescale,
                            presentationTimeDeltaUs,
                            messageData)
                };

        return new Metadata(entryArray);
    }
}
