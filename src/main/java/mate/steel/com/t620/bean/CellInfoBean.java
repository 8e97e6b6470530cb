/*
 * Plain data holder for a serving cell's network type, signal strength, mcc, mnc, lac and cid, its
 * neighboring cells and a timestamp, with a toString that prints every field.
 */
package mate.steel.com.t620.bean;

import java.util.List;

public class CellInfoBean {
    public int netType;
    public int signalStrength;
    public int mcc;
    public int mnc;
    public int lac;
    public int cid;
    /**
     * Printed through the List's own toString, which calls NeighboringCellInfoBean.toString on
     * each entry.
     */
    public List<NeighboringCellInfoBean> neighboringCellInfo;
    public long timestamp;

    @Override
    public String toString() {
        return "CellInfoBean{" +
                "netType=" + netType +
                ", signalStrength=" + signalStrength +
                ", mcc=" + mcc +
                ", mnc=" + mnc +
                ", lac=" + lac +
                ", cid=" + cid +
                ", neighboringCellInfo=" + neighboringCellInfo +
                ", timestamp=" + timestamp +
                '}';
    }
}
