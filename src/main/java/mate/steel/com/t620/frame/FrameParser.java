/*
 * Reassembles frames from a byte stream that arrives in arbitrary chunks and delivers each valid
 * one to the subclass on the main thread. matches appends the chunk to a carry-over buffer and
 * scans for the AA A1 41 header. It checks the length byte and additive checksum, then posts each
 * accepted frame through FrameDelivery to onFrame. Leftover bytes are kept for the next call, and
 * an optional FrameFilter decides which frames are delivered and when the reply counts as done.
 */
package mate.steel.com.t620.frame;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import mate.steel.com.t620.connection2.DataMatcher;
import mate.steel.com.t620.utils.AppHelper;
import mate.steel.com.t620.utils.DeviceStore;
import mate.steel.com.t620.utils.HexUtils;

public abstract class FrameParser  implements DataMatcher  {

    /**
     * When this is null, every valid frame is delivered, logged and stored through DeviceStore.
     */
    private FrameFilter filter;
    /**
     * Holds unconsumed bytes between calls. It is emptied at the start of each scan and refilled
     * only with the leftover.
     */
    private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private Handler handler = new Handler(Looper.getMainLooper());

    public FrameParser() {
    }

    public FrameParser(FrameFilter filter) {
        this.filter = filter;
    }

    /**
     * Processes the incoming payload
     * @param bytes the payload
     */
    protected abstract void onFrame(byte[] bytes);

    @Override
    public boolean matches(byte[] bytes) {
        boolean done = false;
        // A null or empty chunk adds nothing, but the buffered leftover is still scanned.
        if (bytes != null && bytes.length >=1) {
            try {
                if(filter == null && AppUtils.isAppDebug())
                LogUtils.w("原始数据："+ AppHelper.toHexString(bytes, true));
                buffer.write(bytes);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        bytes = buffer.toByteArray();
        buffer.reset();

        if (bytes != null) {
            int restStart = -1;
            byte[] frame = null;
            for (int i = 0; i < bytes.length; i++) {
                if(bytes[i] == (byte) 0xAA) {
                    if (i + 1 >= bytes.length)
                        break;
                    if (!(bytes[i + 1] == ((byte) 0xA1))) {
                        continue;
                    }
                    if (i + 2 >= bytes.length)
                        break;
                    if (bytes[i + 2] != ((byte) 0x41)) {
                        continue;
                    }
                    if (i + 3 >= bytes.length) {
                        break;
                    }
                    // The length byte counts the whole frame, including the header and checksum. A
                    // frame is parsed only when all of it is present in the buffer, and otherwise
                    // the scan moves on.
                    int length = (bytes[i + 3] & 255);//帧长度
                    if (length > 0 && length <= (bytes.length - i)) {
                        frame = new byte[length];
                        // The checksum is the low 8 bits of the sum of every byte but the last.
                        // For example, AA A1 41 05 sums to 401, so the fifth byte must be 0x91.
                        byte checksum = 0x00;
                        for (int s = 0; s < length; s++) {
                            frame[s] = bytes[i + s];
                            if(s < length -1){
                                checksum += frame[s];
                            }
                        }
                        byte checkedByte = frame[frame.length-1];
                        boolean isRightCheckByte = checkedByte == checksum;
                        if (isRightCheckByte) {
                            final boolean post ;
                            if (filter != null) {
                                post = filter.accept(frame);
                                LogUtils.i("valid data canpost = "+post);
                            }else{
                                post = true;
                                LogUtils.i("解析后数据 = "+ AppHelper.toHexString(frame, true));
                                DeviceStore.saveFrame(false,frame);
                            }
                            if(post) {
                                handler.post(new FrameDelivery(FrameParser.this, frame));
                                // The returned flag reflects the last delivered frame: true
                                // without a filter, otherwise the filter's isDone.
                                done = filter != null ? filter.isDone() : true;
                            }
                            // Jumping to the checksum byte makes the loop resume just after the
                            // frame.
                            i = i + length - 1;//指过校验位
                            restStart = i + 1;
                        }
                    }
                }
            }
            // Bytes after the last valid frame, or the whole input when no frame was found, are
            // kept only if fewer than 512 remain.
            if(restStart != -1 && (bytes.length - restStart) > 0 && (bytes.length - restStart) < 512){
                buffer.write(bytes,restStart,bytes.length - restStart);
                System.out.println(">>>>>>>>>>>>>>pix data = "+ HexUtils.bytesToHex(buffer.toByteArray()));
            }else if(restStart == -1 && bytes.length > 0 && bytes.length < 512){
                buffer.write(bytes,0,bytes.length);
                System.out.println(">>>>>>>>>>>>>>pix data = "+ HexUtils.bytesToHex(buffer.toByteArray()));
            }
        }
        return done;
    }
}
