/*
 * Frame listener for a single-position tyre read: a frame of at least 14 bytes whose byte 5 equals
 * the position cast to byte is parsed and handed to onBean, while any other frame whose byte 5 is
 * -86 sets resetPending and calls onAck.
 */
package mate.steel.com.t620.tyre;

import mate.steel.com.t620.bean.TyreInfoBean;
import mate.steel.com.t620.connection2.ResultCallback;
import mate.steel.com.t620.frame.FrameListener;

class TyreInfoResponseHandler implements FrameListener {
    final int position;
    final ResultCallback onAck;
    final ResultCallback onBean;
    final TyreManager manager;

    TyreInfoResponseHandler(TyreManager manager, int position, ResultCallback onBean, ResultCallback onAck) {
        this.manager = manager;
        this.position = position;
        this.onBean = onBean;
        this.onAck = onAck;
    }

    @Override
    public void onFrameReceived(byte[] bytes) {
        // byte 5 is read whatever the length, so every frame needs at least six bytes.
        if (bytes.length < 14 || bytes[5] != ((byte) this.position)) {
            if (bytes[5] == (byte) -86) {
                this.manager.resetPending = true;
                if (this.onAck != null) {
                    this.onAck.onResult(true);
                }
            }
            // Non-matching frames stop here, so onBean is called only for the requested position.
            return;
        }
        // Copies bytes 5 to 12, starting at the position byte, whereas TyreInfoCollector starts at 6.
        byte[] sub = new byte[8];
        System.arraycopy(bytes, 5, sub, 0, sub.length);
        TyreInfoBean bean = this.manager.parseTyre(sub);
        if (this.onBean != null) {
            this.onBean.onResult(bean);
        }
    }
}
