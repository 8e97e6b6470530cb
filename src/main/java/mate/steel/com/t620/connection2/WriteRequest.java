/*
 * Queued write of data whose callback receives the write result.
 */
package mate.steel.com.t620.connection2;

public class WriteRequest extends Request {
    ResultCallback<Boolean> callback;
    byte[] data;
}
