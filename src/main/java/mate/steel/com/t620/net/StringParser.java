/*
 * Converts a raw response string into a typed result.
 */
package mate.steel.com.t620.net;

public interface StringParser<T> {
    T parse(String result);
}
