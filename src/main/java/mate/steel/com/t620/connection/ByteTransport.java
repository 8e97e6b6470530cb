/*
 * Raw byte-array write and read; write returns a boolean and may throw IOException.
 */
package mate.steel.com.t620.connection;

import java.io.IOException;

public interface ByteTransport {

    boolean write(byte[] data) throws IOException;

    byte[] read(byte[] data);
}
