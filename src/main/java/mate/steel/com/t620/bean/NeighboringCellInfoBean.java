/*
 * Holds one neighboring cell's lac and cid, listed inside CellInfoBean.
 */
package mate.steel.com.t620.bean;

public class NeighboringCellInfoBean {
    public int lac;
    public int cid;

    @Override
    public String toString() {
        return "NeighboringCellInfoBean{" +
                "lac=" + lac +
                ", cid=" + cid +
                '}';
    }
}
