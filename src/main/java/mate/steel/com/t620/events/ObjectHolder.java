/*
 * Wraps one untyped value; receivers must cast getValue to its type.
 */
package mate.steel.com.t620.events;

public class ObjectHolder {
    private Object value;
    public ObjectHolder(Object value){
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
