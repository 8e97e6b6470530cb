package mate.steel.com.t620.connection2;

/**
 * Primitive boolean result, passed through for the USB permission result.
 */
public interface BooleanCallback {
    public void onResult(boolean value);
}
