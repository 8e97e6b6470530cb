/*
 * Wraps one boolean; the constructor always overwrites the false default.
 */
package mate.steel.com.t620.events;

public class FlagHolder {
    private boolean flag = false;
    public FlagHolder(boolean flag){
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
