/*
 * A HashMap of tire info that keeps two 4-bit masks in step with put, remove and clear, one bit
 * per position 1 to 4: one for slow leak, one for any other status bit. onlyHasSlowLeak reads both
 * masks; positions outside 1..4 change no bit.
 */
package mate.steel.com.t620.bean;

import java.io.Serializable;
import java.util.HashMap;

public class TyreInfoCollection<K extends Integer,V extends TyreInfoBean> extends HashMap<Integer,TyreInfoBean> implements Serializable {
    private static final long serialVersionUID = 7247714666080613254L;

    private byte slowLeakStatus = 0x0;
    private byte otherStatus = 0x0;

    private void updateSlowLeakStatus(int position, boolean slowLeak,byte status) {
        if (position > 4 || position < 1) return;
        if (slowLeak)
            slowLeakStatus |= (1 << (position - 1));
        else
            slowLeakStatus &= ~(1 << (position - 1));

        // Example: state 0x02 sets only the slow-leak bit; state 0x06 sets both, since 0x06 & 0xFC
        // = 0x04, so onlyHasSlowLeak is then false.
        if ((status & 0xFC) != 0)
            otherStatus |= (1 << (position - 1));
        else
            otherStatus &= ~(1 << (position - 1));

    }

    @Override
    public void clear() {
        super.clear();
        slowLeakStatus = 0;
        otherStatus = 0;
    }

    public boolean onlyHasSlowLeak() {
        return slowLeakStatus > 0 && otherStatus == 0;
    }

    @Override
    public TyreInfoBean put(Integer k, TyreInfoBean v) {
        if (v != null) {
            // The mask bit follows the bean's own position, not the key; a null value clears the
            // bits at the key's position.
            updateSlowLeakStatus(v.getPosition(), (v.getState() & 0x3) == 0x2, v.getState());
        } else {
            updateSlowLeakStatus(k, false,(byte)0x0);
        }
        return super.put(k, v);
    }

    @Override
    public TyreInfoBean remove(Object key) {
        TyreInfoBean v = super.remove(key);
        if (v != null)
            updateSlowLeakStatus(v.getPosition(), false, (byte)0);
        return v;

    }
}
