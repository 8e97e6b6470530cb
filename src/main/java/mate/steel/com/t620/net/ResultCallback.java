/*
 * Success and error callbacks for a request, each carrying the request id.
 */
package mate.steel.com.t620.net;

public interface ResultCallback {

    void onSuccess(String response, int id);

    void onError(Exception e, int id);
}
