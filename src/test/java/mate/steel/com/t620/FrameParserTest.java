package mate.steel.com.t620;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mate.steel.com.t620.frame.FrameParser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The frame parser's rules: whole frames with a right checksum are delivered, once each; noise is skipped. */
@RunWith(RobolectricTestRunner.class)
public class FrameParserTest {
    final List<byte[]> delivered = new ArrayList<>();
    final FrameParser parser = new FrameParser() {
        @Override
        protected void onFrame(byte[] bytes) {
            delivered.add(bytes);
        }
    };

    /** Receiver -> app: AA A1 41 LEN payload CS. */
    static byte[] frame(int... payload) {
        byte[] frame = new byte[payload.length + 5];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) 0xA1;
        frame[2] = 0x41;
        frame[3] = (byte) frame.length;
        for (int i = 0; i < payload.length; i++) frame[4 + i] = (byte) payload[i];
        for (int i = 0; i < frame.length - 1; i++) frame[frame.length - 1] += frame[i];
        return frame;
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    void read(byte[] bytes) {
        parser.matches(bytes);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splitJoinedWrongChecksumAndNoiseDropped() {
        byte[] heartbeat = frame(0x11, 0xAA);
        byte[] count = frame('c', 0, 4);

        // A frame arriving in two reads is delivered once, whole, after the second.
        read(Arrays.copyOfRange(heartbeat, 0, 4));
        assertTrue(delivered.isEmpty());
        read(Arrays.copyOfRange(heartbeat, 4, heartbeat.length));
        assertEquals(1, delivered.size());
        assertArrayEquals(heartbeat, delivered.get(0));

        // Two frames in one read are both delivered, in order.
        delivered.clear();
        read(concat(count, heartbeat));
        assertEquals(2, delivered.size());
        assertArrayEquals(count, delivered.get(0));
        assertArrayEquals(heartbeat, delivered.get(1));

        // A frame with a wrong checksum is not delivered; the good one after it is.
        delivered.clear();
        byte[] bad = count.clone();
        bad[bad.length - 1]++;
        read(concat(bad, heartbeat));
        assertEquals(1, delivered.size());
        assertArrayEquals(heartbeat, delivered.get(0));

        // A header with a zero length (line noise) is skipped; the good frame after it is delivered.
        delivered.clear();
        read(concat(new byte[]{(byte) 0xAA, (byte) 0xA1, 0x41, 0}, heartbeat));
        assertEquals(1, delivered.size());
        assertArrayEquals(heartbeat, delivered.get(0));
    }
}
