/*
 * Lets a timed request tell its connection that its timeout has fired.
 */
package mate.steel.com.t620.connection2;

interface TimeoutListener{
    void onTimeout(TimedRequest request);
}
