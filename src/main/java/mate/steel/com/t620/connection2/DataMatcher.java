/*
 * Tests a chunk of received bytes; it is used both as a read filter and as a data listener.
 */
package mate.steel.com.t620.connection2;

public interface DataMatcher {
    boolean matches(byte[] data);
}
