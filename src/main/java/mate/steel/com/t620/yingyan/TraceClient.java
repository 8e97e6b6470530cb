package mate.steel.com.t620.yingyan;

/**
 * Stub whose methods always throw.
 */
public class TraceClient {
    public void reset() {
        // throw null raises NullPointerException, so callers always fail here.
        throw null;
    }

    public void setActive(boolean active) {
        throw null;
    }
}
