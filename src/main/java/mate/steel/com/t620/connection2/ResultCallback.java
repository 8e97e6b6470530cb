/*
 * Receives one result of type T; used for request outcomes and write outcomes.
 */
package mate.steel.com.t620.connection2;

public interface ResultCallback<T> {
    void onResult(T result);
}
