/*
 * Runnable posted to the main thread that hands one parsed frame to parser.onFrame.
 */
package mate.steel.com.t620.frame;

class FrameDelivery implements Runnable {

    final FrameParser parser;
    final byte[] data;

    FrameDelivery(FrameParser parser, byte[] data) {
        this.parser = parser;
        this.data = data;
    }

    @Override
    public void run() {
        parser.onFrame(data);
    }
}
