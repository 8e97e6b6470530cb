/*
 * Timed request that writes its data and, when its timeout is positive, stays current until a
 * received chunk passes its filter or the timeout fires.
 */
package mate.steel.com.t620.connection2;

public class ReadRequest extends TimedRequest {
    DataMatcher filter;
    ResultCallback<Boolean> writeResultCallback;
    byte[] data;

    public ReadRequest setFilter(DataMatcher dataMatcher) {
        this.filter = dataMatcher;
        return this;
    }

    public void setWriteResultCallback(ResultCallback<Boolean> callback) {
        this.writeResultCallback = callback;
    }

    @Override
    public TimedRequest setCallback(ResultCallback<Boolean> resultCallback) {
        super.setCallback(resultCallback);
        return this;
    }

    @Override
    public void setTimeout(long timeoutMillisSec) {
        super.setTimeout(timeoutMillisSec);
    }
}
