/*
 * Wraps one boolean, set in the constructor and only read afterwards.
 */
package mate.steel.com.t620.events;

public class BooleanHolder {
    private boolean flag;
    public BooleanHolder(boolean flag){
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
